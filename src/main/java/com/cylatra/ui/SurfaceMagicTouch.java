/*
 * Records each touch as a point, ages every point by one per run call, and draws each point as a
 * cyan circle whose alpha falls linearly until run removes it at LIFETIME ticks.
 */
package com.cylatra.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Circles where the finger was, fading out over LIFETIME ticks.
 */
public class SurfaceMagicTouch {

  private static final int LIFETIME = 30;

  // x, y and age in ticks of each touch point
  private final List<float[]> mPoints = new CopyOnWriteArrayList<>();
  private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float mRadius;

  public SurfaceMagicTouch(float radius) {
    mRadius = radius;
    mPaint.setColor(Color.CYAN);
  }

  public boolean onTouch(View view, MotionEvent event) {
    // Every touch event, moves included, adds a point; the copy-on-write list lets adds happen
    // while run or render iterate without a ConcurrentModificationException.
    mPoints.add(new float[]{event.getX(), event.getY(), 0});
    return true;
  }

  public void run() {
    for (float[] point : mPoints) point[2]++;
    mPoints.removeIf(point -> point[2] >= LIFETIME);
  }

  public void render(Canvas canvas) {
    for (float[] point : mPoints) {
      // Age 0 draws at alpha 255 and age 15 at 127; run removes a point at age 30 before it would
      // draw at 0.
      mPaint.setAlpha((int) (255 * (1 - point[2] / LIFETIME)));
      canvas.drawCircle(point[0], point[1], mRadius, mPaint);
    }
  }
}
