package com.cylatra.application.selector.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewsTest {

    private static final String BACKGROUND = "background_style_v3";
    // Placeholder colours of background styles 0 and 1, and of frame option 1
    private static final int NIGHT = 0xFF1A237E, FOREST = 0xFF1B5E20, SILVER = 0xFFCFD8DC;

    // A plain Activity, so that no dryLoad but the test's own is in flight.
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Shows an option's preview on a new ImageView, as the selector does, and waits for it.
     */
    private Bitmap show(String key, int index, ChoiceMap map) throws InterruptedException {
        ImageView view = new ImageView(mActivity);
        mActivity.addContentView(view, new ViewGroup.LayoutParams(90, 160));
        Previews.updateOption(key, view, index, map);
        for (int wait = 0; wait < 500 && view.getDrawable() == null; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void previewsFollowTheChosenBackground() throws Exception {
        ChoiceMap map = ChoiceManager.getDefaultChoiceMap();
        for (String key : map.getChoiceKeys()) Previews.invalidate(key);
        Previews.dryLoad();
        // The last option of the last image key: once it shows, dryLoad is done.
        show("frame", 1, map);
        Bitmap background = show(BACKGROUND, 0, map);

        map.setValue(BACKGROUND, 1);
        try {
            assertEquals("cached by dryLoad", NIGHT, show("layers", 1, map).getPixel(45, 60));

            Previews.invalidateAllRelated(BACKGROUND, map);
            Bitmap frame = show("frame", 1, map);
            assertEquals(FOREST, frame.getPixel(45, 80));
            assertEquals(SILVER, frame.getPixel(1, 80));
            assertSame(background, show(BACKGROUND, 0, map));

            // The key's array is dropped after a cached preview is posted and before it shows.
            ImageView view = new ImageView(mActivity);
            mActivity.addContentView(view, new ViewGroup.LayoutParams(90, 160));
            Previews.updateOption(BACKGROUND, view, 0, map);
            Previews.invalidate(BACKGROUND, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            map.setValue(BACKGROUND, 0);
        }
        assertEquals("Silver", Previews.getText("frame", 1));
    }
}
