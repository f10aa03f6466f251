package com.pelteno.view.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Ready-made animations.
 */
public class OptAnimationLoader {

    /**
     * The view turns once about its vertical axis in durationMs (over and over when repeat is set); the
     * caller starts and cancels it.
     */
    public static AnimatorSet loadFlipAnimation(Context context, View view, boolean repeat, long durationMs) {
        view.setCameraDistance(8000 * context.getResources().getDisplayMetrics().density);
        ObjectAnimator flip = ObjectAnimator.ofFloat(view, View.ROTATION_Y, 0f, 360f);
        flip.setDuration(durationMs);
        flip.setRepeatCount(repeat ? ObjectAnimator.INFINITE : 0);
        AnimatorSet set = new AnimatorSet();
        set.play(flip);
        return set;
    }
}
