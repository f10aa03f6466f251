/*
 * An ImageView whose height is measured with the same constraint as its width.
 */
package com.pelteno.view.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image as tall as it is wide (grid covers).
 */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice means an exact width of 200 also offers exactly 200 for the
        // height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
