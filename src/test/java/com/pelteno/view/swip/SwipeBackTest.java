/*
 * Checks swipe-back on a 360 by 640 screen. SwipePage wires SwipeBackHelper into its onCreate,
 * onPostCreate and onDestroy. layoutOf lays out the page's window and picks the SwipeBackLayout
 * out of it. drag replays a finger moving from x = 2 along y = 300 and then runs the settle
 * animation frame by frame. The single test drags the same page twice, short and then long, and
 * checks whether the activity is finishing after each drag.
 */
package com.pelteno.view.swip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Swipe-back: a page's window content moves into a SwipeBackLayout; dragging it from the left edge past
 * the line closes the page, a short drag lets it slide back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SwipeBackTest {

    /**
     * The helper's onCreate runs before setContentView, and swipe is switched on with sensitivity
     * 0.5f. Its onPostCreate follows the super call, and its onDestroy comes before the super
     * call.
     */
    public static class SwipePage extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            SwipeBackHelper.onCreate(this);
            SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true).setSwipeSensitivity(0.5f);
            TextView content = new TextView(this);
            content.setText("Page");
            setContentView(content);
        }

        @Override
        protected void onPostCreate(Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);
            SwipeBackHelper.onPostCreate(this);
        }

        @Override
        protected void onDestroy() {
            SwipeBackHelper.onDestroy(this);
            super.onDestroy();
        }
    }

    /**
     * Sends DOWN, ten evenly spaced MOVEs 50 ms apart, four still MOVEs, then UP at t + 1200. It
     * then steps the main looper 40 times by 16 ms, calling computeScroll after each step so the
     * layout's slide keeps advancing.
     */
    private static void drag(View target, float toX) {
        long t = SystemClock.uptimeMillis();
        // x = 2 puts the touch on the very left edge, where the drag has to begin.
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 300, 0));
        for (int i = 1; i <= 10; i++) {
            // Step i puts the finger at 2 + (toX - 2) * i / 10. With toX = 100, step 5 is at 51
            // and step 10 reaches 100.
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 2 + (toX - 2) * i / 10, 300, 0));
        }
        // The finger rests before lifting, so the release is no fling: the distance alone decides.
        for (int i = 1; i <= 4; i++) {
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 + i * 150, MotionEvent.ACTION_MOVE, toX, 300, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, toX, 300, 0));
        // 40 frames of 16 ms give about 640 ms of main-looper time for the slide to finish, either
        // closing the page or moving back.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            target.computeScroll();
        }
    }

    /**
     * The decor view is measured and laid out by hand so the layout has its 360 px width before
     * any touch arrives. Its first child is taken as the SwipeBackLayout.
     */
    private static SwipeBackLayout layoutOf(Activity page) {
        View root = page.getWindow().getDecorView();
        // At mdpi one dp is one pixel, so 360 by 640 matches the screen set in @Config.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        return (SwipeBackLayout) ((ViewGroup) root).getChildAt(0);
    }

    @Test
    public void dragFromTheLeftEdgePastHalfClosesThePageAndAShortDragDoesNot() {
        SwipePage page = Robolectric.buildActivity(SwipePage.class).setup().get();
        SwipeBackLayout layout = layoutOf(page);
        // The view found in the hierarchy must be the same object the helper holds for this page.
        assertSame(layout, SwipeBackHelper.getCurrentPage(page).getSwipeBackLayout());

        // 100 px is under half of the 360 px width (180), so the page slides back and stays open.
        drag(layout, 100);
        assertFalse(page.isFinishing());

        // The same page is dragged again after sliding back. 300 px is past the halfway line, so
        // it finishes.
        drag(layout, 300);
        assertTrue(page.isFinishing());
    }
}
