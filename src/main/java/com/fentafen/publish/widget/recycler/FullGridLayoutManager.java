/*
 * Measures a grid RecyclerView so that, when the parent does not fix a dimension, the view takes
 * the size of its items rather than a scroll viewport. onMeasure walks every adapter position and
 * stores it in measurePosition. For each position it calls measureChild, which takes that item's
 * view from the Recycler, measures it, writes its width and height with margins into the shared
 * childSize array, and gives the view back to the Recycler. onMeasure then adds up one item per
 * row (vertical) or per column (horizontal) and passes the totals to setMeasuredDimension.
 */
package com.fentafen.publish.widget.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 全屏显示的GridLayoutManager。
 */
public class FullGridLayoutManager
    extends GridLayoutManager {


    /**
     * Delegates to GridLayoutManager with its default vertical orientation and no reverse layout;
     * spanCount is the number of cells across each row or column.
     */
    public FullGridLayoutManager(Context context,
                                 int spanCount) {
        super(context, spanCount);
    }

    public FullGridLayoutManager(Context context,
                                 int spanCount,
                                 int orientation,
                                 boolean reverseLayout) {
        super(context,
                spanCount,
                orientation,
                reverseLayout);
    }

    // 子布局的大小
    private int[] childSize = new int[2];

    // 当前要测量的item位置
    private int measurePosition;

    /**
     * 通过measure方法，获得item的宽高。
     *
     * @param recycler
     *  RecyclerView.Recycler。 其中包含item的信息
     * @param widthSpec
     *  宽度信息
     * @param heightSpec
     *  高度信息
     * @param childSize
     *  返回的子view的大小
     */
    private void measureChild(RecyclerView.Recycler recycler,
                              int widthSpec,
                              int heightSpec,
                              int[] childSize) {
        // 尝试获得item
        View childView = recycler.getViewForPosition(measurePosition);
        // When no view or no layout params is obtained, childSize keeps the previous item's
        // values, so onMeasure counts this position with that earlier size.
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

        // Margins are included so the totals built in onMeasure cover the full space each item
        // takes, not only its measured content.
        childSize[1] =
            childView.getMeasuredHeight()
                + layoutParams.bottomMargin
                + layoutParams.topMargin;

        // 实际回到缓存之中, 而不是真实删除
        recycler.recycleView(childView);
    }

    /**
     * 测量所有item，非EXACTLY模式下以item的大小计算RecyclerView的宽高。
     *
     * @param recycler
     *  RecyclerView.Recycler。 其中包含item的信息
     * @param state
     * @param widthSpec
     *  宽度信息
     * @param heightSpec
     *  高度信息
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

        // item数量
        final int itemCount = getItemCount();

        // 每行item数量
        int rowSize = getSpanCount();

        // With zero items both totals stay 0, so any dimension whose mode is not EXACTLY measures
        // as 0.
        int width = 0;
        int height = 0;

        for (int i = 0; i < itemCount; i++) {
            // 测量每个item
            measurePosition = i;
            // Both specs carry mode UNSPECIFIED, so getChildMeasureSpec gives an exact spec only
            // to a child whose layout params state a fixed size; other children size themselves to
            // their content.
            this.measureChild(recycler,
                View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                childSize);
            if (getOrientation() == HORIZONTAL) {
                // Only the first item of each column adds its width, at positions 0, spanCount,
                // 2*spanCount and so on, so each column counts once.
                if (i % rowSize == 0) {
                    width = width + childSize[0];
                }

                // The cross-axis size comes from item 0 alone.
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                // Example: spanCount 3 and 7 items add the heights of items 0, 3 and 6, giving
                // three rows, while the width is taken from item 0.
                if (i % rowSize == 0) {
                    height = height + childSize[1];
                }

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
