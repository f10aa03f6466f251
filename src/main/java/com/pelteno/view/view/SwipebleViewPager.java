package com.pelteno.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of pages that also swipe back: on its first page a drag to the right is left to the
 * swipe-back around it instead of being taken by the pager.
 */
public class SwipebleViewPager extends ViewPager {
    private float mDownX;

    public SwipebleViewPager(Context context) {
        super(context);
    }

    public SwipebleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getCurrentItem() == 0 && ev.getX() > mDownX) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
