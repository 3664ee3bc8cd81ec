/*
 * Runs the full wallpaper view at 720x1280 through WallpaperStart and checks, by pixel colour,
 * that the background, layers, frame, clock, name, elements and touch circles are drawn. It also
 * checks that a size change recycles the image a frame was still drawing into, that the
 * still-image builders compose their parts, and that the parallax scales elements only after a
 * gravity reading. The colours are the placeholder colours of the default options, so the checks
 * hold only with those resources.
 */
package com.cylatra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;

import com.cylatra.element.Element;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TornadoWallpaperTest {

  // The default options' placeholder colours
  private static final int BACKGROUND = 0xFF1A237E, LAYERS = 0xFF00897B, FRAME = 0xFFFFC107;
  private static final Integer[] ELEMENT_STATES = {0xFFE53935, 0xFF43A047, 0xFF1E88E5};

  /**
   * Scans x from 150 to 569 over rows top to bottom - 1 for a pure white pixel, the colour of the
   * text paint.
   */
  private static boolean hasWhite(Bitmap image, int top, int bottom) {
    for (int y = top; y < bottom; y++)
      for (int x = 150; x < 570; x++)
        if (image.getPixel(x, y) == Color.WHITE) return true;
    return false;
  }

  /**
   * Starts the wallpaper with its elements held still in one place, clear of the points checked.
   */
  private static TornadoWallpaper5View startWithElementsAt100x600() {
    // Speed scale 0 keeps every element at (100, 600) through later frames, so the pixel checks at
    // fixed points never meet a moving element.
    TornadoWallpaper5View view = WallpaperStart.start(720, 1280);
    for (Element element : view.mElements.mElements) {
      element.setSpeedScale(0);
      element.mX = 100;
      element.mY = 600;
    }
    return view;
  }

  @Test
  public void animationDrawsEveryComponentAndTouches() throws Exception {
    TornadoWallpaper5View view = startWithElementsAt100x600();
    WallpaperStart.runFrames(view, 10);

    Bitmap frame = view.newImage;
    // Point (500, 500) shows the background, (360, 1200) the layers and (5, 640) the frame's left
    // edge.
    assertEquals(BACKGROUND, frame.getPixel(500, 500));
    assertEquals(LAYERS, frame.getPixel(360, 1200));
    assertEquals(FRAME, frame.getPixel(5, 640));
    // With the clock baseline at 256 and the name's at 328 for this size, white text reaches rows
    // 160 to 250 and 295 to 325.
    assertTrue("clock", hasWhite(frame, 160, 250));
    assertTrue("name", hasWhite(frame, 295, 325));
    Element last = view.mElements.mElements.get(7);
    assertEquals(100, last.mX, 0);
    // The element's centre pixel must be one of the three state colours, whichever state its
    // instance was given.
    int elementPixel = frame.getPixel(100 + last.mRenderWidth / 2, 600 + last.mRenderHeight / 2);
    assertTrue(Arrays.asList(ELEMENT_STATES).contains(elementPixel));

    WallpaperStart.touch(view, 500, 500);
    WallpaperStart.runFrames(view, 3);
    // After three frames the touch circle at (500, 500) is still mostly opaque, so the pixel no
    // longer shows the background colour.
    assertNotEquals(BACKGROUND, view.newImage.getPixel(500, 500));

    // A size change while a frame still draws into the old image
    Bitmap old = view.newImage;
    // The latch holds the queued draw until surfaceChanged has returned, so the old image is still
    // drawn into after the size change; the next frame is then expected to have recycled it.
    CountDownLatch changed = new CountDownLatch(1);
    Future<?> drawing = view.service1.submit(() -> {
      changed.await();
      new Canvas(old).drawColor(Color.BLACK);
      return null;
    });
    view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 1280, 720);
    changed.countDown();
    drawing.get();
    WallpaperStart.runFrames(view, 1);
    assertTrue(old.isRecycled());
    assertEquals(1280, view.newImage.getWidth());
  }

  @Test
  public void stillImagesHoldTheirComponents() {
    TornadoWallpaper5View view = startWithElementsAt100x600();

    // Without decoration (false) the frame's edge point shows the background and there is no clock
    // text; with true both the frame and the clock appear.
    Bitmap base = view.getSurfaceImageBackground(null, false);
    assertEquals(BACKGROUND, base.getPixel(5, 640));
    assertEquals(LAYERS, base.getPixel(360, 1200));
    assertFalse(hasWhite(base, 160, 250));

    Bitmap full = view.getSurfaceImageBackground(null, true);
    assertEquals(FRAME, full.getPixel(5, 640));
    assertTrue(hasWhite(full, 160, 250));

    Bitmap given = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    given.eraseColor(Color.MAGENTA);
    Bitmap overlay = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    overlay.eraseColor(Color.RED);
    // The test expects the overlay's red at (5, 5) and the given bitmap's magenta at (15, 15),
    // outside the 10x10 overlay.
    Bitmap combo = view.getSurfaceCombo(given, overlay, true);
    assertEquals(Color.RED, combo.getPixel(5, 5));
    assertEquals(Color.MAGENTA, combo.getPixel(15, 15));

    Bitmap decoration = view.getSurfaceImageDecoration();
    // The decoration image is transparent where only the background would show and still holds the
    // frame at its edge.
    assertEquals(Color.TRANSPARENT, decoration.getPixel(500, 500));
    assertEquals(FRAME, decoration.getPixel(5, 640));

    // A new DisplayMetrics has zero width and height; the test expects the view then to take the
    // size of background style 0.
    view.setStandardSize(new DisplayMetrics());
    Bitmap style = SurfaceBackgroundHelper.getBackgroundStyle(0);
    assertEquals(style.getWidth(), view.mWidth);
    assertEquals(style.getHeight(), view.mHeight);
  }

  @Test
  public void parallaxScalesElementsOnlyWhileGravityIsRead() {
    TornadoWallpaper5View view = WallpaperStart.start(720, 1280);
    view.mParallax.run();
    // No gravity sensor exists yet, so no reading has arrived and the scale stays 1.
    assertEquals(1, view.mElements.mElements.get(0).mParallaxScale, 0);

    SensorManager sensors = (SensorManager) view.getContext().getSystemService(Context.SENSOR_SERVICE);
    Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
    shadowOf(sensors).addSensor(gravity);
    view.initCreated(); // the parallax made now listens to the sensor
    float g = SensorManager.GRAVITY_EARTH;
    // X and Y both equal one earth gravity, so each normalised component is 1; the test expects
    // that to give a scale of 1.25.
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[]{g, g, 0}).build());
    view.mParallax.run();
    assertEquals(1.25f, view.mElements.mElements.get(0).mParallaxScale, 1e-4);
  }
}
