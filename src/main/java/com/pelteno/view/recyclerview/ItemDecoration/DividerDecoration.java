/*
 * Reserves space under every ordinary row of a RecyclerView and paints a bar of one colour in it.
 * The bar starts after a left inset and ends at the list's right padding. Rows without an adapter
 * position, and rows the LRecyclerViewAdapter reports as its refresh header or footer, get neither
 * space nor paint; the grid decoration shares the same test. The Builder resolves sizes and colour
 * from resources, and unset values stay 0.
 */
package com.pelteno.view.recyclerview.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelteno.view.recyclerview.recyclerview.LRecyclerViewAdapter;

/**
 * A line under each row of a vertical list (not under LRecyclerView's header and footer rows).
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int mHeight;
    private final int mLeftPadding;
    private final Paint mPaint = new Paint();

    private DividerDecoration(int height, int leftPadding, int color) {
        mHeight = height;
        mLeftPadding = leftPadding;
        mPaint.setColor(color);
    }

    /**
     * A row whose adapter position is NO_POSITION is treated as fixed too.
     */
    static boolean isFixedRow(RecyclerView parent, int position) {
        return position == RecyclerView.NO_POSITION || (parent.getAdapter() instanceof LRecyclerViewAdapter
                && ((LRecyclerViewAdapter) parent.getAdapter()).isRefreshHeaderOrFooter(position));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!isFixedRow(parent, parent.getChildAdapterPosition(view))) {
            outRect.set(0, 0, 0, mHeight);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Example: with list padding 0 and an inset of 16 px, a 360 px wide list draws from 16 to
        // 360.
        int left = parent.getPaddingLeft() + mLeftPadding;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isFixedRow(parent, parent.getChildAdapterPosition(child))) {
                continue;
            }
            // Drawn in the gap getItemOffsets left, from the row's bottom down by mHeight.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mHeight;
        private int mLeftPadding;
        private int mColor;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setHeight(int dimenRes) {
            // Takes a dimension resource id, not pixels; the size comes back as whole pixels.
            mHeight = mContext.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setLeftPadding(int dimenRes) {
            mLeftPadding = mContext.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColorResource(int colorRes) {
            mColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(mHeight, mLeftPadding, mColor);
        }
    }
}
