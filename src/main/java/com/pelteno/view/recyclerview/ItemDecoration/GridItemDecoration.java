/*
 * Spaces grid cells and paints the spacing in one colour. getItemOffsets acts only under a
 * GridLayoutManager. It splits each column gap so that columns keep equal width, and gives every
 * cell the full vertical gap below it. onDraw paints a bar under each cell and another to its
 * right. Rows flagged fixed by DividerDecoration.isFixedRow are skipped in both.
 */
package com.pelteno.view.recyclerview.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the cells of a grid: horizontal between columns, vertical between rows, painted in a
 * colour (LRecyclerView's header and footer rows get none).
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontal;
    private final int mVertical;
    private final Paint mPaint = new Paint();

    private GridItemDecoration(int horizontal, int vertical, int color) {
        mHorizontal = horizontal;
        mVertical = vertical;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Without a GridLayoutManager no space is reserved.
        if (DividerDecoration.isFixedRow(parent, position) || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager grid = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = grid.getSpanCount();
        int column = grid.getSpanSizeLookup().getSpanIndex(position, spanCount);
        // Each cell gives up its share so that every column stays the same width.
        outRect.left = column * mHorizontal / spanCount;
        // Example: with 3 columns and 30 px, column 0 gets 0 and 20, column 1 gets 10 and 10, and
        // column 2 gets 20 and 0. Each cell loses 20 px, and neighbours meet with 30 px between
        // them.
        outRect.right = mHorizontal - (column + 1) * mHorizontal / spanCount;
        outRect.bottom = mVertical;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (DividerDecoration.isFixedRow(parent, parent.getChildAdapterPosition(child))) {
                continue;
            }
            // The bottom bar runs past the cell's right edge by mHorizontal, so it also fills the
            // corner where the two bars meet.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + mHorizontal, child.getBottom() + mVertical, mPaint);
            // The right bar fills the column gap beside the cell.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mHorizontal, child.getBottom(), mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mHorizontal;
        private int mVertical;
        private int mColor;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setHorizontal(int dimenRes) {
            // Takes a dimension resource id; any value never set stays 0, and so does the colour,
            // which is fully transparent.
            mHorizontal = mContext.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setVertical(int dimenRes) {
            mVertical = mContext.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColorResource(int colorRes) {
            mColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(mHorizontal, mVertical, mColor);
        }
    }
}
