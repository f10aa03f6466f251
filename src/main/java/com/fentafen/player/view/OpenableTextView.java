/*
 * Text view that behaves as AppCompatTextView does; the one- and two-argument constructors chain
 * to the three-argument one, which hands attributes and style to the superclass.
 */
package com.fentafen.player.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OpenableTextView extends AppCompatTextView {

    public OpenableTextView(Context context) {
        this(context, null);
    }

    public OpenableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }

    public void set() {

    }

}
