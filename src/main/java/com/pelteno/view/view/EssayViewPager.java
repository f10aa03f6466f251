package com.pelteno.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import com.pelteno.view.viewpager.SpeedAdjustableScroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose scroller is swapped in by reflection, and whose swiping can be switched off.
 * Finger movement toward smaller x only reaches the pager once a drag is already under way.
 */
public class EssayViewPager extends ViewPager {
    private static final String TAG = "com.pelteno.view.view.EssayViewPager";
    private SpeedAdjustableScroller scroller = null;
    private Boolean mEnableSwipe = true;
    private Boolean mCanScroll = false;
    private float mLastX = 0;

    public EssayViewPager(Context context) {
        super(context);
        init();
    }

    public EssayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setViewPagerScroller();
        // The factor is applied to the scroller installed just above, so these two calls must stay
        // in this order.
        scroller.setScrollDurationFactor(2);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // This is true only in the dragging state. Settling or idle clears it, which turns
                // the small-x check in the touch handlers back on.
                mCanScroll = (state == SCROLL_STATE_DRAGGING);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    /**
     * 通过反射，用可调速的滚动器替换原滚动器
     */
    private void setViewPagerScroller() {
        try {
            // The private ViewPager fields are looked up by name. If either lookup fails, the
            // exception is printed and the pager keeps its own scroller.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            Field sInterpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolatorField.setAccessible(true);
            // 获取原有插值器
            Interpolator sInterpolator = (Interpolator) sInterpolatorField.get(null);
            // 初始化替换滚动器
            scroller = new SpeedAdjustableScroller(getContext(), sInterpolator);
            // 设置新滚动器
            mField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true on ACTION_MOVE when x grew since the previous event. Every action updates
     * mLastX, including DOWN, so the first MOVE is compared with the DOWN position.
     */
    public boolean detectSwipeLeft(MotionEvent event) {
        Boolean result = false;
        int eventAct = event.getAction();
        switch (eventAct) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastX < event.getX()) {
                    result = true;
                }

                break;
        }
        mLastX = event.getX();
        return result;
    }

    /**
     * Returns true on ACTION_MOVE when x shrank since the previous event.
     */
    public boolean detectSwipeRight(MotionEvent event) {
        Boolean result = false;
        int eventAct = event.getAction();
        switch (eventAct) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastX > event.getX()) {
                    result = true;
                }

                break;
        }
        mLastX = event.getX();
        return result;
    }


    /**
     * When this is false, both touch handlers return false before any pager logic runs.
     */
    public void enableSwipe(Boolean enable) {
        mEnableSwipe = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never allow swiping to switch between pages
        if (!mEnableSwipe) {
            return false;
        } else {
            // A move toward smaller x is refused until the pager is in the dragging state. This
            // method and onTouchEvent both update mLastX, so they share one last position.
            if (detectSwipeRight(ev)) {
                if (!mCanScroll) {
                    return false;
                }
            }
            // Handle the swipe gesture like normal
            try {
                // An exception from the base class is reported as not intercepted instead of
                // propagating.
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                return false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Never allow swiping to switch between pages
        if (!mEnableSwipe) {
            return false;
        } else {
            if (detectSwipeRight(ev)) {
                if (!mCanScroll) {
                    return false;
                }
            }
            // Handle the swipe gesture like normal
            try {
                return super.onTouchEvent(ev);
            } catch (Exception e) {
                return false;
            }
        }
    }


}
