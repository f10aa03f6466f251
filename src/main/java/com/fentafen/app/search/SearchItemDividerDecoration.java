/*
 * Draws vertical divider lines between the cells of a RecyclerView grid and reserves side spacing
 * for them. The constructor loads the divider drawable, a line thickness and an inset from
 * resources. getItemOffsets asks the GridLayoutManager's span count, through isLastSpan, which
 * side of each item gets half the divider's width. onDraw then paints lines beside visible
 * children, unless the type is the horizontal one.
 */
package com.fentafen.app.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.app.R;

public class SearchItemDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Type values for the constructor; onDraw compares the stored type only against the horizontal
     * value.
     */
    public static int DIVIDE_LINE_VERTICLE = 1;
    public static int DIVIDE_LINE_HORIZENTAL = 2;

    private final Drawable mDivider;
    private int drawType;
    private int lineWidth;
    private int mPaddingVertical;
    /**
     * drawVertical counts columns with this fixed value of 2, not with the layout manager's span
     * count.
     */
    private int columnNum = 2;

    public SearchItemDividerDecoration(Context context, int type) {
        drawType = type;
        lineWidth = (int) (context.getResources().getDimension(R.dimen.list_view_divider_line_height2));
        mDivider = context.getResources().getDrawable(R.drawable.search_item_divider_line);
        // Inset used to shorten vertical lines at both ends and to pull lines in from a child's
        // right edge.
        mPaddingVertical = context.getResources().getDimensionPixelSize(R.dimen.dp_15);
    }

    /**
     * Paints a lineWidth-thick strip just below each attached child, from its left edge to its
     * right edge minus the inset.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            int left = child.getLeft();
            int top = child.getBottom();
            int right = child.getRight() - mPaddingVertical;
            int bottom = top + lineWidth;

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            // Indexes are attached children, not adapter positions. With 5 children: i=1 and i=3
            // are last-column and skipped, i=4 is a lone last-row item and skipped, so only i=0
            // and i=2 get a line.
            boolean isLastRow = i + 1 == count && (i + 1) % columnNum == 1;
            boolean isLastColumn = (i + 1) % columnNum == 0;
            if (isLastRow || isLastColumn) {
                continue;
            }
            View child = parent.getChildAt(i);
            int left = child.getRight() - mPaddingVertical;
            int top = child.getTop() + mPaddingVertical;
            // The line starts one inset inside the child's right edge and is as wide as the
            // drawable's intrinsic width.
            int right = left + mDivider.getIntrinsicWidth();
            int bottom = child.getBottom() - mPaddingVertical;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Layout position is used, so the side chosen follows where the view sits in the current
        // layout.
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int w = mDivider.getIntrinsicWidth();
        int h = mDivider.getIntrinsicHeight();
        int left = 0;
        int right = 0;
        // Half the divider width goes left on last-span items and right on the others. With width
        // 2 and two spans, position 0 gets right=1 and position 1 gets left=1, making a gap of 2.
        if (isLastSpan(itemPosition, parent)) {
            left = mDivider.getIntrinsicWidth() / 2;
        } else {
            right = mDivider.getIntrinsicWidth() / 2;
        }
        boolean lastRaw = isLastRow(itemPosition, parent);
        int top = 0;
        int bottom = 0;
        outRect.set(left, top, right, bottom);
    }

    public boolean isLastItem(int itemPosition, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if ((layoutManager instanceof GridLayoutManager) && (parent.getAdapter() != null)) {
            // True only with a grid layout and an adapter, for the adapter's final position.
            if (itemPosition + 1 == parent.getAdapter().getItemCount()) {
                return true;
            }
        }
        return false;
    }

    public boolean isLastRow(int itemPosition, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if ((layoutManager instanceof GridLayoutManager) && (parent.getAdapter() != null)) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            int adapterItemCount = parent.getAdapter().getItemCount();
            // curRow counts the items after this one. With 7 items and span 3, positions 4, 5 and
            // 6 give 2, 1 and 0, all below 3.
            int curRow = adapterItemCount - itemPosition - 1;
            if (curRow < spanCount) {
                return true;
            }
        }
        return false;
    }

    public boolean isLastSpan(int itemPosition, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if ((layoutManager instanceof GridLayoutManager)) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // With span 3, position 2 gives 3 % 3 == 0, so it is the rightmost cell.
            if ((itemPosition + 1) % spanCount == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Any type except horizontal, including an unknown value, draws vertical lines. The
        // horizontal type draws nothing here.
        if (drawType != DIVIDE_LINE_HORIZENTAL) {
            drawVertical(c, parent);
        }

    }
}
