package com.pelteno.view.textview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The centred text-and-icon TextView under the name the player's unlock button binds (the app's
 * com.fentafen.app.view.CenterTextView).
 */
public class CenterTextView extends com.fentafen.app.view.CenterTextView {

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
