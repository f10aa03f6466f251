/*
 * Runs drag and drop for the selected-photo grid. A drag moves a photo within mImages and tells
 * the adapter. onChildDraw watches the dragged view on every frame and reports to the DragListener
 * when its bottom edge crosses mDeleteTop. If the photo is released past that line, it is removed.
 * clearView resets both flags and sends the final listener calls. initDragData has to run before
 * any drag, or no position ever counts as over the trash area.
 */
package com.fentafen.publish.pub.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.publish.pub.data.albums.Span;

import java.util.List;

/**
 * Drag of the selected photos: moving one over another reorders the list; letting it go over the
 * trash area at the bottom of the screen removes it. The add button does not move.
 */
public class PublishItemTouchCallback extends ItemTouchHelper.Callback {

    public interface DragListener {

        void deleteState(boolean isInDeleteArea);

        void dragState(boolean isDrag);

        void clearView();

        void delete();
    }

    /**
     * Height of the trash strip, measured up from the bottom of the screen.
     */
    private static final int TRASH_AREA_HEIGHT_DP = 50;

    private final SelectedPhotosAdapter mAdapter;
    /**
     * This list is changed directly by onMove and by deletion, then only notify calls are sent, so
     * it has to be the list the adapter shows.
     */
    private final List<Span> mImages;
    private DragListener mDragListener;
    /**
     * Screen y above which the dragged photo's bottom must stay; it is MAX_VALUE until
     * initDragData runs, so nothing is over the trash before that.
     */
    private int mDeleteTop = Integer.MAX_VALUE;
    /**
     * The last delete state sent to the listener, so only changes are reported.
     */
    private boolean mInDeleteArea;
    /**
     * Makes sure dragState(true) is sent once per drag, not on every frame.
     */
    private boolean mDragging;

    public PublishItemTouchCallback(SelectedPhotosAdapter adapter, List<Span> images) {
        mAdapter = adapter;
        mImages = images;
    }

    public void initDragData(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: with a 1920 px screen and density 3, 50 dp is 150 px, so mDeleteTop is 1770.
        mDeleteTop = dm.heightPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TRASH_AREA_HEIGHT_DP, dm);
    }

    public void setDragListener(DragListener listener) {
        mDragListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The add button gets no flags, so it can't be dragged.
        if (viewHolder instanceof SelectedPhotosAdapter.ButtonHolder) {
            return 0;
        }
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Drag goes in all four directions, and there is no swipe, so onSwiped is never reached.
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Refusing the button as a target keeps the add button where it is.
        if (target instanceof SelectedPhotosAdapter.ButtonHolder) {
            return false;
        }
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Adapter positions are used as list indexes; dragging from 0 to 2 turns [A,B,C] into
        // [B,C,A].
        mImages.add(to, mImages.remove(from));
        mAdapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press does nothing, so a drag only starts when ItemTouchHelper.startDrag is called.
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
            return;
        }
        if (isCurrentlyActive) {
            if (!mDragging) {
                mDragging = true;
                if (mDragListener != null) mDragListener.dragState(true);
            }
            int[] location = new int[2];
            viewHolder.itemView.getLocationOnScreen(location);
            // Example: a view whose top is at 1700 and whose height is 100 reaches 1800, which is
            // past 1770, so it is over the trash.
            boolean inDelete = location[1] + viewHolder.itemView.getHeight() > mDeleteTop;
            if (inDelete != mInDeleteArea) {
                mInDeleteArea = inDelete;
                if (mDragListener != null) mDragListener.deleteState(inDelete);
            }
        } else if (mInDeleteArea) {
            // Let go over the trash area: the photo leaves the list.
            viewHolder.itemView.setVisibility(View.INVISIBLE);
            // The position may be -1 or stale, and the bounds check then skips the removal.
            int position = viewHolder.getAdapterPosition();
            if (position >= 0 && position < mImages.size()) {
                mImages.remove(position);
                mAdapter.notifyItemRemoved(position);
                if (mDragListener != null) mDragListener.delete();
            }
            // Frames keep arriving while the view settles after release, so clearing the flag
            // stops the photo from being removed again.
            mInDeleteArea = false;
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The holder was hidden when deleted and can be reused for another photo, so it is shown
        // again here.
        viewHolder.itemView.setVisibility(View.VISIBLE);
        mDragging = false;
        mInDeleteArea = false;
        if (mDragListener != null) {
            mDragListener.dragState(false);
            mDragListener.deleteState(false);
            mDragListener.clearView();
        }
    }
}
