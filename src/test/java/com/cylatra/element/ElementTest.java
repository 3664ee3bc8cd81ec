/*
 * Tests Element's movement, state folding and drawing within 720x1280 bounds, using elements made
 * as the wallpaper makes them: a 4 by 3 grid of 32-pixel cells, a random location and a size
 * update. The tests then set position, velocity and frame fields directly, so the random speeds
 * and location from setup cannot affect the expected numbers. Drawing is compared pixel by pixel
 * against a reference draw of the same sheet cell.
 */
package com.cylatra.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cylatra.element.logic.Movement;
import com.cylatra.element.painters.CurrentPainter;
import com.cylatra.util.TornadoUtilGeneral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElementTest {

    private final RectF mBounds = new RectF(0, 0, 720, 1280);

    /**
     * An element as the wallpaper's elements component makes one for the default 4 by 3 sheet.
     */
    private Element makeElement() {
        Element element = new Element(new Element.Dimensions(32, 32, 4, 3), new Movement());
        element.randomizeLocation(mBounds);
        element.updateSize(720, mBounds, 0, 0, mBounds);
        return element;
    }

    @Test
    public void moveAdvancesWrapsAndLoopsFrames() {
        Element element = makeElement();
        element.mX = 100;
        element.mY = 100;
        // The velocities set here replace the random ones; the expected 105 and 103 hold only if
        // the element's default speed scale is 1.
        element.mVelocityX = 5;
        element.mVelocityY = 3;
        element.mVelocityF = .5f;
        element.mCurrentFrame = 0;
        element.move(mBounds);
        assertEquals(105, element.mX, 0);
        assertEquals(103, element.mY, 0);
        assertEquals(.5f, element.mCurrentFrame, 0);

        element.mX = 718;
        element.mY = 1279;
        element.mCurrentFrame = 3;
        // X 718 + 5 = 723 passes the right edge 720, so it wraps to left minus width; Y 1279 + 3 =
        // 1282 passes 1280 and wraps the same way; frame 3 is the last of four, so the test
        // expects it to reset to 0 instead of adding 0.5.
        element.move(mBounds);
        assertEquals(-element.mRenderWidth, element.mX, 0);
        assertEquals(-element.mRenderHeight, element.mY, 0);
        assertEquals(0, element.mCurrentFrame, 0);

        element.mVelocityX = -5;
        // Moving by -5 puts the right edge at -2, left of 0, so the element reappears at the right
        // bound, 720.
        element.mX = 3 - element.mRenderWidth;
        element.move(mBounds);
        assertEquals(720, element.mX, 0);
    }

    @Test
    public void setCurrentStateFoldsIntoRange() {
        for (int i = 0; i < 4; i++) {
            Element element = makeElement();
            // Seven is out of range for three states; the test checks only that it folds into 0 to
            // 2, not which value it gets.
            element.setCurrentState(7);
            assertTrue(element.mCurrentState >= 0 && element.mCurrentState < 3);
            element.setCurrentState(2);
            assertEquals(2, element.mCurrentState);
        }
    }

    @Test
    public void renderDrawsTheCurrentCellAtTheDestRectangle() {
        Element element = makeElement();
        element.mX = 10;
        element.mY = 20;
        element.mCurrentFrame = 2.5f;
        // Frame 2.5 and state 1 pick the cell at column 2, row 1 of the 32-pixel grid.
        element.setCurrentState(1);
        Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        element.render(new Canvas(drawn));

        // render is expected to draw at the movement's destination rectangle, which includes the
        // parallax scale.
        RectF dest = element.mMovement.getDestRectangle(element);
        Bitmap expected = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Column 2, row 1 of 32-pixel cells is the source rectangle (64, 32) to (96, 64).
        new Canvas(expected).drawBitmap(CurrentPainter.getElement(element.mMovement, 0), new Rect(64, 32, 96, 64), dest,
                TornadoUtilGeneral.getEmptyPaint());
        // sameAs compares every pixel, so render must use the same source cell, destination and
        // paint as this reference draw.
        assertTrue(expected.sameAs(drawn));
        // The centre of the destination must show the state-1 colour of the default sheet.
        assertEquals(0xFF43A047, drawn.getPixel((int) dest.centerX(), (int) dest.centerY()));
    }
}
