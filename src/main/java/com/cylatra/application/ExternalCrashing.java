package com.cylatra.application;

import android.util.Log;

/**
 * Stand-in for a crash-reporting service: caught throwables are written to Logcat instead of
 * being sent anywhere.
 */
public class ExternalCrashing {

    private static final String TAG = "ExternalCrashing";

    public static void log(Throwable throwable) {
        Log.e(TAG, "Caught", throwable);
    }
}
