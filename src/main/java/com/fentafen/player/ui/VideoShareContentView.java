/*
 * Builds a row of three image buttons (a replay icon and two share logos) when inflation finishes,
 * and reveals or collapses them with a pair of animator sets from ViewClickUtils. Listeners set
 * the shown flag when either animation ends, and show() and hide() read it to skip redundant
 * calls. hide() animates only after requestHide(); otherwise it snaps every icon to zero scale and
 * the row to zero alpha. hideImmediately() rebuilds the animators around the first icon alone and
 * drops the other two from layout.
 */
package com.fentafen.player.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentafen.commonbusiness.utils.ViewClickUtils;
import com.fentafen.player.R;

/**
 * convenience helper class for apply replay and share as actions
 */
public class VideoShareContentView extends LinearLayout {

    private ImageView ivOne;
    private ImageView ivTwo;
    private ImageView ivThree;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    private boolean ready = false;
    private boolean shown = false;
    private boolean hideRequested = false;
    /**
     * Initial scale of every icon, so the row starts collapsed until the show animation runs.
     */
    private float scale = 0;
    private int durationLong = 700;
    private int durationShort = 200;
    /**
     * Applied to both sides of the middle icon only, which puts one gap between each pair of
     * icons.
     */
    private int itemMargin = 20;

    /**
     * Assigned as the icons' view ids in onFinishInflate, so the three icons can be told apart by
     * id.
     */
    private int idOne = 1;
    private int idTwo = 2;
    private int idThree = 3;

    public VideoShareContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoShareContentView(Context context) {
        super(context);
    }

    /**
     * set views to invisible
     */
    private void resetViews() {
        ivOne.setScaleY(0);
        ivOne.setScaleX(0);

        ivTwo.setScaleY(0);
        ivTwo.setScaleX(0);

        ivThree.setScaleY(0);
        ivThree.setScaleX(0);

        setAlpha(0);
    }

    private void initAnimators() {
        // Index 0 is used as the show set and index 1 as the hide set.
        AnimatorSet[] animatorSets = ViewClickUtils.createAnimators(this, ivOne, ivTwo, ivThree);
        showAnimator = animatorSets[0];
        hideAnimator = animatorSets[1];
        trackShown();
    }

    // Keeps shown in step with the current show and hide animators.
    private void trackShown() {
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                shown = true;
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                shown = false;
            }
        });
    }

    public void show() {
        // shown turns true only when the show animation ends, so a call during that animation
        // starts it again.
        if (!shown) {
            ivOne.setClickable(true);
            ivTwo.setClickable(true);
            ivThree.setClickable(true);
            showAnimator.start();
        }
    }

    public void hide() {
        // hide() does nothing while a show animation is still running, because shown is still
        // false then.
        if (shown) {
            disableClicks();
            // The request is one-shot: it is cleared here, so the next hide without a fresh
            // request snaps instantly.
            if (hideRequested) {
                hideRequested = false;
                hideAnimator.start();
            } else {
                // No animation runs on this path, so no end listener will update shown; it is
                // cleared here directly.
                shown = false;
                resetViews();
            }
        }
    }

    /**
     * disable clicks on all views
     */
    public void disableClicks() {
        ivOne.setClickable(false);
        ivTwo.setClickable(false);
        ivThree.setClickable(false);
    }

    /**
     * keep only the first view, animated on its own
     */
    public void hideImmediately() {
        AnimatorSet[] animatorSets = ViewClickUtils.createAnimators(this, ivOne);
        showAnimator = animatorSets[0];
        hideAnimator = animatorSets[1];
        trackShown();
        shown = false;
        resetViews();

        ivTwo.setVisibility(GONE);
        ivThree.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ivOne = new ImageView(getContext());
        ivTwo = new ImageView(getContext());
        ivThree = new ImageView(getContext());

        ivOne.setImageResource(R.mipmap.osp_add_replay_white);
        ivTwo.setImageResource(R.mipmap.ic_twitter_logo);
        ivThree.setImageResource(R.mipmap.ic_whatsapp_logo);

        ivOne.setId(idOne);
        ivTwo.setId(idTwo);
        ivThree.setId(idThree);

        LayoutParams layoutParamsOne = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams layoutParamsTwo = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams layoutParamsThree = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        layoutParamsTwo.leftMargin = itemMargin;
        layoutParamsTwo.rightMargin = itemMargin;

        ivOne.setLayoutParams(layoutParamsOne);
        ivTwo.setLayoutParams(layoutParamsTwo);
        ivThree.setLayoutParams(layoutParamsThree);

        ivOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivThree.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ivOne.setScaleX(scale);
        ivOne.setScaleY(scale);

        ivTwo.setScaleX(scale);
        ivTwo.setScaleY(scale);

        ivThree.setScaleX(scale);
        ivThree.setScaleY(scale);

        ivOne.setClickable(false);
        ivTwo.setClickable(false);
        ivThree.setClickable(false);

        // Children are added before the animators are created, which are built from them and this
        // row.
        addView(ivOne);
        addView(ivTwo);
        addView(ivThree);

        initAnimators();
        disableClicks();
    }

    public ImageView getIvOne() {
        return ivOne;
    }

    public ImageView getIvThree() {
        return ivThree;
    }

    public ImageView getIvTwo() {
        return ivTwo;
    }

    /**
     * let the next hide run the hide animation
     */
    public void requestHide() {
        hideRequested = true;
    }
}
