/*
 * Draws a fixed label as a filled rounded-rectangle badge in place of the spanned characters, and
 * never reads those characters. The constructor converts the dp and sp sizes to pixels, measures
 * the badge width from the label and builds both paints. getSize then reserves left margin plus
 * badge width plus right margin, and draw centres the badge on the surrounding line's text box.
 * With a null or empty label the constructor stops early, so getSize yields 0, draw does nothing
 * and both margin setters are ignored.
 */
package com.fentafen.commonbusiness.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import com.fentafen.commonbusiness.R;

public class VerticalTextSpan extends ReplacementSpan {

    /**
     * Size in sp used by the three-argument constructor.
     */
    private final static int DEFAULT_TEXT_SIZE = 13;

    private Context mContext;
    private Paint mBgPaint;
    private Paint mTextPaint;
    private int mBgColorResId;
    private int mTextColorResId;
    private RectF mBgRect;
    private float mTextSize;
    private float mRadius;
    private float mBgWidth;
    private float mBgHeight;
    private float mLeftMargin = 0;
    private float mRightMargin;
    private String mText;

    public VerticalTextSpan(Context context, int bgColorResId, String text) {
        this(context, bgColorResId, text, DEFAULT_TEXT_SIZE);
    }

    public VerticalTextSpan(Context context, int bgColorResId, String text, int textSize) {
        if (TextUtils.isEmpty(text)) return;
        initDefaultValue(context, bgColorResId, text, textSize);
        // Must run after initDefaultValue because it reads mContext, mTextSize and mBgHeight.
        mBgWidth = caculateBgWidth(text);
        initPaint();
        mBgRect = new RectF();
    }

    /**
     * A label longer than one character gets its measured text bounds plus 4dp of padding on each
     * side; e.g. bounds of 30px at density 2 give 30 + 8 * 2 = 46px. A single character uses the
     * badge height instead, which makes the badge square.
     */
    private float caculateBgWidth(String text) {
        float width;
        if (text.length() > 1) {
            Rect targetRect = new Rect();
            Paint paint = new Paint();
            paint.setTextSize(mTextSize);
            paint.getTextBounds(text, 0, text.length(), targetRect);
            float left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
            width = targetRect.width() + left * 2;
        } else {
            width = mBgHeight;
        }
        return width;
    }

    private void initDefaultValue(Context context, int bgColorResId, String text, int textSize) {
        // Keeps the application context rather than the one passed in, so the span does not hold
        // the caller's context.
        mContext = context.getApplicationContext();
        mBgColorResId = bgColorResId;
        mText = text;
        mBgHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources().getDisplayMetrics());
        // Zero dp, so there is no right gap unless setRightMarginDpValue sets one.
        mRightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, mContext.getResources().getDisplayMetrics());
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, mContext.getResources().getDisplayMetrics());
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, mContext.getResources().getDisplayMetrics());
        // The label colour is fixed; only the background colour comes from the caller.
        mTextColorResId = R.color.pv_white;

    }

    private void initPaint() {
        mBgPaint = new Paint();
        mBgPaint.setColor(mContext.getResources().getColor(mBgColorResId));
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setAntiAlias(true);

        mTextPaint = new TextPaint();
        mTextPaint.setColor(mContext.getResources().getColor(mTextColorResId));
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        // Centre alignment makes the x passed to drawText the horizontal middle of the label.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (TextUtils.isEmpty(mText)) return;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // y is the baseline and ascent is negative, so this centres the badge on the line's
        // ascent-to-descent box. E.g. ascent -30, descent 8 and badge 30 give newY = y + 4 - 30 =
        // y - 26, so the badge spans y-26 to y+4 around the box centre y-11.
        float newY = y + (fontMetrics.descent - fontMetrics.ascent - mBgHeight) / 2 + fontMetrics.ascent;
        float newX = x + mLeftMargin;
        mBgRect.set(newX, newY, newX + mBgWidth, newY + mBgHeight);
        canvas.drawRoundRect(mBgRect, mRadius, mRadius, mBgPaint);

        Paint.FontMetrics tfm = mTextPaint.getFontMetrics();
        float tfmHeight = tfm.bottom - tfm.top;
        // Centres the label's top-to-bottom box inside the badge; subtracting the negative tfm.top
        // turns the top of that box into a baseline.
        canvas.drawText(mText, newX + mBgWidth / 2f, newY + (mBgHeight - tfmHeight) / 2 - tfm.top, mTextPaint);

    }

    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is truncated to int, and fm is left untouched, so the line height comes from
        // the surrounding text.
        return (int) (mLeftMargin + mBgWidth + mRightMargin);
    }

    /**
     * dp to px
     */
    public void setLeftMargin(int value) {
        // The value is in dp and is ignored when the constructor returned early.
        if (mContext == null) return;
        mLeftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    /**
     * dp to px
     */
    public void setRightMarginDpValue(int dpValue) {
        // Same dp conversion as setLeftMargin, with the same early return.
        if (mContext == null) return;
        mRightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
    }
}
