package com.cylatra.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.application.TornadoApplication;
import com.cylatra.choices.ChoiceMap;
import com.cylatra.util.TornadoUtilGeneral;

/**
 * Draws the image of an image choice's current option into a fixed rectangle.
 */
public class SurfaceImage {

  private final ChoiceMap mChoiceMap;
  private final String mKey;
  private final RectF mDest;
  private volatile Bitmap mImage;

  public SurfaceImage(ChoiceMap choiceMap, String key, RectF dest) {
    mChoiceMap = choiceMap;
    mKey = key;
    mDest = dest;
    run();
  }

  /**
   * Keeps the image in step with the choice.
   */
  public void run() {
    mImage = TornadoApplication.getOptionImage(mKey, (Integer) mChoiceMap.getValue(mKey));
  }

  public void render(Canvas canvas) {
    render(canvas, mImage);
  }

  public void render(Canvas canvas, Bitmap image) {
    canvas.drawBitmap(image, null, mDest, TornadoUtilGeneral.getEmptyPaint());
  }
}
