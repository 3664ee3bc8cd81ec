/*
 * A SurfaceText whose text is the current time, refreshed on each run call, instead of a choice
 * value.
 */
package com.cylatra.ui;

import java.util.Calendar;
import java.util.Locale;

/**
 * Draws the current time as hours and minutes.
 */
public class SurfaceClock extends SurfaceText {

  public SurfaceClock(float x, float baseline, float textSize) {
    // The parent constructor calls run, which is this override, so the null choice map is never
    // read.
    super(null, x, baseline, textSize);
  }

  @Override
  public void run() {
    Calendar now = Calendar.getInstance();
    mText = String.format(Locale.ROOT, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
  }
}
