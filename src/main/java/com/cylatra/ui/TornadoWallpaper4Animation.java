/*
 * Drives an animated wallpaper surface. Two handlers, created on the thread that calls init,
 * repost themselves every frame interval while mIsVisible holds: one sends each component's update
 * step to two single-thread executors, the other sends a render pass to a third. The render pass
 * clears an offscreen bitmap, has the components draw into it back to front, then copies it onto
 * the locked surface canvas. surfaceCreated starts both loops, and surfaceChanged reallocates the
 * offscreen bitmap. The public helpers build standalone bitmaps using the same drawing order.
 */
package com.cylatra.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.cylatra.application.ExternalCrashing;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class TornadoWallpaper4Animation extends TornadoWallpaper3Preferences implements View.OnTouchListener {

  protected Handler mHandlerRun;
  protected Handler mHandlerRender;

  public static final long FPS = 30;
  /**
   * Integer division gives 1000 / 30 = 33 ms, so the loops tick slightly faster than 30 per
   * second.
   */
  public static final long MS_BETWEEN_FRAMES = 1000 / FPS;

  /**
   * Offscreen frame buffer, drawn only on service1 and replaced in surfaceChanged; while it is
   * null, renderAnimation draws nothing.
   */
  protected Bitmap newImage;

  /**
   * service1 runs renders and bitmap recycling, service2 runs actor and background updates, and
   * service3 runs the remaining updates. Each executor runs its tasks one at a time, but the three
   * run in parallel with each other.
   */
  protected ExecutorService service1;
  protected ExecutorService service2;
  protected ExecutorService service3;

  private Runnable mRunnableActors = this::runActors;

  private Runnable mRunnableBackground = this::runBackground;

  private Runnable mRunnableFrame = this::runFrame;

  private Runnable mRunnableClock = this::runClock;

  private Runnable mRunnableParallax = this::runParallax;

  private Runnable mRunnableMagicTouch = this::runMagicTouch;

  private Runnable mRunnableYourname = this::runYourname;

  private Runnable mRunnableEmoji = this::runEmoji;

  private Runnable mRunnableLayers = this::runLayers;

  private Runnable mRunnableDecoration = this::runDecoration;

  private Runnable mRunnableAnimation = this::renderAnimation;

  private Runnable mRunnableRender = new Runnable() {
    @Override
    public void run() {
      // Removing any pending copy before reposting keeps a second post, such as from a repeated
      // surfaceCreated, from starting a parallel chain.
      mHandlerRender.removeCallbacks(mRunnableRender);

      // Returning without reposting ends the loop until something posts this runnable again.
      if (!mIsVisible) return;

      mHandlerRender.postDelayed(mRunnableRender, MS_BETWEEN_FRAMES);

      // If a render takes longer than 33 ms, later frames wait in service1's queue instead of
      // overlapping.
      service1.execute(mRunnableAnimation);
    }
  };

  private Runnable mRunnableRun = new Runnable() {
    @Override
    public void run() {
      mHandlerRun.removeCallbacks(mRunnableRun);

      if (!mIsVisible) return;

      mHandlerRun.postDelayed(mRunnableRun, MS_BETWEEN_FRAMES);

      // Clears the temporary disable once more than 500 ms have passed since mDisableTime. For
      // example, if it was disabled at 1000 ms, the first tick after 1500 ms clears it.
      if (System.currentTimeMillis() - TornadoWallpaper1Setup.mDisableTime > 500) {
        TornadoWallpaper1Setup.mIsTempDisabled = false;
      }
      // Actors update before the background on service2, and the service3 updates run in the
      // listed order. Renders on service1 are not synchronized with these updates.
      service2.execute(mRunnableActors);
      service2.execute(mRunnableBackground);
      service3.execute(mRunnableClock);
      service3.execute(mRunnableParallax);
      service3.execute(mRunnableMagicTouch);
      service3.execute(mRunnableYourname);
      service3.execute(mRunnableEmoji);
      service3.execute(mRunnableFrame);
      service3.execute(mRunnableLayers);
      service3.execute(mRunnableDecoration);
    }
  };


  private boolean mIsRendering = false;


  public TornadoWallpaper4Animation(Context context) {
    super(context);

  }

  public TornadoWallpaper4Animation(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TornadoWallpaper4Animation(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public TornadoWallpaper4Animation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected void init() {
    super.init();

    // Each Handler binds to the Looper of the calling thread, so init must run on a thread that
    // has one.
    mHandlerRun = new Handler();
    mHandlerRender = new Handler();

    setOnTouchListener(this);

    // The executors are created here, so init must run before surfaceCreated starts the loops that
    // use them.
    service1 = Executors.newSingleThreadExecutor();
    service2 = Executors.newSingleThreadExecutor();
    service3 = Executors.newSingleThreadExecutor();
  }

  @Override
  public void surfaceCreated(SurfaceHolder surfaceHolder) {
    super.surfaceCreated(surfaceHolder);

    mHandlerRun.post(mRunnableRun);
    mHandlerRender.post(mRunnableRender);

    initCreated();
  }


  @Override
  public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    super.surfaceChanged(surfaceHolder, format, width, height);

    // The old bitmap is kept until its replacement exists, then recycled on the render thread
    // once a frame still drawing into it is done.
    Bitmap origin = newImage;

    try {
      // The buffer is sized from mWidth and mHeight rather than from the width and height
      // arguments.
      newImage = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
    } catch (OutOfMemoryError ex) {
      ExternalCrashing.log(ex);
      ex.printStackTrace();

      // A null buffer makes renderAnimation skip drawing until a later surfaceChanged allocates
      // one.
      newImage = null;
    }

    if (origin != null && !origin.isRecycled()) {
      // Queuing the recycle on service1 makes it wait until any render already queued there has
      // finished.
      service1.execute(origin::recycle);
    }

    initCreated();

    // The listener is notified even when allocation failed.
    if (mOnWallpaperLoaded != null) {
      mOnWallpaperLoaded.onWallpaperLoaded();
    }
  }


  protected void runActors() {
    mElements.run();
  }

  protected void runBackground() {
    mBackground.run();
  }

  protected void runFrame() {
    mFrame.run();
  }

  protected void runParallax() {
    mParallax.run();
  }

  protected void runClock() {
    mClock.run();
  }

  protected void runMagicTouch() {
    mMagicTouch.run();
  }

  protected void runYourname() {
    mYourname.run();
  }

  protected void runEmoji() {
    mEmoji.run();
  }

  protected void runLayers() {
    mLayers.run();
  }

  protected void runDecoration() {
    mDecoration.run();
  }

  /**
   * Runs on service1 while visibility can change on another thread. Visibility is therefore
   * checked again right before the canvas is drawn into and again right before the surface is
   * locked.
   */
  protected void renderAnimation() {

    if (!mIsVisible) return;

    mIsRendering = true;


    if (newImage == null) return;

    if (!mIsVisible) return;

    Canvas c_newImage = new Canvas(newImage);
    // Each frame starts fully transparent; without the clear, every component would paint over the
    // previous frame.
    c_newImage.drawColor(0, PorterDuff.Mode.CLEAR);

    // while the overlay is temporarily disabled, only the cleared image is posted
    if (!mIsTempDisabled || !"overlay".equals(mName)) {
      // Components draw back to front. The actors are drawn in two passes, before and after the
      // clock and name, so some sit behind them and some in front.
      mBackground.render(c_newImage);
      mLayers.render(c_newImage);
      mDecoration.render(c_newImage);

      mElements.renderFirst(c_newImage);
      mClock.render(c_newImage);
      mYourname.render(c_newImage);
      mElements.renderSecond(c_newImage);
      mEmoji.render(c_newImage);
      mMagicTouch.render(c_newImage);
      mFrame.render(c_newImage);
    }

    Canvas canvasHolder = null;

    try {
      if (!mIsVisible) return;

      canvasHolder = mHolder.lockCanvas();

      if (canvasHolder != null) {
        canvasHolder.drawColor(0, PorterDuff.Mode.CLEAR);
        // Stretches the whole buffer to an mWidth by mHeight rectangle. That is a 1:1 copy when
        // the buffer was created at the current size.
        canvasHolder.drawBitmap(newImage, null, new RectF(0, 0, mWidth, mHeight), null);
      }
    } catch (IllegalStateException ex) {
      ExternalCrashing.log(ex);
      ex.printStackTrace();
    } finally {
      // Unlocking in finally posts a locked canvas even when drawing threw an
      // IllegalStateException.
      try {
        if (canvasHolder != null) {
          mHolder.unlockCanvasAndPost(canvasHolder);
        }
      } catch (IllegalArgumentException e) {
        ExternalCrashing.log(e);
        e.printStackTrace();
      } catch (IllegalStateException e) {
        ExternalCrashing.log(e);
        e.printStackTrace();
      }
    }

    mIsRendering = false;

  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return mMagicTouch.onTouch(view, event);
  }


  /**
   * Falls back in steps: display size first, then the size of the chosen background style bitmap,
   * then 800 by 1280. For example, metrics of 0 by 0 with a 1080 by 1920 style bitmap give 1080 by
   * 1920.
   */
  public void setStandardSize(DisplayMetrics m) {

    mWidth = m.widthPixels;
    mHeight = m.heightPixels;

    if (mWidth <= 0 || mHeight <= 0) {
      Bitmap b = SurfaceBackgroundHelper.getBackgroundStyle((Integer) mChoiceMap.getValue("background_style_v3"));
      mWidth = b.getWidth();
      mHeight = b.getHeight();
    }

    if (mWidth <= 0 || mHeight <= 0) {
      mWidth = 800;
      mHeight = 1280;
    }
  }

  /**
   * Returns a new bitmap. A null background lets the background component use its own image, and
   * components that are null are skipped. If showDeco is false, it returns after the background
   * and layers. When drawing throws, the partly drawn bitmap is still returned.
   */
  public Bitmap getSurfaceImageBackground(Bitmap background, boolean showDeco) {

    Bitmap baseImage = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
    Canvas c_newImage = new Canvas(baseImage);
    try {
      c_newImage.drawColor(0, PorterDuff.Mode.CLEAR);

      if (mBackground != null) {
        if (background == null) mBackground.render(c_newImage);
        else mBackground.render(c_newImage, background);
      }

      if (mLayers != null) {
        mLayers.render(c_newImage);
      }

      if (!showDeco) return baseImage;

      if (mDecoration != null) {
        mDecoration.render(c_newImage);
      }

      if (mElements != null) {
        mElements.renderFirst(c_newImage);
      }

      if (mClock != null) {
        mClock.render(c_newImage);
      }

      if (mYourname != null) {
        mYourname.render(c_newImage);
      }

      if (mElements != null) {
        mElements.renderSecond(c_newImage);
      }

      if (mEmoji != null) {
        mEmoji.render(c_newImage);
      }

      if (mMagicTouch != null) {
        mMagicTouch.render(c_newImage);
      }

      if (mFrame != null) {
        mFrame.render(c_newImage);
      }

    } catch (IllegalStateException ex) {
      ExternalCrashing.log(ex);
      ex.printStackTrace();
    } catch (NullPointerException e) {
      e.printStackTrace();
    }

    return baseImage;
  }

  /**
   * Draws the background and layers as in getSurfaceImageBackground, then, if showOverlay is set,
   * the overlay bitmap at the top-left corner without scaling.
   */
  public Bitmap getSurfaceCombo(Bitmap background, Bitmap overlay, boolean showOverlay) {

    Bitmap baseImage = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
    Canvas c_newImage = new Canvas(baseImage);
    try {
      c_newImage.drawColor(0, PorterDuff.Mode.CLEAR);

      if (mBackground != null) {
        if (background == null) {
          mBackground.render(c_newImage);
        } else {
          mBackground.render(c_newImage, background);
        }
      }

      if (mLayers != null) {
        mLayers.render(c_newImage);
      }

      if (!showOverlay) return baseImage;

      c_newImage.drawBitmap(overlay, 0, 0, null);

    } catch (IllegalStateException ex) {
      ExternalCrashing.log(ex);
      ex.printStackTrace();
    } catch (NullPointerException e) {
      e.printStackTrace();
    }

    return baseImage;
  }

  /**
   * Builds only the parts drawn above the background and layers, leaving the rest transparent.
   * Unlike the other two helpers, it returns null when allocation runs out of memory or a caught
   * exception occurs, instead of returning a partial image.
   */
  public Bitmap getSurfaceImageDecoration() {

    try {

      Bitmap baseImage = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
      Canvas c_newImage = new Canvas(baseImage);

      c_newImage.drawColor(0, PorterDuff.Mode.CLEAR);

      if (mDecoration != null) {
        mDecoration.render(c_newImage);
      }

      if (mElements != null) {
        mElements.renderFirst(c_newImage);
      }

      if (mClock != null) {
        mClock.render(c_newImage);
      }

      if (mYourname != null) {
        mYourname.render(c_newImage);
      }

      if (mElements != null) {
        mElements.renderSecond(c_newImage);
      }

      if (mEmoji != null) {
        mEmoji.render(c_newImage);
      }

      if (mMagicTouch != null) {
        mMagicTouch.render(c_newImage);
      }

      if (mFrame != null) {
        mFrame.render(c_newImage);
      }

      return baseImage;

    } catch (IllegalStateException ex) {
      ExternalCrashing.log(ex);
      ex.printStackTrace();
    } catch (NullPointerException e) {
      e.printStackTrace();
    } catch (OutOfMemoryError ex) {
      return null;
    }

    return null;
  }

}
