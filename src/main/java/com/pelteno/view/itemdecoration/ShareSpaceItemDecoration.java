/*
 * Sets each item's margins in a list laid out in spanCount columns, from its adapter position and
 * the adapter's item count. Outer margins go on the first and last rows and columns. Gaps between
 * items are set only on the later item's top or left side, so each gap appears once.
 */
package com.pelteno.view.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ShareSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int leftSpace;
    private int topSapce;
    private int rightSpace;
    private int bottomSpace;

    private int hSpace;
    private int vSpace;

    private int spanCount;
    private boolean isSingleRow;



    /**
     * @param left          Item item左边的边距
     * @param top           Item 顶部边距
     * @param right         Item 右边边距
     * @param bottom        Item 底部边距
     * @param hSpace        Item 水平边距
     * @param vSpace        Item 垂直边距
     * @param spanCount     每行占的列数
     * @param isSingleRow 用于只有一行时是否padding上下
     */
    public ShareSpaceItemDecoration(int left, int top, int right, int bottom, int hSpace, int vSpace, int spanCount, boolean isSingleRow) {
        this.leftSpace = left;
        this.topSapce = top;
        this.rightSpace = right;
        this.bottomSpace = bottom;

        this.hSpace = hSpace;
        this.vSpace = vSpace;

        this.spanCount = spanCount;
        this.isSingleRow = isSingleRow;
    }

    private int getTotalCount(RecyclerView parent) {
        return parent.getAdapter().getItemCount();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, final RecyclerView parent, RecyclerView.State state) {
        // Below one column nothing is set, which also avoids dividing by zero in the row and
        // column math.
        if (spanCount < 1) return;
        int position = parent.getChildAdapterPosition(view);        // item position
        int totalCount = getTotalCount(parent);
        // For example, with spanCount 3 and position 7, the column is 1 and the row is 7 / 3 = 2.
        int column = position % spanCount;                          // item column
        //单行时上下都设置边距，否则按所在行分别处理

        if(isSingleRow){
            outRect.top = topSapce;
            outRect.bottom = bottomSpace;
        }else{
            if (position / spanCount == 0) { // 第一行
                outRect.top = topSapce;
            } else if(position / spanCount == (totalCount - 1) / spanCount){// 最后一行 ：设置底部边距和垂直间距
                outRect.bottom = bottomSpace;
                outRect.top = vSpace;
            }else{
                outRect.top = vSpace;

            }
        }
        if (column == 0) { //第一列：左边距
            outRect.left = leftSpace;
            // A single column is also the last column, so the item gets the right margin too.
            if (spanCount == 1) outRect.right = rightSpace;
        }else if(column +1 == spanCount){ //最后一列：右边距和水平间距
            outRect.right = rightSpace;
            outRect.left = hSpace;
        }else{//中间列 ：水平间距
            outRect.left = hSpace;
        }

    }

}
