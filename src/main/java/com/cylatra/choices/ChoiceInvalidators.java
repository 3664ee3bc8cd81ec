package com.cylatra.choices;

/**
 * The keys whose previews go stale when a choice changes.
 */
public class ChoiceInvalidators {

    private final String[] mPrefs;

    public ChoiceInvalidators(String... prefs) {
        mPrefs = prefs;
    }

    public String[] getPrefs() {
        return mPrefs;
    }
}
