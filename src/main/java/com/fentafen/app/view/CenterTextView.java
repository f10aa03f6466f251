/*
 * Centers a text view's text and its compound drawable as one block. Before normal drawing, onDraw
 * measures the text, the drawable's intrinsic size and the drawable padding, then shifts the
 * canvas by half of the space left over. Left and right drawables shift it horizontally and a top
 * drawable shifts it vertically; the shifts add up when several are set.
 */
package com.fentafen.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that keeps its text and compound drawable centered together.
 */
public class CenterTextView extends AppCompatTextView {
    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // The array order is left, top, right, bottom, as getCompoundDrawables returns it.
            Drawable drawableLeft = drawables[0];
            Drawable drawableTop = drawables[1];
            Drawable drawableRight = drawables[2];
            Drawable drawableBottom = drawables[3];

            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Example: width 300, text 100, drawable 40 and padding 10 give a body of 150, so
                // the canvas moves 75 to the right.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }

            if (drawableRight != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float drawableWidth = drawableRight.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Sets the right padding so the content area is exactly bodyWidth wide; with width
                // 300, left padding 20 and body 150, it becomes 130.
                int paddingRight = (int)(getWidth() - bodyWidth) - getPaddingLeft();
                if (paddingRight != getPaddingRight()) {
                    setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
                }
                canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
            }

            if(drawableTop != null){
                Rect rect = new Rect();
                String strText = getText().toString();
                // Uses the tight glyph bounds of the text, not the line height, for the height of
                // the block.
                getPaint().getTextBounds(strText, 0, strText.length(), rect);
                int drawablePadding = getCompoundDrawablePadding();
                int drawableHeight = drawableTop.getIntrinsicHeight();
                float bodyHeight = rect.height() + drawableHeight + drawablePadding;
                canvas.translate(0, (getHeight() - bodyHeight)/2-10);
            }
        }
        // Runs after the translations, so the text and drawables move together.
        super.onDraw(canvas);
    }
}
