/*
 * Draws a white, centred, black-shadowed string at a fixed baseline point; run copies the yourname
 * choice into a volatile field that render reads.
 */
package com.cylatra.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.cylatra.choices.ChoiceMap;

/**
 * Draws the "yourname" choice as centered text.
 */
public class SurfaceText {

  private final ChoiceMap mChoiceMap;
  private final float mX, mY;
  private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  protected volatile String mText;

  public SurfaceText(ChoiceMap choiceMap, float x, float baseline, float textSize) {
    mChoiceMap = choiceMap;
    mX = x;
    mY = baseline;
    mPaint.setColor(Color.WHITE);
    mPaint.setTextSize(textSize);
    mPaint.setTextAlign(Paint.Align.CENTER);
    mPaint.setShadowLayer(textSize / 10, 0, 0, Color.BLACK);
    // Called from the constructor, so a subclass's override runs before the subclass's own fields
    // are set.
    run();
  }

  public void run() {
    mText = (String) mChoiceMap.getValue("yourname");
  }

  public void render(Canvas canvas) {
    // The x is the text's centre, because the paint aligns text to CENTER.
    canvas.drawText(mText, mX, mY, mPaint);
  }
}
