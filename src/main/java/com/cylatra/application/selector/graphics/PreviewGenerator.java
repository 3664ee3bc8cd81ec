/*
 * Builds selector previews for a choice option: a bitmap that lays the option's image over the
 * currently chosen background style, and a text label read from a string-array resource named
 * after the key. Both reach resources through TornadoApplication's static instance, so they need
 * the application to have been created first.
 */
package com.cylatra.application.selector.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.application.TornadoApplication;
import com.cylatra.choices.ChoiceMap;
import com.cylatra.ui.SurfaceBackgroundHelper;
import com.cylatra.util.TornadoUtilGeneral;

public class PreviewGenerator {

    private static final String BACKGROUND = "background_style_v3";

    /**
     * The background style's image, with the option's image drawn over it at full width and
     * centered; null for a key without options.
     */
    public static Bitmap getPreviewBitmap(String key, int index, ChoiceMap map) {
        // Keys added with 0 options, such as yourname, get no bitmap, and so does a key the map
        // never added.
        if (map.getMaxOptions(key) == 0)
            return null;
        boolean isBackground = BACKGROUND.equals(key);
        // The background key previews its own index, while any other key is shown over the style
        // the map holds now; copy gives a mutable bitmap, so the shared decoded style is never
        // drawn over.
        Bitmap preview = SurfaceBackgroundHelper.getBackgroundStyle(isBackground ? index : (Integer) map.getValue(BACKGROUND))
                .copy(Bitmap.Config.ARGB_8888, true);
        if (!isBackground) {
            Bitmap image = TornadoApplication.getOptionImage(key, index);
            // The image keeps its aspect ratio at the full preview width: a 100x50 image over a
            // 90x160 style gets height 45 and top (160 - 45) / 2 = 57.5.
            float height = preview.getWidth() * (float) image.getHeight() / image.getWidth();
            float top = (preview.getHeight() - height) / 2;
            new Canvas(preview).drawBitmap(image, null, new RectF(0, top, preview.getWidth(), top + height),
                    TornadoUtilGeneral.getEmptyPaint());
        }
        return preview;
    }

    /**
     * The option's label, from the string-array named for the key.
     */
    public static String getPreviewString(String key, int index) {
        Resources res = TornadoApplication.getContext().getResources();
        // The index is used directly against the array, so it must be below the array's length.
        return res.getStringArray(res.getIdentifier(key, "array", TornadoApplication.getContext().getPackageName()))[index];
    }
}
