/*
 * Measures a linear RecyclerView so that, when the parent does not fix a dimension, the view is
 * sized to fit every item at once. onMeasure sets measurePosition to each adapter position in turn
 * and calls measureChild. measureChild takes that position's view from the Recycler, measures it,
 * writes its width and height with margins into the array it is given, and recycles the view.
 * Sizes along the orientation are summed, and the other dimension is taken from the first item.
 */
package com.fentafen.publish.widget.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 全屏显示的LinearLayoutManager。
 *
 */
public class FullLinearLayoutManager
    extends LinearLayoutManager {

    public FullLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * orientation chooses horizontal or vertical stacking; onMeasure reads it back through
     * getOrientation to decide which dimension to sum.
     */
    public FullLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    // 当前要测量的item位置
    private int measurePosition;

    /**
     * 通过measure方法，获得item的宽高。
     *
     * @param recycler
     * RecyclerView.Recycler。 其中包含item的信息
     * @param widthSpec
     * 宽度信息
     * @param heightSpec
     * 高度信息
     * @param childSize
     * 返回的子view的大小
     */
    private void measureChild(RecyclerView.Recycler recycler,
                              int widthSpec,
                              int heightSpec,
                              int[] childSize) {
        // 尝试获得item
        View childView = recycler.getViewForPosition(measurePosition);
        // On a missing view or layout params the array keeps whatever the previous position wrote,
        // so onMeasure adds that earlier size again for this position.
        if (childView == null) {
            return;
        }

        // 获得item的属性
        RecyclerView.LayoutParams layoutParams =
                (RecyclerView.LayoutParams)childView
                        .getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        // 通过getChildMeasureSpec()创建MeasureSpec
        // 获取每一个childView的宽度
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                getPaddingLeft() + getPaddingRight(),
                layoutParams.width);

        // 获取每一个childView的高度
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                getPaddingTop() + getPaddingBottom(),
                layoutParams.height);

        // 测量childView
        childView.measure(childWidth, childHeight);

        // 记录子view的宽高（含margin）
        childSize[0] =
                childView.getMeasuredWidth()
                        + layoutParams.leftMargin
                        + layoutParams.rightMargin;

        childSize[1] =
                childView.getMeasuredHeight()
                        + layoutParams.bottomMargin
                        + layoutParams.topMargin;

        // 实际回到缓存之中, 而不是真实删除
        recycler.recycleView(childView);
    }

    /**
     * 测量所有item，非EXACTLY模式下以item的大小之和作为RecyclerView的宽高。
     *
     * @param recycler
     * RecyclerView.Recycler。 其中包含item的信息
     * @param state
     * @param widthSpec
     * 宽度信息
     * @param heightSpec
     * 高度信息
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler,
                          RecyclerView.State state,
                          int widthSpec,
                          int heightSpec) {
        //宽度模式
        final int widthMode =
                View.MeasureSpec.getMode(widthSpec);

        //高度模式
        final int heightMode =
                View.MeasureSpec.getMode(heightSpec);

        //宽度
        final int widthSize =
                View.MeasureSpec.getSize(widthSpec);

        //高度
        final int heightSize =
                View.MeasureSpec.getSize(heightSpec);

        // Allocated once per measure pass and reused for every position; each successful
        // measureChild call overwrites both entries.
        int[] childSize = new int[2];

        int width = 0;
        int height = 0;

        // getItemCount is read again on each pass of the loop; with no items both totals stay 0,
        // so a dimension that is not EXACTLY measures as 0.
        for (int i = 0; i < getItemCount(); i++) {
            // 测量每个item
            measurePosition = i;
            // measurePosition must be set before this call, because measureChild reads the
            // position from that field rather than from a parameter.
            this.measureChild(recycler,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    childSize);
            if (getOrientation() == HORIZONTAL) {
                // Example: three horizontal items 100, 120 and 80 wide, each with 5 left and 5
                // right margin, give 110 + 130 + 90 = 330 as the width.
                width = width + childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                // Vertical stacking sums heights in the same way, and the width comes from item 0
                // only.
                height = height + childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }

        // 设置对应高度和宽度
        setMeasuredDimension(widthMode != View.MeasureSpec.EXACTLY ? width : widthSize,
                heightMode != View.MeasureSpec.EXACTLY ? height : heightSize);

    }
}
