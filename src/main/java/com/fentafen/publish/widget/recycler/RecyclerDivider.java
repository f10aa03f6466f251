/*
 * Draws a solid divider between RecyclerView items in a linear list. getItemOffsets reserves a gap
 * of mItemSize pixels below each child when vertical, or to its right when horizontal. onDraw and
 * onDrawOver then fill that same gap with a rectangle, using the shared mPaint. The thickness is
 * fixed at construction, while setColor can still change the colour afterwards.
 */
package com.fentafen.publish.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于RecyclerView list view 通用分割线
 */

public class RecyclerDivider extends RecyclerView.ItemDecoration {

    /**
     * Factory for the default divider, which is 1dp thick and blue.
     */
    public static RecyclerDivider create(Context context, int pOrientation) {
        return new RecyclerDivider(context, pOrientation);
    }

    /**
     * Factory whose thickness is one unit of applyUnitType; for example,
     * TypedValue.COMPLEX_UNIT_PX gives exactly 1px.
     */
    public static RecyclerDivider create(Context context, int orientation, int applyUnitType, int color) {
        return new RecyclerDivider(context, orientation, applyUnitType, color);
    }

    /**
     * 轴类型
     */
    private int mOrientation;
    /**
     * 绘制的线条的宽度 高度 和间距，会在初始化时转换成px
     */
    private int mItemSize = 1;
    /**
     * 画笔 用于 draw分割线
     */
    private Paint mPaint;


    /**
     * 构造函数，分割线尺寸默认为1dp，
     * 通过 {@link TypedValue#applyDimension} 转换成px
     *
     * @param pContext
     * @param pOrientation 方向 水平方向 还是 垂直方向
     */
    public RecyclerDivider(Context pContext, int pOrientation) {
        // The orientation must be RecyclerView.HORIZONTAL or RecyclerView.VERTICAL; any other
        // value throws before the paint is created.
        mOrientation = pOrientation;
        if (pOrientation != RecyclerView.HORIZONTAL && pOrientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        // 1dp becomes density pixels, truncated by the int cast: a density of 3.0 gives 3px, but a
        // density of 0.75 gives 0 and no gap or line appears.
        mItemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, pContext.getResources().getDisplayMetrics());

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.BLUE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public RecyclerDivider(Context pContext, int pOrientation, int applyUnitType, int color) {
        // The default setup runs first, so the blue paint exists before setColor replaces its
        // colour, and the 1dp size is then replaced by one unit of applyUnitType.
        this(pContext, pOrientation);
        setColor(color);
        mItemSize = (int) TypedValue.applyDimension(applyUnitType, 1f, pContext.getResources().getDisplayMetrics());
    }

    /**
     * 设置条目的偏移量
     *
     * @param outRect     传入参数，直接设置 left top right bottom
     * @param view        条目的视图
     * @param parent      RecyclerView
     * @param state       RecyclerView 的当前状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // The offset goes on the trailing side of every child, including the last one, which is
        // exactly where the draw methods place their rectangles.
        if (mOrientation == RecyclerView.VERTICAL) {
            //view在哪个面 偏移多少 左上右下
            outRect.set(0, 0, 0, mItemSize);
        } else {
            outRect.set(0, 0, mItemSize, 0);
        }
    }

    /**
     * 下面两个方法回调的时机是不同的，前者绘制在条目下面
     * 后者绘制在条目上面
     *
     * @param c
     * @param parent
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        super.onDraw(c, parent);
        // Both drawing passes paint the same rectangles, so each divider is drawn beneath the
        // items and again on top of them.
        if (mOrientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        super.onDrawOver(c, parent);
        if (mOrientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Draws a vertical strip to the right of each attached child, spanning the parent's height
     * inside its padding. For example, a child whose right edge is 200 with rightMargin 8 and
     * mItemSize 3 gets a strip from x=208 to x=211. The cast requires every child to carry
     * RecyclerView.LayoutParams.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        //遍历所有的child
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int left = view.getRight() + params.rightMargin;
            int right = left + mItemSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * Mirrors drawHorizontal: each strip spans the parent's width inside its horizontal padding,
     * starts at the child's bottom plus its bottomMargin, and is mItemSize tall.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int top = view.getBottom() + params.bottomMargin;
            int bottom = top + mItemSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * 设置颜色
     *
     * @param pColor
     */
    public void setColor(int pColor) {
        // Only the colour changes here; the fill style is set again so the rectangle stays solid.
        mPaint.setColor(pColor);
        mPaint.setStyle(Paint.Style.FILL);
    }
}
