/*
 * Tab text view that underlines each line of its text and can mark itself with a red dot above the
 * right end of a line. onDraw paints the underlines first and lets TextView draw the text over
 * them. It then draws the dot from the line rectangle the underline pass left in bounds.
 * Attributes decide the colour, the width, whether the line follows the baseline or the view's
 * bottom, and whether it is drawn at all.
 */
package com.pelteno.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentafen.commonview.R;
import com.fentafen.utils.system.DensityUtils;

public class UnderlineTextView extends TextView implements TabItem {

    private float underlineWidth;
    private int underlineColor;
    private Paint underlinePaint;
    private boolean isIndicator;
    private float density;
    private boolean rightRedDot = false;
    private Paint dotPaint;
    private int dotRadius;
    private Rect bounds;

    private boolean noUnderLine = false;

    public UnderlineTextView(Context context) {
        this(context, null);
    }

    public UnderlineTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        density = getContext().getResources().getDisplayMetrics().density;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UnderlinedTextView, defStyleAttr, 0);
        underlineColor = a.getColor(R.styleable.UnderlinedTextView_underlineColor, 0xffFF0000);
        underlineWidth = a.getDimension(R.styleable.UnderlinedTextView_underlineWidth, 2 * density);
        isIndicator = a.getBoolean(R.styleable.UnderlinedTextView_isIndicator, false);
        noUnderLine = a.getBoolean(R.styleable.UnderlinedTextView_noUnderLine, false);
        a.recycle();

        bounds = new Rect();
        underlinePaint = new Paint();
        underlinePaint.setStyle(Paint.Style.STROKE);
        underlinePaint.setAntiAlias(true);
        underlinePaint.setColor(underlineColor);
        underlinePaint.setStrokeWidth(underlineWidth);

        dotPaint = new Paint();
        dotPaint.setColor(Color.parseColor("#ff1616"));
        dotPaint.setAntiAlias(true);
        dotPaint.setDither(true);// 防抖动
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!noUnderLine) {
            // 1、绘制底线
            int lines = getLineCount();

            Layout layout = getLayout();
            float left;
            float stop;
            int baseline;
            for (int i = 0; i < lines; i++) {
                // getLineBounds fills bounds with this line's rectangle and returns its baseline;
                // after the loop, bounds holds the last line, which the dot then uses.
                baseline = getLineBounds(i, bounds);
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                float left1 = layout.getPrimaryHorizontal(lineStart);
                float right = layout.getPrimaryHorizontal(lineStart + 1);
                // The line runs from the first character's left to the last character's left plus
                // the first character's width, e.g. characters at x 0, 20, 40 give width 20 and a
                // line from 0 to 60.
                float width = right - left1;
                left = left1;
                stop = layout.getPrimaryHorizontal(lineEnd - 1) + width;
                if (isIndicator) {
                    // Indicator mode ignores the baseline and puts every line's underline one
                    // stroke width above the bottom of the measured view.
                    canvas.drawLine(left, getMeasuredHeight() - underlineWidth, stop, getMeasuredHeight() - underlineWidth, underlinePaint);
                } else {
                    // Otherwise the underline sits one stroke width below this line's baseline.
                    canvas.drawLine(left, baseline + underlineWidth, stop, baseline + underlineWidth, underlinePaint);
                }
            }
        }
        // Called after the underlines so the text is painted over them.
        super.onDraw(canvas);

        // 2、绘制红点
        if (rightRedDot) {
            if (noUnderLine) {
                // The underline loop was skipped, so bounds is filled here from the first line.
                getLineBounds(0, bounds);
            }
            // The dot's centre is the right edge of the line rectangle, one radius above its top.
            int y = bounds.top - dotRadius;
            int cx = bounds.right;
            canvas.drawCircle(cx, y, dotRadius, dotPaint);
        }
    }

    /**
     * 设置下划线颜色
     *
     * @param underlineColor
     */
    @Override
    public void setUnderLineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        // Guards a call made before initAttributes has created the paint.
        if (underlinePaint != null) {
            underlinePaint.setColor(underlineColor);
        }
        invalidate();
    }

    @Override
    public boolean isActiveTab() {
        // Active only when the current text equals the main_tab_home_alias string resource.
        return getText().equals(getResources().getString(R.string.main_tab_home_alias));
    }

    @Override
    public void setRightRedDot(boolean show) {
        rightRedDot = show;
        // The radius is 3.5 dp converted by DensityUtils on each call, whatever the flag.
        dotRadius = DensityUtils.dipToPx(getContext(), 3.5f);
        invalidate();
    }

    public boolean hasRightRedDot() {
        return rightRedDot;
    }

    /**
     * 获取underLineColor
     *
     * @return underLineColor
     */
    public int getUnderLineColor() {
        return underlineColor;
    }

    /**
     * 获取underlineWidth
     *
     * @return underlineWidth
     */
    public float getUnderlineWidth() {
        return underlineWidth;
    }

    /**
     * 设置underlineWidth
     *
     * @param underlineWidth
     */
    public void setUnderlineWidth(float underlineWidth) {
        // Only the stored value changes; underlinePaint keeps the stroke width set in
        // initAttributes.
        this.underlineWidth = underlineWidth;
        invalidate();
    }

}
