package com.cylatra.util;

import android.graphics.Paint;

import java.util.Random;

public class TornadoUtilGeneral {

    private static final Random sRandom = new Random();

    private static final Paint sEmptyPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Uniform in [0, max), and 0 when max <= 0.
     */
    public static int getIntRandom(int max) {
        return max <= 0 ? 0 : sRandom.nextInt(max);
    }

    /**
     * One shared plain paint, with bitmap filtering, for bitmap draws.
     */
    public static Paint getEmptyPaint() {
        return sEmptyPaint;
    }
}
