/*
 * Tests how AdImageAdapter.AD_NATIVE_CUSTOMIZE chooses between a cross-promo entry and the plain
 * banner. Each test calls initialize with a list of descriptors and then checks isBanner, getImage
 * and getPackageId. The adapter is reached through a static member, so each test sets all the
 * state it checks through its own initialize call.
 */
package com.cylatra.application.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.cylatra.tools.storage.CrossPromoBannerConfigDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdImageAdapterTest {

    private final AdImageAdapter mAdapter = AdImageAdapter.AD_NATIVE_CUSTOMIZE;

    private static CrossPromoBannerConfigDescriptor banner(int percentage, String link) {
        CrossPromoBannerConfigDescriptor banner = new CrossPromoBannerConfigDescriptor();
        banner.percentage = percentage;
        banner.link = link;
        // Each banner gets its own 1x1 bitmap, so assertSame can tell which entry's image was
        // picked.
        banner.previewImage = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        return banner;
    }

    @Test
    public void rollPicksTheFirstEntryAboveIt() {
        // The test expects a percentage of 0 never to win and 101 always to, so the outcome does
        // not depend on the random roll.
        CrossPromoBannerConfigDescriptor certain = banner(101, "second");
        mAdapter.initialize(Arrays.asList(banner(0, "first"), certain));
        assertFalse(mAdapter.isBanner());
        assertSame(certain.previewImage, mAdapter.getImage());
        assertEquals("second", mAdapter.getPackageId());
    }

    @Test
    public void nothingPickedFallsBackToTheBanner() {
        mAdapter.initialize(Collections.singletonList(banner(0, "first")));
        assertTrue(mAdapter.isBanner());
        assertNull(mAdapter.getImage());
        assertEquals("", mAdapter.getPackageId());

        // A null list must give the same fallback as a list where nothing is picked.
        mAdapter.initialize(null);
        assertTrue(mAdapter.isBanner());
        assertNull(mAdapter.getImage());
        assertEquals("", mAdapter.getPackageId());
    }
}
