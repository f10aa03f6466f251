/*
 * ImageSpan that vertically centers its drawable within the text line rather than sitting on the
 * baseline. getSize reshapes the line's font metrics around the drawable's height, and draw then
 * places the drawable midway between the line's top and bottom.
 */
package com.fentafen.commonbusiness.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centers the drawable in the line box; for example, top 0, bottom 60 and a drawable
        // bottom of 40 give transY 10, so the drawable spans 10 to 50.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    // 重写此方法以达到使图片居中
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        // fm is null when only the width is asked for, so the metrics are changed only when layout
        // requests them.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // ascent and descent together equal the drawable's height, centered fontHeight/4 above
            // the baseline; for example, drHeight 40 and fontHeight 40 give top 10 and bottom 30,
            // so the line reserves 30 above and 10 below.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The advance width is the bounds' right edge.
        return rect.right;
    }
}
