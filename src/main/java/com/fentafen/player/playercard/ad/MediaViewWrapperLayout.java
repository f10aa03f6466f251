/*
 * A FrameLayout that watches touches passing through it and reports single taps to a listener
 * without consuming them. dispatchTouchEvent feeds every event to a GestureDetector and then
 * dispatches normally, so children such as media views still get the touch. onSingleTapUp calls
 * the listener when one is set; the other gesture callbacks do nothing.
 */
package com.fentafen.player.playercard.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MediaViewWrapperLayout extends FrameLayout implements GestureDetector.OnGestureListener {
    private GestureDetector mGestureDetector;
    private OnInteractionListener mOnInteractionListener;

    public MediaViewWrapperLayout(Context context) {
        super(context);
        init();
    }

    public MediaViewWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaViewWrapperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor calls this, so the detector exists before any touch arrives.
        mGestureDetector = new GestureDetector(getContext(), this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null) {
            // The detector's result is ignored, so tap detection never stops children from getting
            // the event.
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // This return value only changes what the detector reports, and that result is ignored
        // above.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // With no listener set, taps are still detected but not reported.
        if (mOnInteractionListener != null) {
            mOnInteractionListener.onMediaClick();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Passing null stops tap reports.
     */
    public void setOnInteractionListener(OnInteractionListener onInteractionListener) {
        this.mOnInteractionListener = onInteractionListener;
    }

    public interface OnInteractionListener {
        void onMediaClick();
    }
}
