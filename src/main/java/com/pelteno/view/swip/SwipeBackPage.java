package com.pelteno.view.swip;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The swipe-back of one Activity: its window content goes into a SwipeBackLayout; dragging it out
 * finishes the Activity, and with "relate" on the page below slides in with it.
 */
public class SwipeBackPage implements SwipeController {

    /**
     * Whether the swipe-back may take a touch (a pager inside says no while it is not on its first page).
     */
    public interface ISwipe {
        boolean shouldInterceptTouchEvent(MotionEvent ev);

        boolean shouldDispatchTouchEvent(MotionEvent ev);
    }

    final Activity mActivity;
    private final SwipeBackLayout mSwipeBackLayout;
    private boolean mEnable = true;
    private boolean mRelateEnable;
    private int mRelateOffset = 500;

    SwipeBackPage(Activity activity) {
        mActivity = activity;
        mSwipeBackLayout = new SwipeBackLayout(activity);
        mSwipeBackLayout.addSwipeListener(new SwipeListener() {
            @Override
            public void onScroll(float percent, int px) {
                SwipeBackPage prev = SwipeBackHelper.getPrePage(SwipeBackPage.this);
                if (mRelateEnable && prev != null) {
                    prev.getContent().setTranslationX(percent > 0 ? -mRelateOffset * (1 - percent) : 0);
                }
            }

            @Override
            public void onEdgeTouch() {
            }

            @Override
            public void onScrollToClose() {
                SwipeBackPage prev = SwipeBackHelper.getPrePage(SwipeBackPage.this);
                if (prev != null) {
                    prev.getContent().setTranslationX(0);
                }
                if (!mActivity.isFinishing()) {
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                }
            }
        });
    }

    private View getContent() {
        return mActivity.getWindow().getDecorView();
    }

    /** Moves the window's content into the swipe layout (after the content view is set). */
    void onPostCreate() {
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || decor.getChildAt(0) == mSwipeBackLayout) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        mSwipeBackLayout.addView(content);
        mSwipeBackLayout.setContentView(content);
        decor.addView(mSwipeBackLayout);
        mSwipeBackLayout.setEnableGesture(mEnable);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        mEnable = enable;
        mSwipeBackLayout.setEnableGesture(enable);
        return this;
    }

    /** How far (0 to 1 of the width) the page must be dragged to close. */
    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        mSwipeBackLayout.setSensitivity(sensitivity);
        return this;
    }

    /** The page below slides along with this one. */
    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        mRelateEnable = enable;
        return this;
    }

    /** Where (px to the left) the page below starts its slide. */
    public SwipeBackPage setSwipeRelateOffset(int offset) {
        mRelateOffset = offset;
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        mSwipeBackLayout.addSwipeListener(listener);
        return this;
    }

    public void setSwipeViewPager(ISwipe swipe) {
        mSwipeBackLayout.setSwipeViewPager(swipe);
    }

    @Override
    public void setSwipeBackCallback(SwipeBackCallback callback) {
        setSwipeViewPager(callback);
    }

    /** While true, touches go to the content and never start a swipe-back. */
    public void setDisallowInterceptTouchEvent(boolean disallow) {
        mSwipeBackLayout.setDisallowIntercept(disallow);
    }
}
