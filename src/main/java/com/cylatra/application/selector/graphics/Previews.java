/*
 * Caches preview bitmaps per choice key, with one array slot per option, and fills image views
 * from that cache. Generation runs on one background thread, and views are updated through
 * View.post on their UI thread. dryLoad warms the cache by queuing every option of every default
 * key without a view. updateOption serves a cached bitmap or queues generation and then posts it.
 * The invalidate methods clear slots so that later requests regenerate them.
 */
package com.cylatra.application.selector.graphics;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cylatra.application.ExternalCrashing;
import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Previews {

    /**
     * A single thread runs generation tasks one at a time, in the order they were queued.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();

    /**
     * A null value means the key is registered but its array has not been allocated yet; the
     * worker allocates it.
     */
    private static Map<String, Bitmap[]> sBitmapsMap = Collections.synchronizedMap(new HashMap<String, Bitmap[]>());

    public static synchronized void dryLoad() {
        executor.execute(() -> {
            ChoiceMap choiceMap = ChoiceManager.getDefaultChoiceMap();

            for (String choiceKey : choiceMap.getChoiceKeys()) {
                int options = choiceMap.getMaxOptions(choiceKey);
                for (int index = 0; index < options; index++) {

                    // A null view makes updateOption only fill the cache.
                    updateOption(choiceKey, null, index, choiceMap);
                }
            }
        });
    }

    public static void updateOption(final String choiceKey, final ImageView view, final int index, final ChoiceMap choiceMap) {
        if (!sBitmapsMap.containsKey(choiceKey)) {
            sBitmapsMap.put(choiceKey, null);
        }
        // The fast path needs a view, an allocated array and an index within its length.
        if (sBitmapsMap.get(choiceKey) != null && view != null && sBitmapsMap.get(choiceKey) != null && index >= 0 && index < sBitmapsMap.get(choiceKey).length) {
            if (sBitmapsMap.get(choiceKey)[index] != null && !sBitmapsMap.get(choiceKey)[index].isRecycled()) {
                try {
                    // The posted task reads the array again, because invalidate may clear or
                    // replace it before the UI thread runs this.
                    view.post(() -> {
                        Bitmap[] bitmaps = sBitmapsMap.get(choiceKey);
                        if (bitmaps != null && bitmaps[index] != null && !bitmaps[index].isRecycled())
                            view.setImageBitmap(bitmaps[index]);
                    });
                } catch (Exception e) {

                }
                // Returning here skips regeneration when a usable cached bitmap exists.
                return;
            }
        }
        executor.execute(() -> {
            try {
                if (sBitmapsMap.get(choiceKey) == null) {
                    // The array is sized from the default choice map's option count, not from the
                    // map that was passed in.
                    sBitmapsMap.put(choiceKey, new Bitmap[ChoiceManager.getDefaultChoiceMap().getMaxOptions(choiceKey)]);
                }
                // An index outside the array stores into slot 0, while the generator below still
                // receives the original index.
                final int slot = index >= 0 && index < sBitmapsMap.get(choiceKey).length ? index : 0;

                // Generates only when the slot is empty or recycled, so a live cached bitmap is
                // reused.
                if (sBitmapsMap.get(choiceKey) != null && (sBitmapsMap.get(choiceKey)[slot] == null || sBitmapsMap.get(choiceKey)[slot].isRecycled()))
                    sBitmapsMap.get(choiceKey)[slot] = PreviewGenerator.getPreviewBitmap(choiceKey, index, choiceMap);


                if (view != null)
                    view.post(() -> {
                        try {

                            // Checked again on the UI thread, since an invalidate between
                            // generation and this post can null the slot.
                            if (view != null && sBitmapsMap.get(choiceKey) != null && sBitmapsMap.get(choiceKey)[slot] != null && !sBitmapsMap.get(choiceKey)[slot].isRecycled()) {

                                view.setImageBitmap(sBitmapsMap.get(choiceKey)[slot]);
                            }
                        } catch (NullPointerException e) {

                            ExternalCrashing.log(e);
                        }
                    });
            } catch (NullPointerException e) {
                ExternalCrashing.log(e);
            }
        });
    }

    /**
     * Clears at most min(array length, maxOptions) slots but keeps the array, so the next
     * updateOption regenerates only those slots.
     */
    public static void invalidate(String choiceKey, int maxOptions) {
        if (sBitmapsMap.get(choiceKey) == null)
            return;
        for (int index = 0; index < sBitmapsMap.get(choiceKey).length && index < maxOptions; index++) {
            sBitmapsMap.get(choiceKey)[index] = null;
        }
    }

    /**
     * Clears slots from through to minus one, then drops the whole array so the next request
     * reallocates it; when from is at least to, no slot is cleared but the array is still dropped.
     */
    public static void invalidate(String choiceKey, int from, int to) {

        if (sBitmapsMap.get(choiceKey) == null)
            return;
        for (; from < sBitmapsMap.get(choiceKey).length && from < to; from++) {
            sBitmapsMap.get(choiceKey)[from] = null;
        }
        sBitmapsMap.put(choiceKey, null);
    }

    public static void invalidate(String choiceKey) {
        // A cap of 100 clears every slot of any array up to 100 options long.
        invalidate(choiceKey, 100);
    }

    public static void invalidateAllRelated(String choiceKey, ChoiceMap currentMap) {
        // Only the keys listed by choiceKey's invalidators are cleared, and choiceKey itself only
        // if it appears there.
        if (currentMap.getInvalidators(choiceKey) != null)
            for (String relatedKey : currentMap.getInvalidators(choiceKey).getPrefs()) {
                invalidate(relatedKey);
            }
    }

    public static String getText(String choiceKey, int index) {
        // Text is not cached; each call goes straight to the generator.
        return PreviewGenerator.getPreviewString(choiceKey, index);
    }


}
