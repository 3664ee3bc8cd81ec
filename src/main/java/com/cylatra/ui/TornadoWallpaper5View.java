package com.cylatra.ui;

import android.content.Context;

/**
 * The wallpaper view that the program shows.
 */
public class TornadoWallpaper5View extends TornadoWallpaper4Animation {

  public TornadoWallpaper5View(Context context) {
    super(context);
  }
}
