/*
 * Draws a round-capped 270° arc that turns a little every frame while visible; its colour comes
 * from the background colour, which is then removed so no fill is drawn.
 */
package com.pelteno.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc; its colour is the one given as background colour (in XML or setBackgroundColor).
 */
public class ProgressBarCircular extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mStartAngle;

    public ProgressBarCircular(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Only a plain colour background supplies the paint colour; otherwise the paint keeps its
        // default.
        if (getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            mPaint.setColor(((android.graphics.drawable.ColorDrawable) getBackground()).getColor());
        }
        setBackground(null);
    }

    /**
     * Overridden so the colour goes to the arc and the background stays null.
     */
    @Override
    public void setBackgroundColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth();
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mBounds, mStartAngle, 270, false, mPaint);
        // The arc advances 8° per frame; % 360 keeps the angle in range.
        mStartAngle = (mStartAngle + 8) % 360;
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
