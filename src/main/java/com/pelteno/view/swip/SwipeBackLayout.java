/*
 * Wraps a page's content view and, through a ViewDragHelper, lets the user drag it off from one of
 * the enabled edges, then settles it either back at 0 or fully out of view. Touch handling first
 * lets a pager inside claim the gesture, then lets the drag helper intercept. tryCaptureView
 * records the tracking edge, which the clamp, progress and release calculations then use.
 * Registered SwipeListeners hear edge touches, progress as a fraction and in pixels, and full
 * closure. Without a content view, touches are passed on and no drag starts.
 */
package com.pelteno.view.swip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a page's content and lets the user drag it out from an edge (ViewDragHelper's EDGE_LEFT 1,
 * EDGE_RIGHT 2, EDGE_TOP 4, EDGE_BOTTOM 8); a drag past the sensitivity line (or a fling) closes it.
 */
public class SwipeBackLayout extends FrameLayout {
    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private View mContentView;
    /**
     * A bit set of the edges from which a drag may start; mTrackingEdge is the single edge chosen
     * for the current drag.
     */
    private int mEdgeFlags = ViewDragHelper.EDGE_LEFT;
    private int mTrackingEdge;
    /**
     * The fraction of width or height past which a release with no velocity closes the page.
     */
    private float mScrollThreshold = 0.3f;
    private boolean mEnable = true;
    private boolean mDisallowIntercept;
    private boolean mIsInPlayer;
    private SwipeBackPage.ISwipe mSwipeViewPager;
    /**
     * The last drag progress, from 0 at rest to 1 fully out, read when the drag is released.
     */
    private float mScrollPercent;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setContentView(View view) {
        mContentView = view;
    }

    public void addSwipeListener(SwipeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Lets a pager inside the content keep horizontal drags (the swipe starts only where it allows). */
    public void setSwipeViewPager(SwipeBackPage.ISwipe swipe) {
        mSwipeViewPager = swipe;
    }

    /** In the player a swipe starts only at the tracked edge, never across the video. */
    public void setIsInPlayer() {
        mIsInPlayer = true;
    }

    void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    void setSensitivity(float sensitivity) {
        mScrollThreshold = sensitivity;
    }

    void setDisallowIntercept(boolean disallow) {
        mDisallowIntercept = disallow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the pager claims an event, neither this layout nor its children receive it.
        if (mSwipeViewPager != null && mSwipeViewPager.shouldDispatchTouchEvent(ev)) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is skipped when gestures are off, interception is disallowed, there is no
        // content, or the pager keeps the event.
        if (!mEnable || mDisallowIntercept || mContentView == null
                || (mSwipeViewPager != null && !mSwipeViewPager.shouldInterceptTouchEvent(ev))) {
            return false;
        }
        try {
            // An ArrayIndexOutOfBoundsException from the drag helper is treated as not
            // intercepting.
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return super.onTouchEvent(event);
        }
        // Once dragging is possible, every event goes to the drag helper and is consumed.
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Keeps the settle after release running frame by frame.
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private boolean isHorizontal() {
        // Decides whether progress is measured on x or on y.
        return (mTrackingEdge & (ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT)) != 0;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            if (child != mContentView) {
                return false;
            }
            // Edges are tried in the order left, right, top, bottom; the first enabled edge under
            // the pointer becomes the tracking edge.
            for (int edge : new int[]{ViewDragHelper.EDGE_LEFT, ViewDragHelper.EDGE_RIGHT, ViewDragHelper.EDGE_TOP, ViewDragHelper.EDGE_BOTTOM}) {
                if ((mEdgeFlags & edge) != 0 && mDragHelper.isEdgeTouched(edge, pointerId)) {
                    mTrackingEdge = edge;
                    for (SwipeListener l : mListeners) {
                        l.onEdgeTouch();
                    }
                    return true;
                }
            }
            // Player pages capture only at an edge. Elsewhere the lowest enabled edge bit is used;
            // for example, flags 9 (left and bottom) give left (1).
            if (mIsInPlayer) {
                return false;
            }
            // Away from the edges the drag goes the tracked edge's way.
            mTrackingEdge = Integer.lowestOneBit(mEdgeFlags);
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A non-zero range tells the helper that drags on this axis are possible.
            return (mEdgeFlags & (ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT)) != 0 ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return (mEdgeFlags & (ViewDragHelper.EDGE_TOP | ViewDragHelper.EDGE_BOTTOM)) != 0 ? getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if (mTrackingEdge == ViewDragHelper.EDGE_LEFT) {
                // Left-edge drags move the content right only, between 0 and the full width;
                // right-edge drags mirror this with negative values; for other edges x stays at 0.
                return Math.min(getWidth(), Math.max(left, 0));
            }
            if (mTrackingEdge == ViewDragHelper.EDGE_RIGHT) {
                return Math.min(0, Math.max(left, -getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            if (mTrackingEdge == ViewDragHelper.EDGE_TOP) {
                return Math.min(getHeight(), Math.max(top, 0));
            }
            if (mTrackingEdge == ViewDragHelper.EDGE_BOTTOM) {
                return Math.min(0, Math.max(top, -getHeight()));
            }
            return 0;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // Example: with a width of 1000 and the content dragged to left 300, progress is 0.3
            // and 300 px.
            int px = isHorizontal() ? Math.abs(left) : Math.abs(top);
            int range = isHorizontal() ? getWidth() : getHeight();
            mScrollPercent = range == 0 ? 0 : (float) px / range;
            for (SwipeListener l : mListeners) {
                l.onScroll(mScrollPercent, px);
            }
            // Reached only when the content is fully off screen, for example at the end of a
            // closing settle.
            if (mScrollPercent >= 1f) {
                for (SwipeListener l : mListeners) {
                    l.onScrollToClose();
                }
            }
            invalidate();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            boolean close;
            int left = 0;
            int top = 0;
            switch (mTrackingEdge) {
                case ViewDragHelper.EDGE_LEFT:
                    // A fling toward the closing side closes the page and a fling back reopens it;
                    // with no velocity, distance decides. Example: with threshold 0.3, a release
                    // at 0.35 with no velocity settles at the full width.
                    close = xvel > 0 || (xvel == 0 && mScrollPercent > mScrollThreshold);
                    left = close ? getWidth() : 0;
                    break;
                case ViewDragHelper.EDGE_RIGHT:
                    close = xvel < 0 || (xvel == 0 && mScrollPercent > mScrollThreshold);
                    left = close ? -getWidth() : 0;
                    break;
                case ViewDragHelper.EDGE_TOP:
                    close = yvel > 0 || (yvel == 0 && mScrollPercent > mScrollThreshold);
                    top = close ? getHeight() : 0;
                    break;
                // For the bottom edge, a closing release moves the content up to -height.
                default:
                    close = yvel < 0 || (yvel == 0 && mScrollPercent > mScrollThreshold);
                    top = close ? -getHeight() : 0;
                    break;
            }
            // Starts the settle that computeScroll continues each frame.
            mDragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }
    }
}
