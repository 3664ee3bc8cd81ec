package com.cylatra.ui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.cylatra.application.WallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app in Robolectric for about a second and writes the frame that the
 * wallpaper drew to target/wallpaper.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperStart {

  /**
   * Starts the launcher Activity and does the host's part for the surface, as Android does once
   * the view is laid out.
   */
  static TornadoWallpaper5View start(int width, int height) {
    WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
    TornadoWallpaper5View view = (TornadoWallpaper5View) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    view.surfaceCreated(view.getHolder());
    view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, width, height);
    return view;
  }

  /**
   * Lets the main looper run the loops for the given ticks, then waits for the work they queued.
   */
  static void runFrames(TornadoWallpaper5View view, int ticks) throws Exception {
    for (int i = 0; i < ticks; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TornadoWallpaper4Animation.MS_BETWEEN_FRAMES));
    }
    view.service2.submit(() -> { }).get();
    view.service3.submit(() -> { }).get();
    view.service1.submit(() -> { }).get();
  }

  static void touch(TornadoWallpaper5View view, float x, float y) {
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
  }

  @Test
  public void run() throws Exception {
    TornadoWallpaper5View view = start(720, 1280);
    runFrames(view, 24);
    touch(view, 500, 500);
    runFrames(view, 6);

    File file = new File("target/wallpaper.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      view.newImage.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println(file.getAbsolutePath());
  }
}
