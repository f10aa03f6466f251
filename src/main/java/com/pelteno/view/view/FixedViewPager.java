/*
 * A ViewPager whose swipe paging can be switched off. When noScroll is set, both touch hooks
 * return false, so the pager neither intercepts nor consumes the gesture. Otherwise they defer to
 * ViewPager, and any exception it throws is turned into "not handled".
 */
package com.pelteno.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FixedViewPager extends ViewPager {

    /**
     * Starts false, so paging by swipe works until setNoScroll(true) is called.
     */
    private boolean noScroll = false;

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            // Handle the swipe gesture like normal
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                // An exception from ViewPager is treated as "do not intercept", so the event still
                // reaches the children.
                return false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            // Handle the swipe gesture like normal
            try {
                return super.onTouchEvent(ev);
            } catch (Exception e) {
                return false;
            }
        }
    }


}
