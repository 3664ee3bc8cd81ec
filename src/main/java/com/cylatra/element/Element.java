/*
 * Holds the state of one animated sprite: position, render size, scale, rotation, and the current
 * frame and state within a sprite sheet. A Movement strategy sets up velocity and scale, places
 * and moves the element, and supplies the destination rectangle, reading and writing these public
 * fields. render computes the source cell on a shared single-thread executor, waits for it, and
 * then draws the bitmap. A static counter hands successive elements rotating instance ids, and
 * those ids serve as fallback states.
 */
package com.cylatra.element;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.cylatra.element.logic.Movement;
import com.cylatra.element.painters.CurrentPainter;
import com.cylatra.util.TornadoUtilGeneral;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Element {
    public Movement mMovement;
    public float mVelocityX = 4, mVelocityY = 2;

    public int mRenderWidth = 0, mRenderHeight = 0;
    public float mCurrentFrame;
    public int mCurrentState;

    public float mScaleFactor = 0, mSpeedScale = 1, mParallaxScale = 1;
    public float mVelocityF;
    public Dimensions mDimensions;
    public float mDxRender, mDyRender;
    protected DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    public float mX, mY, mXCenter;
    public int mXRadius;
    public RectF mDrawingBounds = new RectF();
    private int mInstanceId;
    private boolean mHasParallax = false;
    public float mAddedScaleFactor = 1;
    public int mSizeVariation = 25;
    public float changeLocationSteps = 0, rotation = 0;
    public boolean rotationDirection = true;
    public float rotationDelta = 0f;
    private Matrix mMatrix = new Matrix();
    public final Object mLock = new Object();
    /**
     * Shared by every Element; it wraps to 0 when it reaches the states count of the element being
     * built, even if elements have different Dimensions.
     */
    private static int sInstances;

    public Element(Dimensions dimensions, Movement movement) {
        mDimensions = dimensions;
        mMovement = movement;
        // Velocity is set up before the start frame is chosen and before the scale factor.
        mMovement.setupVelocity(this);
        mCurrentFrame = TornadoUtilGeneral.getIntRandom(mDimensions.frames);

        // With 3 states, successive elements get ids 0, 1, 2, 0, 1, and so on.
        mInstanceId = sInstances++;
        if (sInstances == mDimensions.states)
            sInstances = 0;
        mMovement.setupScaleFactor(this);
    }

    public void setCurrentState(int state) {
        // An out-of-range state falls back to the instance id, brought into range; for example, id
        // 5 with 3 states becomes 2.
        if (state < 0 || state >= mDimensions.states) {
            if (mInstanceId < 0)
                mInstanceId = 0;
            else if (mInstanceId >= mDimensions.states) {
                if (mDimensions.states > 0)
                    mInstanceId = mInstanceId % mDimensions.states;
                else
                    mInstanceId = 0;
            }
            state = mInstanceId;
        }
        mCurrentState = state;
    }

    public void setSpeedScale(float scale) {
        mSpeedScale = scale;
    }

    public void resetFrame() {
        mCurrentFrame = 0;
    }

    public void randomizeLocation(RectF bounds) {
        mMovement.randomizeLocation(this, bounds);

    }


    public void setLocation(int x, int y, int renderWidth) {
        // Render size is recomputed only when the scaled width changed; the width check prevents
        // division by zero.
        if ((int) (mScaleFactor * renderWidth) != mRenderWidth && mDimensions.width != 0) {
            // Use max sizes to set height
            int height = renderWidth * mDimensions.height;
            height /= mDimensions.width;
            mRenderWidth = (int) (renderWidth * mScaleFactor);
            mRenderHeight = (int) (height * mScaleFactor);
        }
        // x and y are the center, so the stored corner is offset by half the render size.
        mX = x - mRenderWidth / 2;
        mY = y - mRenderHeight / 2;
    }

    public void setSizeDelta(int value) {
        mSizeVariation = value;
        // The scale factor is recomputed immediately because it depends on the size variation.
        mMovement.setupScaleFactor(this);
    }

    public void updateSize(int renderWidth, RectF rect, float gravity, float pressure, RectF drawingBounds) {
        mDrawingBounds = drawingBounds;
        mMovement.beforeRender(this, renderWidth, rect, gravity, pressure);

    }

    public void move(RectF bounds) {
        mMovement.move(this, bounds);
    }


    public boolean isEndOfAnimation() {
        // With 10 frames this is true from frame 9, the last index.
        return (int) mCurrentFrame >= mDimensions.frames - 1;
    }

    public void setParallaxScale(boolean hasParallax, float gravityX, float gravityY) {
        mHasParallax = hasParallax;
        if (!mHasParallax) {
            mParallaxScale = 1;
        } else {
            // Gravity of 1 and 1 gives 0.75 + 0.5 = 1.25; zero gravity gives 0.75.
            mParallaxScale = .75f + Math.abs((gravityX + gravityY) / 4.f);
        }
    }


    public void setDeltaParallax(float deltaX, float deltaY) {
    }

    public void setRenderScale(int scale) {
    }

    public void render(Canvas canvas) {

        // The caller waits for the worker, so it draws what the worker has just set.
        Future<?> prepared = service.submit(() -> {
            bmp = CurrentPainter.getElement(mMovement, mVelocityX);

            destRect = mMovement.getDestRectangle(this);
            // The column is the frame and the row is the state; frame 2, state 1 on a 50x80 sheet
            // gives (100, 80, 150, 160).
            srcRect.left = (int) mCurrentFrame * mDimensions.width;
            srcRect.top = mCurrentState * mDimensions.height;
            srcRect.right = ((int) mCurrentFrame) * mDimensions.width + mDimensions.width;
            srcRect.bottom = mCurrentState * mDimensions.height + mDimensions.height;

            if (bmp != null && bmp.isRecycled() == false) {
                // Rotation pivots on the center of the destination rectangle.
                if (rotation != 0) {
                    float x = destRect.width() / 2 + destRect.left;
                    float y = destRect.height() / 2 + destRect.top;
                    mMatrix.setRotate(rotation, x, y);
                    canvas.setMatrix(mMatrix);
                }
            }


        });
        try {
            // Blocks until the worker finishes; failures and interrupts surface as
            // IllegalStateException.
            prepared.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
        if (bmp != null && bmp.isRecycled() == false) {

            canvas.drawBitmap(bmp, srcRect, destRect, TornadoUtilGeneral.getEmptyPaint());
            if (rotation != 0) {
                // The matrix is reset so that later draws on this canvas are not rotated.
                canvas.setMatrix(null);
            }
        }
    }

    /**
     * One thread shared by all elements, so their preparation steps run one after another.
     */
    static ExecutorService service = Executors.newSingleThreadExecutor();
    /**
     * These three fields are written by the worker and read by render after get returns.
     */
    RectF destRect = new RectF();
    Rect srcRect = new Rect();
    Bitmap bmp;

    public float getRotation() {
        return this.rotation;
    }

    // Frame size, frame count and state count of an element's sprite sheet
    public static class Dimensions {
        public int width;
        public int height;
        public int frames;
        public int states;

        public Dimensions(int fw, int fh, int frames, int states) {
            this.width = fw;
            this.height = fh;
            this.frames = frames;
            this.states = states;
        }
    }
}
