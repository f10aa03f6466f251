/*
 * Shows a short text in a popup that takes neither focus nor touches, lifts it while it fades, and
 * dismisses the popup when the animation ends.
 */
package com.fentafen.player.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "+1" / "-1" that rises and fades above a like button.
 */
public class GoodView extends PopupWindow {
    private static final int DURATION = 800;
    private final TextView mTextView;

    public GoodView(Context context) {
        super(context);
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.RED);
        mTextView.setTextSize(14);
        setContentView(mTextView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setTouchable(false);
        setBackgroundDrawable(null);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * Shows the text over the anchor, rising and fading out, then closes.
     */
    public void show(View anchor) {
        // A popup still showing from an earlier tap is closed first, so the new one starts again
        // from the anchor.
        if (isShowing()) {
            dismiss();
        }
        // Offsets the popup half the anchor's width to the right and two anchor heights up from
        // its bottom edge, which puts it one height above the anchor; a 40 px anchor moves it 80
        // px up.
        showAsDropDown(anchor, anchor.getWidth() / 2, -anchor.getHeight() * 2);
        // These are reset because a reused popup keeps the alpha and offset its last animation
        // ended with.
        mTextView.setAlpha(1f);
        mTextView.setTranslationY(0f);
        mTextView.animate().translationY(-anchor.getHeight()).alpha(0f).setDuration(DURATION)
                .withEndAction(this::dismiss).start();
    }
}
