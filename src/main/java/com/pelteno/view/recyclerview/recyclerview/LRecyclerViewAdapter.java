/*
 * Puts up to two fixed rows before an inner adapter's items and one after them, so a list shows a
 * refresh header, an optional head view, the inner items and a load-more footer. Every
 * position-based call first checks isHeader and isFooter, and otherwise passes position minus
 * getHeaderCount() to the inner adapter. The data observer adds that count back when the inner
 * adapter reports changes. Fixed rows get a FrameLayout holder, and putFixedView moves the current
 * view into it at create and bind time. On attach, grid span lookups and staggered layout params
 * are set so fixed rows fill the width.
 */
package com.pelteno.view.recyclerview.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Wraps a list's adapter with LRecyclerView's pull-refresh header (first row), an optional head view
 * under it and the load-more footer (last row); these span the whole width in grids.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The three fixed-row view types sit at the bottom of the int range; onCreateViewHolder and
     * putFixedView test these values to tell fixed rows from inner ones.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 2;

    /**
     * All inner positions are offset by getHeaderCount(), so the inner adapter never sees the
     * fixed rows.
     */
    private final RecyclerView.Adapter mInnerAdapter;
    /**
     * When set, through setRefreshHeader, this view is always position 0.
     */
    private View mRefreshHeader;
    /**
     * When non-null, this view adds one row after the inner items, always at the last position.
     */
    private View mFooterView;
    private View mHeaderView;

    /** Forwards the inner adapter's changes, shifted by the header; registered from the start. */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Example: with both the refresh header and the head view set, an inner change at 0 is
            // notified at 2.
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is reported as a full data-set change rather than as shifted positions.
            notifyDataSetChanged();
        }
    };
    /**
     * Tracks registration so the register and unregister calls can be repeated without adding or
     * removing the observer twice.
     */
    private boolean mObserving;
    /**
     * Holds the wrapping lookup last installed on a grid and the grid's own lookup it wraps, so a
     * second attach does not wrap the wrapper.
     */
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup;
    private GridLayoutManager.SpanSizeLookup mInnerSpanSizeLookup;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // Forwarding starts in the constructor; unregisterAdapterDataObserver stops it.
        registerAdapterDataObserver();
    }

    /** Starts forwarding the inner adapter's changes again; does nothing while forwarding. */
    public void registerAdapterDataObserver() {
        if (!mObserving) {
            mInnerAdapter.registerAdapterDataObserver(mDataObserver);
            mObserving = true;
        }
    }

    /** Stops forwarding the inner adapter's changes, e.g. when the list is torn down. */
    public void unregisterAdapterDataObserver() {
        if (mObserving) {
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
            mObserving = false;
        }
    }

    void setRefreshHeader(View header) {
        mRefreshHeader = header;
    }

    void setFooterView(View footer) {
        mFooterView = footer;
    }

    /** A head view as the first row under the refresh header (it replaces an earlier one). */
    public void addHeaderView(View header) {
        // Only one head view is kept; a full refresh follows because the header count, and with it
        // every inner position, may change.
        mHeaderView = header;
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        if (mHeaderView != null) {
            mHeaderView = null;
            notifyDataSetChanged();
        }
    }

    int getHeaderCount() {
        // The result is 0, 1 or 2; the refresh header counts only when set, so without it the head
        // view takes position 0.
        return (mRefreshHeader != null ? 1 : 0) + (mHeaderView != null ? 1 : 0);
    }

    int getInnerItemCount() {
        return mInnerAdapter.getItemCount();
    }

    /** The refresh header, the head view or the load-more footer row (decorations leave them out). */
    public boolean isRefreshHeaderOrFooter(int position) {
        return isHeader(position) || isFooter(position);
    }

    private boolean isHeader(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooter(int position) {
        // The footer is compared against the total count, so it is the last row whichever headers
        // are present; with no footer, no position is a footer.
        return mFooterView != null && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        // Example: a refresh header, no head view, 10 inner items and a footer give 12 rows, with
        // inner item 0 at position 1 and the footer at 11.
        return getHeaderCount() + mInnerAdapter.getItemCount() + (mFooterView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Position 0 is the refresh header only when one is set; any other header position is
            // the head view.
            return mRefreshHeader != null && position == 0 ? TYPE_REFRESH_HEADER : TYPE_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        // Inner view types pass through unchanged, so onCreateViewHolder can hand them back to the
        // inner adapter.
        return mInnerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public long getItemId(int position) {
        if (isHeader(position) || isFooter(position)) {
            // Fixed rows have no stable ID.
            return RecyclerView.NO_ID;
        }
        return mInnerAdapter.getItemId(position - getHeaderCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each fixed row gets a new full-width, wrap-height FrameLayout, and the actual header or
        // footer view is placed inside it.
        if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER || viewType == TYPE_HEADER) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            putFixedView(frame, viewType);
            return new FixedViewHolder(frame);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    /** The one header/footer view moves into the holder's frame (a replaced head view takes the old one's place). */
    private void putFixedView(FrameLayout frame, int viewType) {
        // A view can have only one parent, so the single header or footer view is detached from
        // any earlier frame before it is added here; if it is already in this frame, nothing
        // changes.
        View view = viewType == TYPE_REFRESH_HEADER ? mRefreshHeader : viewType == TYPE_HEADER ? mHeaderView : mFooterView;
        if (view == null || view.getParent() == frame) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Clears a stale view left in a recycled frame, such as a head view that has since been
        // replaced.
        frame.removeAllViews();
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            // Binding repeats the move because another holder of the same type may have taken the
            // view since this holder was created.
            putFixedView((FrameLayout) holder.itemView, holder.getItemViewType());
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup current = grid.getSpanSizeLookup();
            // If the grid already holds this adapter's wrapper from an earlier attach, the
            // remembered inner lookup is reused instead of the wrapper itself.
            final GridLayoutManager.SpanSizeLookup inner = current != null && current == mSpanSizeLookup ? mInnerSpanSizeLookup : current;
            mInnerSpanSizeLookup = inner;
            mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Fixed rows span every column. Inner rows ask the grid's original lookup,
                    // using the inner position, or take one column when the grid had no lookup.
                    if (isHeader(position) || isFooter(position)) {
                        return grid.getSpanCount();
                    }
                    return inner != null ? inner.getSpanSize(position - getHeaderCount()) : 1;
                }
            };
            grid.setSpanSizeLookup(mSpanSizeLookup);
        }
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FixedViewHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Staggered grids have no span lookup, so full width is set on the row's layout params
            // once the row is attached.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            return;
        }
        mInnerAdapter.onViewAttachedToWindow(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Fixed holders carry no inner data, so only inner holders are passed to the inner adapter
        // as recycled.
        if (!(holder instanceof FixedViewHolder)) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
