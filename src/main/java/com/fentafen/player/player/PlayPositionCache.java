package com.fentafen.player.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Where the inline player stood before it was enlarged, so it can return to the card, and whether
 * a move animation is running (one at a time).
 */
public class PlayPositionCache {
    private static int sCachedX;
    private static int sCachedY;
    private static boolean sPositionValid;
    private static boolean sBusy;

    private PlayPositionCache() {
    }

    public static void savePosition(int x, int y) {
        sCachedX = x;
        sCachedY = y;
        sPositionValid = true;
    }

    public static boolean isPositionValid() {
        return sPositionValid;
    }

    public static int getCachedX() {
        return sCachedX;
    }

    public static int getCachedY() {
        return sCachedY;
    }

    public static void clearPosition() {
        sPositionValid = false;
    }

    public static boolean isIdle() {
        return !sBusy;
    }

    public static void markBusy() {
        sBusy = true;
    }

    /**
     * Starts the move animation; the cache is busy until it ends.
     */
    public static void startAnimation(Animator animator) {
        sBusy = true;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                sBusy = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                sBusy = false;
            }
        });
        animator.start();
    }
}
