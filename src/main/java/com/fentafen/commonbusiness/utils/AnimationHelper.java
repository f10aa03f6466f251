package com.fentafen.commonbusiness.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Small animations: a tap response on a button, and showing/hiding a panel with its items one
 * after another.
 */
public class AnimationHelper {

    /** The view shrinks a little and springs back. */
    public static void responseBtnAnimation(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.85f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.85f, 1f));
        set.setDuration(200);
        set.start();
    }

    /**
     * [0] shows the panel and then its items one by one (rising in); [1] hides them the other way.
     */
    public static AnimatorSet[] sequanAni(ViewGroup group, View[] views) {
        List<Animator> show = new ArrayList<>();
        List<Animator> hide = new ArrayList<>();
        show.add(ObjectAnimator.ofFloat(group, View.ALPHA, 0f, 1f).setDuration(150));
        for (View view : views) {
            AnimatorSet in = new AnimatorSet();
            in.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f),
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 60f, 0f));
            in.setDuration(120);
            show.add(in);
            AnimatorSet out = new AnimatorSet();
            out.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f),
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, 60f));
            out.setDuration(100);
            hide.add(0, out);
        }
        hide.add(ObjectAnimator.ofFloat(group, View.ALPHA, 1f, 0f).setDuration(150));
        AnimatorSet showSet = new AnimatorSet();
        showSet.playSequentially(show);
        AnimatorSet hideSet = new AnimatorSet();
        hideSet.playSequentially(hide);
        return new AnimatorSet[]{showSet, hideSet};
    }
}
