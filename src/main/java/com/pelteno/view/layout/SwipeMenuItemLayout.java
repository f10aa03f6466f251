/*
 * Lays its children out side by side, the first at full width and the menu buttons past the right
 * edge, and reveals the menu by scrolling the content left. onInterceptTouchEvent takes over a
 * gesture once the horizontal movement passes the touch slop. onTouchEvent then follows the finger
 * within 0..menu width. On release a Scroller animates to fully open or closed, stepped by
 * computeScroll. The scroll x is the only open state: 0 is closed and the menu width is open.
 */
package com.pelteno.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row whose first child is the content and whose other children are menu buttons laid out to
 * its right: swiping left reveals them, swiping right (or a tap on the content) hides them again.
 */
public class SwipeMenuItemLayout extends ViewGroup {
    private final Scroller mScroller;
    /**
     * The smallest horizontal movement, in px, that counts as a swipe rather than a tap.
     */
    private final int mTouchSlop;
    private boolean mSwipeEnable = true;
    private boolean mDragging;
    private float mDownX;
    /**
     * Finger x at the previous event; each move scrolls by the difference from it.
     */
    private float mLastX;

    public SwipeMenuItemLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Off: the menu closes and swipes do nothing. */
    public void setSwipeEnable(boolean enable) {
        mSwipeEnable = enable;
        if (!enable) {
            // Stopping the Scroller first keeps computeScroll from moving the row again after the
            // reset.
            mScroller.forceFinished(true);
            scrollTo(0, 0);
        }
    }

    private int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            // Child 0 is the content, so the menu width is the sum of the other children's widths.
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // The content is forced to the row's width so it fills the visible area; the menu
            // children size themselves from their own params.
            int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The height is the tallest child's, adjusted by the parent's spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child gets the full row height, and each starts where the previous one ended,
            // so the menu children lie past the right edge until scrolled in.
            child.layout(left, 0, left + child.getMeasuredWidth(), getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the horizontal distance from the down point is checked.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    // Once dragging, the children get a cancel and the parent list can no longer
                    // take the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content while the menu is open only closes it.
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    // getWidth() - getScrollX() is where the menu begins on screen; a width of 400
                    // and a scroll of 120 put it at 280, so a lift left of 280 closes the menu.
                    smoothTo(0);
                    // Returning true intercepts, so the content child gets a cancel instead of a
                    // click.
                    return true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the scroll and opens the menu; the result is
                // clamped to 0..menu width.
                int x = (int) (getScrollX() + mLastX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the menu width the menu opens fully: with a 120px menu, a scroll over
                // 60 opens it, and 60 or less closes it.
                smoothTo(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0);
                mDragging = false;
                break;
            default:
                // Covers a down event that reaches this method directly because no child took it.
                mLastX = ev.getX();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming here.
        return true;
    }

    private void smoothTo(int x) {
        // Animates from the current scroll to x over 250 ms; computeScroll applies the steps.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            // Asks for another frame until the Scroller finishes.
            postInvalidateOnAnimation();
        }
    }
}
