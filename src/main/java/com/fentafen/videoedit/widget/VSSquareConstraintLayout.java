/*
 * A ConstraintLayout that forces itself square: it takes its width from the parent's measure spec
 * and re-measures its children with that width as an exact size on both axes, so the height the
 * parent offers is ignored.
 */
package com.fentafen.videoedit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class VSSquareConstraintLayout extends ConstraintLayout {
    public VSSquareConstraintLayout(Context context) {
        super(context);
    }

    public VSSquareConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VSSquareConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a minimum of 0, getDefaultSize returns the spec size for AT_MOST and EXACTLY but 0
        // for UNSPECIFIED, in which case the square collapses to 0x0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // For example, a parent offering 1080 x 600 yields a 1080 x 1080 layout.
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int heightSpec = widthSpec;
        super.onMeasure(widthSpec, heightSpec);
    }
}
