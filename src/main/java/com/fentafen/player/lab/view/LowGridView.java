package com.fentafen.player.lab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * Grid that measures to its full content height and swallows MOVE events, so it never scrolls or
 * drags on its own.
 */
public class LowGridView extends GridView {
    private GestureDetector mGestureDetector;
    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public LowGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LowGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LowGridView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // MOVE is consumed without dispatching, so neither the grid nor its children see drags.
        // DOWN and UP still pass, so item clicks keep working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);   //按最大高度测量，使内容完整展开
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public class CoinsGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mTouchInvalidPosListener != null) {
                mTouchInvalidPosListener.onTouchInvalidPosition(e.getActionMasked());
            }
            return true;
        }
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        // The detector is created once and kept across later listener changes.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(getContext(), new CoinsGestureDetectorListener());
        }
        mTouchInvalidPosListener = listener;
    }

    public static interface OnTouchInvalidPositionListener {
        boolean onTouchInvalidPosition(int motionEvent);
    }
}
