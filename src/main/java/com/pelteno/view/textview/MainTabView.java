/*
 * Image tab for the TabItem contract. Its active state follows the view's selected state, and it
 * can draw a small red dot in its top-right corner over the image. It reads the same styled
 * attributes as UnderlineTextView and prepares a stroke paint from them. The text and
 * underline-colour calls of TabItem do nothing here. setRightRedDot sets the flag and radius and
 * invalidates, and onDraw then reads them.
 */
package com.pelteno.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fentafen.commonview.R;
import com.fentafen.utils.system.DensityUtils;

public class MainTabView extends AppCompatImageView implements TabItem {

    private float underlineWidth;
    private int underlineColor;
    private Paint strokePaint;
    private boolean isIndicator;
    private float density;
    private boolean rightRedDot = false;
    private Paint dotPaint;
    private int dotRadius;
    private Rect bounds;

    private boolean noUnderLine = false;

    public MainTabView(Context context) {
        this(context, null);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // The underline width defaults to 2 dp, turned into pixels with the display density.
        density = getContext().getResources().getDisplayMetrics().density;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UnderlinedTextView, defStyleAttr, 0);
        underlineColor = a.getColor(R.styleable.UnderlinedTextView_underlineColor, 0xffFF0000);
        underlineWidth = a.getDimension(R.styleable.UnderlinedTextView_underlineWidth, 2 * density);
        isIndicator = a.getBoolean(R.styleable.UnderlinedTextView_isIndicator, false);
        noUnderLine = a.getBoolean(R.styleable.UnderlinedTextView_noUnderLine, false);
        a.recycle();

        bounds = new Rect();
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(underlineColor);
        strokePaint.setStrokeWidth(underlineWidth);

        dotPaint = new Paint();
        dotPaint.setColor(Color.parseColor("#ff1616"));
        dotPaint.setAntiAlias(true);
        dotPaint.setDither(true);// 防抖动
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The image is drawn first, so the dot lands on top of it.
        if (rightRedDot) {
            // The dot centre is the right edge of bounds, one radius above its top. bounds is set
            // here so the whole dot sits inside the top-right corner of the view.
            bounds.set(0, 2 * dotRadius, getWidth() - dotRadius, getHeight());
            // With a 7 px radius, bounds.top is 14, so y is 7 and cx is getWidth() - 7, and the
            // dot touches the top and right edges.
            int y = bounds.top - dotRadius;
            int cx = bounds.right;
            canvas.drawCircle(cx, y, dotRadius, dotPaint);
        }
    }

    /**
     * Accepted for TabItem but does nothing; the view keeps the colour read from attributes.
     */
    @Override
    public void setUnderLineColor(int color) {
    }

    @Override
    public boolean isActiveTab() {
        return isSelected();
    }

    /**
     * No-op, and getText returns null, because this tab shows an image rather than text.
     */
    @Override
    public void setText(int text) {
    }

    @Override
    public CharSequence getText() {
        return null;
    }

    @Override
    public void setRightRedDot(boolean show) {
        rightRedDot = show;
        // The radius is recomputed on each call as 3.5 dp converted by DensityUtils, whatever the
        // flag, and invalidate makes onDraw show or hide the dot.
        dotRadius = DensityUtils.dipToPx(getContext(), 3.5f);
        invalidate();
    }

    public boolean hasRightRedDot() {
        return rightRedDot;
    }

    /** The home tab while active: a tap on it refreshes the feed it shows. */
    public boolean isRefreshState() {
        return isActiveTab();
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
        // Only the stored value changes; strokePaint keeps the width set in initAttributes.
        this.underlineWidth = underlineWidth;
        invalidate();
    }

}
