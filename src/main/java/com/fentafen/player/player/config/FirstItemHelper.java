package com.fentafen.player.player.config;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * 通知item 是否处于屏幕头部
 */
public class FirstItemHelper extends RecyclerView.OnScrollListener {
    /**
     * Starts true so the first idle state after attaching also checks the top item.
     */
    private boolean isVerticalScrolling = true;
    private int lastState = 0;
    /**
     * Held weakly so the helper never keeps a recycled item view alive.
     */
    private WeakReference<View> viewWeakReference;
    private Rect rect;
    private RecyclerView.LayoutManager layoutManager;
    private boolean upOrLeft;
    private RecyclerView recyclerView;

    public FirstItemHelper(RecyclerView.LayoutManager layoutManager, RecyclerView recyclerView) {
        rect = new Rect();
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The check runs once per scroll that moved vertically,
        // because the flag is reset right away.
        if (isVerticalScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
            isVerticalScrolling = false;
            if (recyclerView != null && this.layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(first);
                View view = viewHolder.itemView;
                if (view != null && viewIsTop(view) && view instanceof ItemNotify) {
                    // The previous top item is told it left the top before the new one is told it
                    // arrived. Both calls carry the same direction flag.
                    if (viewWeakReference != null) {
                        View oldView = viewWeakReference.get();
                        if (oldView != null) {
                            ((ItemNotify) oldView).onTop(false, upOrLeft);
                        }
                        viewWeakReference = new WeakReference<>(view);
                    } else {
                        viewWeakReference = new WeakReference<View>(view);
                    }
                    ((ItemNotify) view).onTop(true, upOrLeft);
                }
            }
        }
        lastState = newState;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only movement with a non-zero dy arms the check and updates the direction. A move with
        // dy 0 leaves both unchanged.
        if (dy != 0) {
            isVerticalScrolling = true;
            if (layoutManager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL) {
                // For a vertical LinearLayoutManager the direction comes from dy, and otherwise
                // from dx. Negative means up or left.
                upOrLeft = dy < 0;
            } else {
                upOrLeft = dx < 0;
            }
        }
    }

    /**
     * getLocalVisibleRect is false when the view is entirely off-screen. A top of 0 means the
     * view's upper edge is not clipped.
     */
    public boolean viewIsTop(View view) {
        if (view != null) {
            if (!view.getLocalVisibleRect(rect)) {
                return false;
            } else {
                return rect.top == 0;
            }
        } else {
            return false;
        }
    }

    /**
     * 继承item 实现该方法，item 判断是否处于头部
     */
    public interface ItemNotify {
        void onTop(boolean top, boolean upOrLeft);
    }
}
