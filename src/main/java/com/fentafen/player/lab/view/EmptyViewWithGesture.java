/*
 * A transparent view that reports taps to a listener set with setGestureListenerForUser. Every
 * touch event first goes to a GestureDetectorCompat, whose callbacks report confirmed single taps
 * and double taps. After that, onTouchEvent uses the timestamp recorded by onDoubleTap to report
 * further fast taps as quick clicks. The listener is optional, and every callback is skipped while
 * it is null.
 */
package com.fentafen.player.lab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

public class EmptyViewWithGesture extends View {
    private GestureListenerForUser mGestureListener;
    /**
     * Set once the first quick click of a run has been reported. It is cleared by any down that
     * comes 350 ms or more after the last recorded tap.
     */
    private boolean mIsFirstDoubleClick;
    public EmptyViewWithGesture(Context context) {
        this(context, null);
    }

    public EmptyViewWithGesture(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyViewWithGesture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }



    private void initGestureDetector() {
        SimpleOnGestureListenerImpl simpleOnGestureListener = new SimpleOnGestureListenerImpl();
        // onTouchEvent uses this detector without a null check, so every constructor must reach
        // this call.
        detectorCompat = new GestureDetectorCompat(getContext(), simpleOnGestureListener);
    }

    private void onQuicklyClick(boolean isFirstTime,float x, float y) {
        if (mGestureListener != null) {
            mGestureListener.onQuicklyClick(isFirstTime,x, y);
        }
    }

    /**
     * Zero means no run is active. Because the current time minus zero is far above 350, the first
     * down after a reset never counts as a quick click.
     */
    private long doubleTapTimestamp = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The detector runs before the switch, so onDoubleTap can set doubleTapTimestamp for this
        // same down. For example, with a second tap at t=200, onDoubleTap stores 200, snap is 0,
        // and onQuicklyClick(true) fires right after onDoubleTap.
        detectorCompat.onTouchEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                final long snap = System.currentTimeMillis() - doubleTapTimestamp;
                // Each quick click refreshes the timestamp, so a run continues while taps stay
                // under 350 ms apart. A tap at t=400 after the one at t=200 reports isFirstTime as
                // false.
                if (snap < 350) {
                    if (!mIsFirstDoubleClick) {
                        mIsFirstDoubleClick = true;
                        onQuicklyClick( true,event.getRawX(),event.getRawY());
                    } else {
                        onQuicklyClick(false,event.getRawX(),event.getRawY());
                    }
                    doubleTapTimestamp = System.currentTimeMillis();
                } else {
                    doubleTapTimestamp = 0;
                    mIsFirstDoubleClick = false;
                }
                break;

        }
        // Returning true consumes every event, so this view keeps receiving the rest of each
        // gesture.
        return true;
    }

    public void setGestureListenerForUser(GestureListenerForUser mGestureListener) {
        this.mGestureListener = mGestureListener;
    }

    private GestureDetectorCompat detectorCompat;
    public interface GestureListenerForUser {
        void onSingleTapConfirmed(float clickX, float clickY);
        void onDoubleTap(float clickX, float clickY);
        void onQuicklyClick(boolean isFirstTime,float clickX, float clickY);
    }

    private class SimpleOnGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the detector keep tracking the gesture, so tap
            // callbacks can fire.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mGestureListener != null) {
                // Single taps report coordinates relative to this view, while double taps and
                // quick clicks report raw screen coordinates.
                mGestureListener.onSingleTapConfirmed(e.getX(), e.getY());
            }
            return true;
        }


        @Override
        public boolean onDoubleTap(MotionEvent e) {
            doubleTapTimestamp = System.currentTimeMillis();

            if (mGestureListener != null) {
                mGestureListener.onDoubleTap(e.getRawX(), e.getRawY());
            }
            return true;
        }


    }
}
