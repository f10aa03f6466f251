/*
 * Builds one round ImageView per menu item, stacks them all in the bottom-right corner with the
 * main button drawn on top, and moves the sub buttons out along an arc when the menu opens.
 * setButtonItems creates the views and their click handlers. A click on the main button calls
 * expand or collapse; a click on a sub button collapses the menu and reports the button's index.
 * offsetOf turns an index into an x/y offset from the main button's centre, which both expand and
 * getSubButtonRect use. mExpanded is the open state shared by the click handler, expand and
 * collapse.
 */
package com.pelteno.view.sectormenu;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A round main button in the bottom-right corner; tapping it fans the other buttons out on an arc (from
 * startAngle to endAngle, counter-clockwise from the right, at radius dp) and tapping again folds them.
 */
public class SectorMenuButton extends FrameLayout {
    /**
     * Pixels per dp, used for every size and for the radius.
     */
    private final float mDensity;
    /**
     * Index 0 is the main button, followed by the sub buttons in item order, so list indices match
     * item indices.
     */
    private final List<ImageView> mButtons = new ArrayList<>();
    private SectorMenuListener mListener;
    /**
     * By default the arc is a quarter circle from straight up (90) to straight left (180), at a
     * radius of 100 dp.
     */
    private int mStartAngle = 90;
    private int mEndAngle = 180;
    private int mRadiusDp = 100;
    private final int mMainSize;
    private final int mSubSize;
    private final int mMargin;
    private boolean mExpanded;

    public SectorMenuButton(Context context) {
        this(context, null);
    }

    public SectorMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        // The main button is 56 dp and each sub button 44 dp, placed 16 dp from the right and
        // bottom edges.
        mMainSize = (int) (56 * mDensity);
        mSubSize = (int) (44 * mDensity);
        mMargin = (int) (16 * mDensity);
    }

    /**
     * New values apply from the next expand and getSubButtonRect; buttons that are already open
     * keep their place.
     */
    public void setMenuShape(int startAngle, int endAngle, int radiusDp) {
        mStartAngle = startAngle;
        mEndAngle = endAngle;
        mRadiusDp = radiusDp;
    }

    /** The first item is the main button, the others its sub buttons. */
    public void setButtonItems(List<SectorMenuItem> items) {
        removeAllViews();
        mButtons.clear();
        // Items are added last to first, so the main button (item 0) is added last and drawn above
        // the folded sub buttons.
        for (int i = items.size() - 1; i >= 0; i--) {
            SectorMenuItem item = items.get(i);
            final int index = i;
            ImageView button = new ImageView(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(item.color);
            button.setBackground(circle);
            button.setImageDrawable(item.icon);
            button.setRotation(item.rotation);
            button.setScaleType(ImageView.ScaleType.CENTER);
            int size = i == 0 ? mMainSize : mSubSize;
            LayoutParams lp = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT);
            // Smaller buttons get extra margin of half the size difference, so every button's
            // centre matches the main button's. Example at density 2: main 112 px, sub 88 px,
            // margin 32 + 12 = 44 px.
            lp.setMargins(0, 0, mMargin + (mMainSize - size) / 2, mMargin + (mMainSize - size) / 2);
            addView(button, lp);
            if (i > 0) {
                // Sub buttons start hidden behind the main button.
                button.setVisibility(INVISIBLE);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is captured for each button, so each handler knows its own item index.
                    if (index == 0) {
                        if (mExpanded) {
                            collapse();
                        } else {
                            expand();
                        }
                        // The listener hears the main click after expand or collapse has started.
                        if (mListener != null) {
                            mListener.onMainButtonClick();
                        }
                    } else {
                        // A sub click folds the menu first, so onMenuCollapse reaches the listener
                        // before onSubButtonClick.
                        collapse();
                        if (mListener != null) {
                            mListener.onSubButtonClick(index);
                        }
                    }
                }
            });
            // Inserting at 0 while walking backwards leaves the list in item order.
            mButtons.add(0, button);
        }
    }

    public void setButtonEventListener(SectorMenuListener listener) {
        mListener = listener;
    }

    /** Where sub button index sits when the menu is open: x to the right, y downwards, in pixels. */
    private float[] offsetOf(int index) {
        // Sub buttons are spread evenly: sub button index sits at startAngle plus (index -
        // 1)/(count - 1) of the sweep, and a single sub button sits at startAngle. Example: three
        // sub buttons from 90 to 180 sit at 90, 135 and 180 degrees.
        int count = mButtons.size() - 1;
        double angle = Math.toRadians(count <= 1 ? mStartAngle
                : mStartAngle + (mEndAngle - mStartAngle) * (index - 1) / (double) (count - 1));
        float radius = mRadiusDp * mDensity;
        // y is negated because screen y grows downwards, so 90 degrees points straight up.
        // Example: 100 dp at density 2 and 180 degrees gives (-200, about 0).
        return new float[]{(float) (radius * Math.cos(angle)), (float) (-radius * Math.sin(angle))};
    }

    private void expand() {
        mExpanded = true;
        for (int i = 1; i < mButtons.size(); i++) {
            float[] offset = offsetOf(i);
            ImageView button = mButtons.get(i);
            // Each sub button is made visible before it moves out, so the slide can be seen.
            button.setVisibility(VISIBLE);
            button.animate().translationX(offset[0]).translationY(offset[1]).setDuration(200).start();
        }
        // The main button turns 45 degrees while the menu is open and back to 0 when it folds.
        mButtons.get(0).animate().rotation(45).setDuration(200).start();
    }

    public void collapse() {
        // A call while the menu is folded does nothing, so onMenuCollapse fires only for a real
        // fold.
        if (!mExpanded) {
            return;
        }
        mExpanded = false;
        for (int i = 1; i < mButtons.size(); i++) {
            final ImageView button = mButtons.get(i);
            button.animate().translationX(0).translationY(0).setDuration(200)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // Each sub button is hidden only after it has slid back under the main
                            // button.
                            button.setVisibility(INVISIBLE);
                        }
                    }).start();
        }
        mButtons.get(0).animate().rotation(0).setDuration(200).start();
        if (mListener != null) {
            mListener.onMenuCollapse();
        }
    }

    /** The open position of sub button index, in this view's coordinates. */
    public RectF getSubButtonRect(int index) {
        float[] offset = offsetOf(index);
        // The centre is the main button's centre plus the open offset; it depends on getWidth and
        // getHeight, so it is only meaningful after layout.
        float centerX = getWidth() - mMargin - mMainSize / 2f + offset[0];
        float centerY = getHeight() - mMargin - mMainSize / 2f + offset[1];
        return new RectF(centerX - mSubSize / 2f, centerY - mSubSize / 2f, centerX + mSubSize / 2f, centerY + mSubSize / 2f);
    }

    public int getSubButtonSize() {
        return mSubSize;
    }
}
