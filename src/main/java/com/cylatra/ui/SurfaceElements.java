package com.cylatra.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.element.Element;
import com.cylatra.element.logic.Movement;
import com.cylatra.element.painters.CurrentPainter;

import java.util.ArrayList;
import java.util.List;

/**
 * The sprite elements that drift over the wallpaper, drawn in two halves.
 */
public class SurfaceElements {

  /**
   * A sheet holds FRAMES frames in columns and STATES states in rows.
   */
  private static final int FRAMES = 4, STATES = 3, COUNT = 8;

  final List<Element> mElements = new ArrayList<>();
  private final int mWidth;
  private final RectF mBounds;

  public SurfaceElements(int width, int height) {
    mWidth = width;
    mBounds = new RectF(0, 0, width, height);
    Movement movement = new Movement();
    Bitmap sheet = CurrentPainter.getElement(movement, 0);
    Element.Dimensions dimensions = new Element.Dimensions(sheet.getWidth() / FRAMES, sheet.getHeight() / STATES, FRAMES, STATES);
    for (int i = 0; i < COUNT; i++) {
      Element element = new Element(dimensions, movement);
      // An out-of-range state gives each element the state of its instance id.
      element.setCurrentState(-1);
      element.randomizeLocation(mBounds);
      element.updateSize(width, mBounds, 0, 0, mBounds);
      mElements.add(element);
    }
  }

  public void run() {
    for (Element element : mElements) {
      element.updateSize(mWidth, mBounds, 0, 0, mBounds);
      element.move(mBounds);
    }
  }

  public void renderFirst(Canvas canvas) {
    for (int i = 0; i < COUNT / 2; i++) mElements.get(i).render(canvas);
  }

  public void renderSecond(Canvas canvas) {
    for (int i = COUNT / 2; i < COUNT; i++) mElements.get(i).render(canvas);
  }
}
