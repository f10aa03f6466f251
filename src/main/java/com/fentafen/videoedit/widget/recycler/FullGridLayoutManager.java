/*
 * Measures a grid so it can size itself to its content, for example inside a scrolling parent.
 * onMeasure walks every item and has the private measureChild inflate, measure and recycle each
 * one into the shared measuredSize array. It then adds up one size per row (vertical) or per
 * column (horizontal), and takes the cross size from item 0. Every item is bound on each measure
 * pass, so the cost grows with the item count.
 */
package com.fentafen.videoedit.widget.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch buffer reused by each measureChild call: index 0 holds the width and index 1 the
     * height, both including margins.
     */
    private int[] measuredSize = new int[2];

    public FullGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Leaves measuredDimension untouched when the view or its layout params are missing.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);
        if (view == null) return;

        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (p == null) return;

        // 计算宽度的measureSpec
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                getPaddingLeft() + getPaddingRight(), p.width);
        // 计算高度的measureSpec
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                getPaddingTop() + getPaddingBottom(), p.height);

        // 测量Item view
        view.measure(childWidthSpec, childHeightSpec);

        // 获得测量宽度包括左右margin
        measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
        // 获得测量高度包括上下margin
        measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
        // Hands the view back to the recycler so this measuring pass does not keep one view per
        // item.
        recycler.recycleView(view);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = 0, height = 0;
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int count = getItemCount();
        int span = getSpanCount();
        for (int i = 0; i < count; i++) {
            // Both specs use UNSPECIFIED mode, so each item reports its natural size rather than
            // one bounded by the parent.
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View
                    .MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);

            // 纵向滚动
            if (getOrientation() == VERTICAL) {
                // Only the first item of each row adds height, so a row counts as tall as its
                // first item; with 7 items and span 3, items 0, 3 and 6 add height, giving three
                // rows.
                if (i % span == 0) {
                    height += measuredSize[1];
                }
                if (i == 0) {
                    width = measuredSize[0];
                }
            } else {
                // 横向滚动
                if (i % span == 0) {
                    width += measuredSize[0];
                }
                if (i == 0) {
                    height = measuredSize[1];
                }
            }
        }
        // 如果是 wrap_content, 我们要用实际的宽高
        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : width, heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
    }
}
