package com.cylatra.ui;

import android.graphics.Bitmap;

import com.cylatra.application.TornadoApplication;

public class SurfaceBackgroundHelper {

  /**
   * The image of a background style, decoded once.
   */
  public static Bitmap getBackgroundStyle(int style) {
    return TornadoApplication.getOptionImage("background_style_v3", style);
  }
}
