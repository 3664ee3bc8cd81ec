package com.cylatra.element.logic;

import android.graphics.RectF;

import com.cylatra.element.Element;
import com.cylatra.util.TornadoUtilGeneral;

/**
 * How an element moves: it drifts at its own speed, comes back in on the other side of the
 * bounds, and plays its frames in a loop.
 */
public class Movement {

    /**
     * The share of the render width that one element takes before its variation.
     */
    private static final float ELEMENT_SCALE = 0.15f;

    /**
     * Speeds between half and one and a half times the element's defaults; X's sign is random.
     * A tick advances between 0.2 and 0.5 frames.
     */
    public void setupVelocity(Element element) {
        element.mVelocityX *= (50 + TornadoUtilGeneral.getIntRandom(101)) / 100f * (TornadoUtilGeneral.getIntRandom(2) == 0 ? 1 : -1);
        element.mVelocityY *= (50 + TornadoUtilGeneral.getIntRandom(101)) / 100f;
        element.mVelocityF = (20 + TornadoUtilGeneral.getIntRandom(31)) / 100f;
    }

    public void setupScaleFactor(Element element) {
        int variation = TornadoUtilGeneral.getIntRandom(2 * element.mSizeVariation + 1) - element.mSizeVariation;
        element.mScaleFactor = ELEMENT_SCALE * (100 + variation) / 100f * element.mAddedScaleFactor;
    }

    public void randomizeLocation(Element element, RectF bounds) {
        element.mX = bounds.left + TornadoUtilGeneral.getIntRandom((int) bounds.width());
        element.mY = bounds.top + TornadoUtilGeneral.getIntRandom((int) bounds.height());
    }

    /**
     * setLocation takes whole pixels, so the exact center is put back after it.
     */
    public void beforeRender(Element element, int renderWidth, RectF rect, float gravity, float pressure) {
        float centerX = element.mX + element.mRenderWidth / 2f;
        float centerY = element.mY + element.mRenderHeight / 2f;
        element.setLocation(Math.round(centerX), Math.round(centerY), renderWidth);
        element.mX = centerX - element.mRenderWidth / 2f;
        element.mY = centerY - element.mRenderHeight / 2f;
    }

    public void move(Element element, RectF bounds) {
        element.mX += element.mVelocityX * element.mSpeedScale;
        element.mY += element.mVelocityY * element.mSpeedScale;

        if (element.mX > bounds.right)
            element.mX = bounds.left - element.mRenderWidth;
        else if (element.mX + element.mRenderWidth < bounds.left)
            element.mX = bounds.right;
        if (element.mY > bounds.bottom)
            element.mY = bounds.top - element.mRenderHeight;
        else if (element.mY + element.mRenderHeight < bounds.top)
            element.mY = bounds.bottom;

        if (element.isEndOfAnimation())
            element.resetFrame();
        else
            element.mCurrentFrame += element.mVelocityF;
    }

    /**
     * The element's render rectangle, scaled by its parallax scale about its center.
     */
    public RectF getDestRectangle(Element element) {
        float centerX = element.mX + element.mRenderWidth / 2f;
        float centerY = element.mY + element.mRenderHeight / 2f;
        float halfWidth = element.mRenderWidth * element.mParallaxScale / 2f;
        float halfHeight = element.mRenderHeight * element.mParallaxScale / 2f;
        return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }
}
