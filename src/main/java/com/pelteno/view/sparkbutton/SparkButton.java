/*
 * Holds one full-size ImageView whose selected state is the on/off flag. The layout is its own
 * click listener, so a tap anywhere on it flips that state.
 */
package com.pelteno.view.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A like button: an icon that toggles on and off when tapped, popping (shrink, then overshoot back) as it
 * turns on.
 */
public class SparkButton extends FrameLayout implements View.OnClickListener {
    private final ImageView mIcon;

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The icon's selected state is the only toggle state kept.
        boolean checked = !mIcon.isSelected();
        mIcon.setSelected(checked);
        if (checked) {
            // Turning on starts the icon at 60% size and springs it past full size before it
            // settles; turning off is not animated.
            mIcon.setScaleX(0.6f);
            mIcon.setScaleY(0.6f);
            mIcon.animate().scaleX(1f).scaleY(1f).setDuration(300)
                    .setInterpolator(new android.view.animation.OvershootInterpolator(4f)).start();
        }
    }
}
