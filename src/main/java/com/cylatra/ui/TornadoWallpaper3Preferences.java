/*
 * Adds the wallpaper's drawable components to the setup view: init fetches the shared default
 * choice map, and initCreated builds every component sized from mWidth and mHeight. The images and
 * texts read their choices when made and on each run call. initCreated can run again, for example
 * with a new sensor present, and replaces every component, releasing the previous parallax's
 * sensor listener first.
 */
package com.cylatra.ui;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;

public abstract class TornadoWallpaper3Preferences extends TornadoWallpaper1Setup {

  protected ChoiceMap mChoiceMap;

  // Null until initCreated knows the size.
  protected SurfaceImage mBackground, mLayers, mDecoration, mFrame, mEmoji;
  protected SurfaceText mClock, mYourname;
  protected SurfaceElements mElements;
  protected SurfaceMagicTouch mMagicTouch;
  protected SurfaceParallax mParallax;

  public TornadoWallpaper3Preferences(Context context) {
    super(context);
  }

  public TornadoWallpaper3Preferences(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TornadoWallpaper3Preferences(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public TornadoWallpaper3Preferences(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected void init() {
    super.init();
    // This is the single map ChoiceManager shares, so a setValue on it elsewhere reaches the
    // components on their next run call.
    mChoiceMap = ChoiceManager.getDefaultChoiceMap();
  }

  /**
   * Makes every component for the current size, once the size is known.
   */
  public void initCreated() {
    // Before the first surfaceChanged the size is 0, so nothing is built and the component fields
    // stay null.
    if (mWidth <= 0 || mHeight <= 0) return;

    RectF whole = new RectF(0, 0, mWidth, mHeight);
    mBackground = new SurfaceImage(mChoiceMap, "background_style_v3", whole);
    mLayers = new SurfaceImage(mChoiceMap, "layers", whole);
    mDecoration = new SurfaceImage(mChoiceMap, "decoration", whole);
    mFrame = new SurfaceImage(mChoiceMap, "frame", whole);
    float emojiTop = mHeight * .65f;
    // The emoji is a square a fifth of the width wide, centred horizontally with its top at 65% of
    // the height: 720x1280 gives (288, 832) to (432, 976).
    mEmoji = new SurfaceImage(mChoiceMap, "emoji", new RectF(mWidth * .4f, emojiTop, mWidth * .6f, emojiTop + mWidth * .2f));

    float clockBaseline = mHeight * .2f;
    mClock = new SurfaceClock(mWidth / 2f, clockBaseline, mWidth * .2f);
    // For 720x1280 the clock baseline is 256 with 144-pixel text, and the name's baseline is 72
    // pixels lower at 328 with 50.4-pixel text.
    mYourname = new SurfaceText(mChoiceMap, mWidth / 2f, clockBaseline + mWidth * .1f, mWidth * .07f);

    mElements = new SurfaceElements(mWidth, mHeight);
    mMagicTouch = new SurfaceMagicTouch(mWidth * .05f);
    // Unregistering first leaves only the newest parallax receiving sensor events.
    if (mParallax != null) mParallax.release();
    mParallax = new SurfaceParallax(getContext(), mElements);
  }
}
