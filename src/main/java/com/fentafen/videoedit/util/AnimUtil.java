/*
 * Slides editor bottom panels in and out vertically by animating translationY for 200 ms. Showing
 * runs from the view's height down to zero, and hiding runs from zero up to the height, either on
 * a later message-queue pass or at once with a caller-supplied listener.
 */
package com.fentafen.videoedit.util;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimUtil {

    /**
     * 显示可设置Editor
     */
    public static void showEditorBottomView(View bottomView) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomView, "translationY", CommonUtil.getViewHeight(bottomView), 0);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * 隐藏可设置Editor
     */
    public static void hideEditorBottomView(final View bottomView) {


        // Posting defers the getHeight read to a later message-queue pass, after pending layout
        // has had a chance to run, so the slide distance is taken from a laid-out view.
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                int height = bottomView.getHeight();
                ObjectAnimator animator = ObjectAnimator.ofFloat(bottomView, "translationY", 0, height);
                animator.setDuration(200);
                animator.start();
            }
        });
    }

    /**
     * 隐藏 并且 设置回调
     *
     * @param view
     * @param listenerAdapter 回调
     */

    public static void hideViewCallback(final View view, AnimatorListenerAdapter listenerAdapter) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, CommonUtil.getViewHeight(view));
        animator.setDuration(200);
        animator.start();
        // The listener is added after start(), while the 200 ms run is still in progress, so its
        // end callback is still delivered.
        animator.addListener(listenerAdapter);
    }
}
