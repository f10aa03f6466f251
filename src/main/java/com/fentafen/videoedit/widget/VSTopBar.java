/*
 * The constructor builds the three children in code, with no layout file. They are a 48 dp square
 * back image pinned left, a wrap-content FrameLayout centred in the bar, and a 48 dp high text
 * view pinned right that starts hidden. The other methods only set content, visibility or a click
 * listener on one of these children. A page fills the centre with setCentreLayout and wires each
 * child's clicks separately.
 */
package com.fentafen.videoedit.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentafen.videoedit.R;

/**
 * The top bar of the video pages: a back button on the left, a centre area that takes a layout,
 * and a text button on the right.
 */
public class VSTopBar extends RelativeLayout {

    private final ImageView left;
    private final FrameLayout centre;
    private final TextView right;

    public VSTopBar(Context context) {
        this(context, null);
    }

    public VSTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in px; e.g. density 2.0 gives 96 px, used for both sides of the back button and
        // for the right button's height.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        left = new ImageView(context);
        left.setImageResource(R.drawable.video_editor_back_icon);
        // CENTER draws the icon at its own size inside the square instead of scaling it.
        left.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(left, lp);
        centre = new FrameLayout(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(centre, lp);
        right = new TextView(context);
        right.setGravity(Gravity.CENTER);
        // Starts gone, so no right button shows until setRightText is called with visible true.
        right.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(right, lp);
    }

    public void setCentreLayout(int layoutRes) {
        // Clears what an earlier call inflated, so each call leaves only the new layout.
        centre.removeAllViews();
        // attachToRoot true adds the inflated views to centre at once.
        LayoutInflater.from(getContext()).inflate(layoutRes, centre, true);
    }

    public void setCentreVisibility(boolean visible) {
        centre.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * resId replaces the default back icon, and visibility is set on every call.
     */
    public void setLeftImage(int resId, boolean visible) {
        left.setImageResource(resId);
        left.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightText(int resId, boolean visible) {
        // setText(int) takes a string resource id.
        right.setText(resId);
        right.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTextColor(ColorStateList colors) {
        right.setTextColor(colors);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setOnCentreClickListener(View.OnClickListener listener) {
        centre.setOnClickListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }
}
