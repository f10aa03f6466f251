package com.fentafen.commonbusiness.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Click helpers of the cards: a short press feedback, a double-tap guard, and the show/hide
 * animations of the share icons.
 */
public class ViewClickUtils {
    private static final long DOUBLE_CLICK_GUARD_MS = 500;

    /** Shrinks the view a little and lets it spring back. */
    public static void playClickFeedback(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.85f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.85f, 1f));
        set.setDuration(200);
        set.start();
    }

    /** Turns the view's clicks off for a moment so a double tap acts once. */
    public static void preventDoubleClick(final View view) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, DOUBLE_CLICK_GUARD_MS);
    }

    /**
     * [0] shows: the container fades in and the icons grow from 0 to full size; [1] hides: the
     * reverse.
     */
    public static AnimatorSet[] createAnimators(View container, View... icons) {
        AnimatorSet show = new AnimatorSet();
        AnimatorSet hide = new AnimatorSet();
        AnimatorSet.Builder showBuilder = show.play(ObjectAnimator.ofFloat(container, "alpha", 0f, 1f));
        AnimatorSet.Builder hideBuilder = hide.play(ObjectAnimator.ofFloat(container, "alpha", 1f, 0f));
        for (View icon : icons) {
            showBuilder.with(ObjectAnimator.ofFloat(icon, "scaleX", 0f, 1f)).with(ObjectAnimator.ofFloat(icon, "scaleY", 0f, 1f));
            hideBuilder.with(ObjectAnimator.ofFloat(icon, "scaleX", 1f, 0f)).with(ObjectAnimator.ofFloat(icon, "scaleY", 1f, 0f));
        }
        show.setDuration(300);
        hide.setDuration(300);
        return new AnimatorSet[]{show, hide};
    }
}
