/*
 * Pager tab title that blends its text color from the normal to the selected color as paging
 * progresses, and, once setSelectSize gets two different positive sizes, also scales between 0.9
 * and 1.2. The enter and leave callbacks drive both effects, while an optional red dot is drawn
 * after the text at the right end of its first line.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.AccelerateInterpolator;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;

/**
 * 带文字颜色渐变的标题，可在右上角显示红点
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    private boolean showRedDot = false;
    private int showRedDotR;
    private Paint mRedDotPaint;
    private Rect mRect = new Rect();

    /**
     * Only compared in canChangeTextSzie; their values never set the scale, which stays fixed at
     * 0.9 to 1.2.
     */
    private int selectSize;
    private int normalSize;
    private AccelerateInterpolator interpolator;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        mRedDotPaint = new Paint();
        mRedDotPaint.setColor(Color.parseColor("#ff1616"));
        //抗锯齿
        mRedDotPaint.setAntiAlias(true);
        mRedDotPaint.setDither(true);
        mRedDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Selection callbacks do nothing; color and scale come only from onEnter and onLeave.
     */
    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {  // 进入效果
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
        if (canChangeTextSzie()) {
            // Scale grows linearly with enterPercent, e.g. 0.5 gives delta 0.15 and scale 1.05.
            float delta = enterPercent * (1.2f - 0.9f);
            setScaleX(0.9f + delta);
            setScaleY(0.9f + delta);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {  // 离开效果
        // Colors are swapped against onEnter, so leavePercent 1 lands on the normal color.
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
        if (canChangeTextSzie()) {
            float delta = leavePercent * (1.2f - 0.9f);
            setScaleX(1.2f - delta);
            setScaleY(1.2f - delta);
        }
    }

    /**
     * 是否能改变字体大小
     */
    private boolean canChangeTextSzie() {
        // Both sizes default to 0, so scaling stays off until setSelectSize is called.
        return !(selectSize == normalSize || normalSize <= 0 || selectSize <= 0);
    }

    public void setRightRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
        // Radius is 3dp, e.g. 6px at density 2.
        showRedDotR = dipToPx(getContext(), 3);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRedDot) {
            getLineBounds(0, mRect);
            // Centered one radius above the line top, the circle sits on top of the first text
            // line's right end.
            canvas.drawCircle(mRect.right, mRect.top - showRedDotR, showRedDotR, mRedDotPaint);
        }
    }

    public static int dipToPx(Context context, int dip) {
        if (context == null) {
            // Without a context the dip value is returned unscaled.
            return (dip);
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 3 × 2.75 = 8.25 gives 8.
        return (int) (dip * scale + 0.5f);
    }

    public void setSelectSize(int selectSize, int normalSize) {
        this.selectSize = selectSize;
        this.normalSize = normalSize;
    }
}
