/*
 * Draws a ShapeView into a 400 by 400 bitmap and checks pixel colours at points that
 * computePointXY gives, then checks computePointXY against its formula. The view is made through
 * RCTShapeViewManager and laid out once in setUp. The manager's setters take comma-separated
 * values and hex colour strings.
 */
package com.welranex.capp.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.welranex.capp.Host;
import com.welranex.capp.util.DensityUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeViewTest {

    private static final int SIZE = 400;
    private ShapeView view;

    @Before
    public void setUp() {
        ReactApplicationContext reactContext = Host.resumedContext();
        view = new RCTShapeViewManager().createViewInstance(new ThemedReactContext(reactContext, reactContext.getCurrentActivity()));
        // Layout gives the view its 400 px size before anything is drawn.
        view.layout(0, 0, SIZE, SIZE);
    }

    @Test
    public void drawsTheValuesAndTheFrameInTheGivenColours() {
        RCTShapeViewManager manager = new RCTShapeViewManager();
        manager.setInnerPointCount(view, 6);
        manager.setValues(view, "0.5,0.6,0.7,0.8,0.9");
        // Five colours for the five values; the last one carries an alpha byte.
        manager.setColors(view, "#FF0000,#00FF00,#0000FF,#FFFF00,#80FF00FF");
        manager.setFrameColor(view, "#123456");
        manager.setFillColor(view, "#ABCDEF");
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // The expected radius repeats the view's own arithmetic, including 30 passed through
        // px2dip with the same DensityUtil.
        float lineLength = SIZE * (float) Math.sqrt(0.27587901701323253) - new DensityUtil(view.getContext()).px2dip(30f);
        // At 0.7 of the radius, the third value, the pixel should be the third colour, #0000FF.
        Point value = view.computePointXY(lineLength * 0.7f, "72/55x@+-");
        assertEquals(0xFF0000FF, bitmap.getPixel(Math.round(value.getX()), Math.round(value.getY())));
        // Close to the full radius the frame colour is expected.
        Point frame = view.computePointXY(lineLength * 0.95f, "180@++");
        assertEquals(0xFF123456, bitmap.getPixel(Math.round(frame.getX()), Math.round(frame.getY())));

        // Clearing the flag first proves that setValues alone invalidates the view.
        shadowOf(view).clearWasInvalidated();
        manager.setValues(view, "0.1,0.2,0.3,0.4,0.5");
        assertTrue(shadowOf(view).wasInvalidated());
    }

    @Test
    public void computePointXYFollowsTheSlopeAndSignsOfTheExpression() {
        Point p = view.computePointXY(100f, "72/55x@+-");
        float slope = 72f / 55f;
        // Worked through: slope 72 / 55 ≈ 1.309, so x = √(10000 / 2.7137) ≈ 60.70 and x * slope ≈
        // 79.47.
        float x = (float) Math.sqrt(100f * 100f / (1 + slope * slope));
        assertEquals(SIZE / 2f + x, p.getX(), 0.01f);
        // SIZE / 20 is 20, so the point is expected near (260.70, 299.47).
        assertEquals(SIZE / 2f + x * slope + SIZE / 20, p.getY(), 0.01f);
    }
}
