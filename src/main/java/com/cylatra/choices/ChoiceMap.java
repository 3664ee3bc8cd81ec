/*
 * Holds each choice's current value, option count and optional invalidators in maps keyed by name,
 * with insertion order kept in a list. Only the package-private add registers a key; setValue
 * changes a value but never adds the key to the order.
 */
package com.cylatra.choices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The wallpaper's choices in a fixed order, each with its value, its option count and the keys
 * that its changes invalidate.
 */
public class ChoiceMap {

    private final List<String> mKeys = new ArrayList<>();
    /**
     * A ConcurrentHashMap rejects null values, so neither add nor setValue can store a null value.
     */
    private final Map<String, Object> mValues = new ConcurrentHashMap<>();
    private final Map<String, Integer> mMaxOptions = new HashMap<>();
    private final Map<String, ChoiceInvalidators> mInvalidators = new HashMap<>();

    void add(String key, Object defaultValue, int maxOptions, ChoiceInvalidators invalidators) {
        mKeys.add(key);
        mValues.put(key, defaultValue);
        mMaxOptions.put(key, maxOptions);
        if (invalidators != null)
            mInvalidators.put(key, invalidators);
    }

    /**
     * The live list is returned, not a copy, so callers must not change it.
     */
    public List<String> getChoiceKeys() {
        return mKeys;
    }

    public int getMaxOptions(String key) {
        Integer options = mMaxOptions.get(key);
        // A key that was never added counts as having 0 options.
        return options == null ? 0 : options;
    }

    public Object getValue(String key) {
        return mValues.get(key);
    }

    public void setValue(String key, Object value) {
        mValues.put(key, value);
    }

    public ChoiceInvalidators getInvalidators(String key) {
        return mInvalidators.get(key);
    }
}
