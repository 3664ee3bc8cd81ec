package com.cylatra.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Set when the program starts; the static helpers reach the resources through it.
 */
public class TornadoApplication extends Application {

    private static TornadoApplication sInstance;

    /**
     * Option images by drawable name, decoded once.
     */
    private static final Map<String, Bitmap> sOptionImages = new ConcurrentHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getContext() {
        return sInstance;
    }

    /**
     * The image of option index of a choice key: the drawable named key_index.
     */
    public static Bitmap getOptionImage(String key, int index) {
        return sOptionImages.computeIfAbsent(key + "_" + index, name -> {
            Resources res = sInstance.getResources();
            return BitmapFactory.decodeResource(res, res.getIdentifier(name, "drawable", sInstance.getPackageName()));
        });
    }
}
