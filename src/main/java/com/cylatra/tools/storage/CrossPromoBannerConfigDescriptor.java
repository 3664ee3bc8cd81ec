package com.cylatra.tools.storage;

import android.graphics.Bitmap;

/**
 * One cross-promo banner: the chance in percent that it is picked, its image and its link.
 */
public class CrossPromoBannerConfigDescriptor {
    public int percentage;
    public Bitmap previewImage;
    public String link;
}
