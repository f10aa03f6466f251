/*
 * Draws a faint full ring, then a coloured arc from the top for the progress, and in the middle
 * the percentage, a tick or a cross depending on mState; setProgress, finishSuccess and finishFail
 * change that state and redraw.
 */
package com.pelteno.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with the progress (0 to 100) and shows the percentage; at the end a tick
 * (success) or a cross (failure) takes the number's place.
 */
public class RoundProgressBar extends View {
    private static final int STATE_RUNNING = 0;
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_FAIL = 2;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;
    private int mState = STATE_RUNNING;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(3 * density);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // This stroke width is for the tick and cross lines drawn with the text paint.
        mTextPaint.setStrokeWidth(3 * density);
    }

    public void setProgress(int progress) {
        // Clamped to 0 to 100 (150 becomes 100, -5 becomes 0) and always back to the running
        // state, so a later setProgress hides a tick or cross.
        mProgress = Math.max(0, Math.min(100, progress));
        mState = STATE_RUNNING;
        invalidate();
    }


    public void finishSuccess() {
        mProgress = 100;
        mState = STATE_SUCCESS;
        invalidate();
    }

    public void finishFail() {
        // Progress is kept, so the red arc stops where the work stopped.
        mState = STATE_FAIL;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mRingPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        mRingPaint.setColor(Color.parseColor("#55FFFFFF"));
        canvas.drawOval(mOval, mRingPaint);
        mRingPaint.setColor(mState == STATE_FAIL ? Color.parseColor("#FFFF5050") : Color.parseColor("#FFFD415F"));
        // The sweep starts at -90 (top) and runs clockwise; progress 25 gives 360*25/100 = 90°.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mRingPaint);
        // Mark size is a third of the smaller half-side, e.g. 18 for a 108-wide square view.
        float r = Math.min(cx, cy) / 3;
        if (mState == STATE_SUCCESS) {
            canvas.drawLine(cx - r, cy, cx - r / 3, cy + r * 2 / 3, mTextPaint);
            canvas.drawLine(cx - r / 3, cy + r * 2 / 3, cx + r, cy - r / 2, mTextPaint);
        } else if (mState == STATE_FAIL) {
            canvas.drawLine(cx - r, cy - r, cx + r, cy + r, mTextPaint);
            canvas.drawLine(cx - r, cy + r, cx + r, cy - r, mTextPaint);
        } else {
            // Shifting the baseline by half of ascent plus descent centres the text vertically on
            // cy.
            canvas.drawText(mProgress + "%", cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        }
    }
}
