/*
 * Measures a linear list so it can wrap its content. onMeasure asks measureChild to inflate,
 * measure and recycle each item in turn into a local two-slot array. It sums the sizes along the
 * scroll direction and takes the cross size from item 0 alone. Every item is bound on each measure
 * pass.
 */
package com.fentafen.videoedit.widget.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullLinearLayoutManager extends LinearLayoutManager {

    public FullLinearLayoutManager(Context context) {
        super(context);
    }

    public FullLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Writes the width and height, margins included, into measuredDimension; returns with it
     * unchanged if the view or its layout params are missing.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);
        if (view == null) {
            return;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (params == null) {
            return;
        }
        view.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), params.width), ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), params.height));
        measuredDimension[0] = view.getMeasuredWidth() + params.leftMargin + params.rightMargin;
        measuredDimension[1] = view.getMeasuredHeight() + params.bottomMargin + params.topMargin;
        // Recycling right after measuring lets later items and the real layout reuse the view.
        recycler.recycleView(view);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int resultWidth;
        int resultHeight;
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Slot 0 holds the width and slot 1 the height; the array is reused across iterations.
        int[] measuredSize = new int[2];
        // With no items the loop never runs and both totals stay 0, so only an EXACTLY mode yields
        // a nonzero size.
        for (int i = 0; i < getItemCount(); i++) {
            // Mode 0 is UNSPECIFIED, so each item is measured at its natural size.
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, 0), View.MeasureSpec.makeMeasureSpec(i, 0), measuredSize);
            if (getOrientation() == HORIZONTAL) {
                // Horizontal lists add every item's width; items 40, 50 and 60 wide with no
                // margins give 150, with the height taken from item 0.
                width += measuredSize[0];
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                height += measuredSize[1];
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }
        // Only EXACTLY keeps the parent-given size. Every other mode reports the summed
        // content size.
        if (widthMode != View.MeasureSpec.EXACTLY) {
            resultWidth = width;
        } else {
            resultWidth = widthSize;
        }
        if (heightMode != View.MeasureSpec.EXACTLY) {
            resultHeight = height;
        } else {
            resultHeight = heightSize;
        }
        setMeasuredDimension(resultWidth, resultHeight);
    }
}
