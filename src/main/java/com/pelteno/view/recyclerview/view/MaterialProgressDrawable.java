package com.pelteno.view.recyclerview.view;

import android.content.Context;
import android.view.View;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * The Material spinner (an arc that grows, shrinks and turns) drawn into an ImageView of the given parent.
 */
public class MaterialProgressDrawable extends CircularProgressDrawable {
    /** updateSizes: 56dp spinner. */
    public static final int LARGE = 0;

    private final View mParent;

    public MaterialProgressDrawable(Context context, View parent) {
        super(context);
        mParent = parent;
    }

    /** LARGE (0) or the default 40dp spinner. */
    public void updateSizes(int size) {
        setStyle(size == LARGE ? CircularProgressDrawable.LARGE : CircularProgressDrawable.DEFAULT);
        mParent.invalidate();
    }

    public void showArrow(boolean show) {
        setArrowEnabled(show);
    }
}
