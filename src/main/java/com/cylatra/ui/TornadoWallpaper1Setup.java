/*
 * Base SurfaceView of the wallpaper view chain: each constructor calls init, which registers the
 * view as its own holder callback. The callbacks then record whether the surface exists and its
 * latest size, which subclasses read through the protected fields.
 */
package com.cylatra.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class TornadoWallpaper1Setup extends SurfaceView implements SurfaceHolder.Callback {

  public interface OnWallpaperLoaded {
    void onWallpaperLoaded();
  }

  public static long mDisableTime;
  public static boolean mIsTempDisabled;

  protected SurfaceHolder mHolder;
  /**
   * Volatile, so a change made in a surface callback is seen by any other thread that reads it.
   */
  protected volatile boolean mIsVisible;
  protected int mWidth, mHeight;
  protected String mName;
  protected OnWallpaperLoaded mOnWallpaperLoaded;

  public TornadoWallpaper1Setup(Context context) {
    super(context);
    init();
  }

  public TornadoWallpaper1Setup(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TornadoWallpaper1Setup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public TornadoWallpaper1Setup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  /**
   * Runs from the constructor, so subclass fields set here must have no initializers.
   */
  protected void init() {
    mHolder = getHolder();
    // Without this registration the surface callbacks below would never be called.
    mHolder.addCallback(this);
  }

  @Override
  public void surfaceCreated(SurfaceHolder surfaceHolder) {
    mIsVisible = true;
  }

  @Override
  public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    // The size is only stored here; both stay 0 until the first call, which initCreated treats as
    // not ready.
    mWidth = width;
    mHeight = height;
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    mIsVisible = false;
  }
}
