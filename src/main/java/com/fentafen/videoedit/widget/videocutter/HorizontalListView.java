/*
 * Shows the views of an android ListAdapter inside a horizontal RecyclerView, so code written for
 * a ListAdapter can drive a strip scrolled by pixels. setAdapter wraps the ListAdapter in a
 * RecyclerView adapter whose rows are FrameLayouts holding the adapter's view. It also registers
 * an observer that turns the ListAdapter's change notices into notifyDataSetChanged. A scroll
 * listener added in the constructor maps RecyclerView scroll states to the local enum and reports
 * the absolute offset after each scroll. scrollTo and scrollToImmediately scroll by the distance
 * from the current offset to a target clamped to 0..maxX.
 */
package com.fentafen.videoedit.widget.videocutter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list of a ListAdapter's views that scrolls by pixels, at most to maxX. Its
 * listener hears the scroll state and the scroll offset from the start (px).
 */
public class HorizontalListView extends RecyclerView {

    public interface OnScrollListener {

        enum ScrollState {
            SCROLL_STATE_IDLE,
            SCROLL_STATE_TOUCH_SCROLL,
            SCROLL_STATE_FLING
        }

        void onScrollStateChanged(ScrollState scrollState);

        /**
         * Receives the total offset from computeHorizontalScrollOffset, not the step of the last
         * scroll.
         */
        void onScrolled(int dx);
    }

    private OnScrollListener onScrollListener;
    /**
     * Upper bound for scrollTo and scrollToImmediately targets; scrolling by the user's finger is
     * not limited by it.
     */
    private int maxX = Integer.MAX_VALUE;
    private ListAdapter listAdapter;
    /**
     * Observer registered on listAdapter, kept so it can be unregistered when another adapter
     * replaces it.
     */
    private android.database.DataSetObserver listObserver;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setClipToPadding(false);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (onScrollListener == null) return;
                // DRAGGING maps to touch scroll, SETTLING to fling, and any other state to idle.
                OnScrollListener.ScrollState state = newState == SCROLL_STATE_DRAGGING ? OnScrollListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL
                        : newState == SCROLL_STATE_SETTLING ? OnScrollListener.ScrollState.SCROLL_STATE_FLING
                        : OnScrollListener.ScrollState.SCROLL_STATE_IDLE;
                onScrollListener.onScrollStateChanged(state);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (onScrollListener != null) {
                    onScrollListener.onScrolled(computeHorizontalScrollOffset());
                }
            }
        });
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public int getFirstVisiblePosition() {
        // The cast holds because the constructor installs a LinearLayoutManager.
        return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
    }

    public void setAdapter(final ListAdapter adapter) {
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(new android.widget.FrameLayout(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                ViewGroup frame = (ViewGroup) holder.itemView;
                // The frame's first child is passed to getView as the convertView to reuse.
                View old = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
                View view = adapter.getView(position, old, frame);
                // A new view, or one whose params are not FrameLayout params, is re-added; addView
                // converts foreign params to the frame's own kind.
                if (view != old || !(view.getLayoutParams() instanceof android.widget.FrameLayout.LayoutParams)) {
                    frame.removeAllViews();
                    frame.addView(view);
                }
                // The row takes the inner view's width, or WRAP_CONTENT when it has no params, and
                // fills the list's height; a 150px-wide thumbnail gives a 150px row.
                holder.itemView.setLayoutParams(new LayoutParams(view.getLayoutParams() == null
                        ? LayoutParams.WRAP_CONTENT : view.getLayoutParams().width, LayoutParams.MATCH_PARENT));
            }

            @Override
            public int getItemCount() {
                return adapter.getCount();
            }
        });
        // Unregistering first stops the previous adapter's changes from refreshing this list.
        if (listAdapter != null && listObserver != null) {
            listAdapter.unregisterDataSetObserver(listObserver);
        }
        listAdapter = adapter;
        listObserver = new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                if (getAdapter() != null) getAdapter().notifyDataSetChanged();
            }
        };
        adapter.registerDataSetObserver(listObserver);
    }

    /**
     * Scrolls smoothly so the offset from the start becomes x (kept within 0..maxX).
     */
    public void scrollTo(int x) {
        // The distance is relative: at offset 300, scrollTo(500) scrolls by 200.
        smoothScrollBy(clamp(x) - computeHorizontalScrollOffset(), 0);
    }

    public void scrollToImmediately(int x) {
        scrollBy(clamp(x) - computeHorizontalScrollOffset(), 0);
    }

    private int clamp(int x) {
        // Example with maxX 1000: 1200 becomes 1000 and -5 becomes 0.
        return Math.max(0, Math.min(x, maxX));
    }
}
