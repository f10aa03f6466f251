package com.pelteno.view.recyclerview.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The collapsing-header layout of the profile and group pages (ScrollableRLayout under the name the
 * screens use).
 */
public class ScrollableLayout extends ScrollableRLayout {

    public ScrollableLayout(Context context) {
        super(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
