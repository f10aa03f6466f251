package com.pelteno.view.recyclerview.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The scrolling list inside a collapsing header layout (the page the pager shows): whether it is at its
 * top, and handing it the rest of a fling.
 */
public class ScrollableHelper {
    private ScrollableContainer mCurrentScrollableContainer;

    /**
     * A page whose list scrolls under the collapsing header.
     */
    public interface ScrollableContainer {
        View getScrollableView();

        /** "flist" marks a list with its own pull-to-refresh. */
        String getScrollableViewId();

        boolean canScroll();

        View getEtraView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentScrollableContainer = container;
    }

    public ScrollableContainer getCurrentScrollableContainer() {
        return mCurrentScrollableContainer;
    }

    private View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /** The current list shows its first row at the top (or there is no list). */
    public boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    /** The list takes over a fling: velocityY for lists that fling, distance over duration for the rest. */
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View view = getScrollableView();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).smoothScrollBy(distance, duration);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view != null) {
            view.scrollBy(0, distance);
        }
    }
}
