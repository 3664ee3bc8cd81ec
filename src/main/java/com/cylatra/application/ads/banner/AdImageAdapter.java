/*
 * Picks at most one cross-promo entry from a list of banner configs by a random roll, and exposes
 * that entry's image and link. initialize must run first. It rolls a value and moves index to the
 * first entry whose percentage exceeds it. The other methods read that selection, and each falls
 * back to null or an empty string when nothing was picked.
 */
package com.cylatra.application.ads.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.cylatra.tools.storage.CrossPromoBannerConfigDescriptor;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

public class AdImageAdapter {

    public static final AdImageAdapter AD_NATIVE_CUSTOMIZE = new AdImageAdapter();


    private List<CrossPromoBannerConfigDescriptor> apps;
    private int index;
    private int probability;


    private AdImageAdapter() {
    }


    public void initialize(List<CrossPromoBannerConfigDescriptor> bannerConfig) {
        apps = bannerConfig;
        Random random = new Random();
        // nextInt(100) yields 0..99, so the roll lies in 1..100 inclusive.
        probability = 1 + random.nextInt(100);
        index = 0;
        if (bannerConfig == null)
            return;
        // Skip entries whose percentage threshold does not exceed the rolled value
        while (index < bannerConfig.size() && bannerConfig.get(index).percentage <= probability) {
            // Example: a roll of 40 over percentages 30, 60, 100 stops at index 1, since 60 > 40;
            // if every percentage is at most the roll, index ends equal to the list size.
            index++;
        }
        Log.d("TAG", "TESTING APP BANNER PROMO -- " + probability + " -- " + index);
    }

    public boolean isBanner() {
        // True when no promo entry was selected, either because the list is null or because the
        // roll passed every threshold.
        return apps == null || index >= apps.size();
    }


    public Bitmap getImage() {
        if (apps == null || index >= apps.size()) return null;
        return apps.get(index).previewImage;
    }


    public void show(final WeakReference<Activity> activity) {
    }

    public String getPackageId() {

        if (apps == null || index >= apps.size()) return "";
        return apps.get(index).link;

    }
}
