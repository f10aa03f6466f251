/*
 * Keeps process-wide static state for page-switch animations: an x/y offset pair with an unset
 * sentinel, click timestamps for square play and for tabs, and an animation duration derived from
 * the offset. allowSquarePlay and allowChangeTab block one action until twice the current duration
 * has passed since the other was clicked. setVerticalXY records the offset and recomputes the
 * duration, and reset or resetXY return the pair to the unset state.
 */
package com.fentafen.player.player;

import android.animation.Animator;
import android.view.animation.LinearInterpolator;

import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.utils.logger.DebugLog;

public class BasePageHelp {
    private static final String TAG = "BasePageHelp";
    /**
     * Sentinel for an unset coordinate; isValid requires both x and y to differ from it.
     */
    private static final int INIT_VALUE = -65670;
    private static long animationDuration = 400;
    private static long square_play_click_timestamp;
    private static long tab_click_timestamp;
    private static int verticalX = INIT_VALUE;
    private static int verticalY = INIT_VALUE;
    private static int mNetworkTipsLayoutHeight;

    public static int getVerticalX() {
        return verticalX;
    }

    public static int getVerticalY() {
        return verticalY;
    }

    public static boolean isValid() {
        return verticalX != INIT_VALUE &&
                verticalY != INIT_VALUE;
    }

    public static void onSquarePlayClick() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "animation kgPlayerSquare onClick");
        }
        square_play_click_timestamp = System.currentTimeMillis();
    }

    public static void onTabClick() {
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "animation mainActivity onClick");
        }
        tab_click_timestamp = System.currentTimeMillis();
    }

    public static void startAnim(Animator anim) {
        // Uses the duration from the latest setVerticalXY call, or the starting 400 ms.
        anim.setDuration(animationDuration);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }

    public static boolean allowSquarePlay() {
        // Example: with a 400 ms duration, square play is allowed only more than 800 ms after the
        // last tab click.
        return System.currentTimeMillis() - tab_click_timestamp > animationDuration * 2;
    }

    public static boolean allowChangeTab() {
        return System.currentTimeMillis() - square_play_click_timestamp > animationDuration * 2;
    }

    public static int getNetworkTipsLayoutHeight() {
        return mNetworkTipsLayoutHeight;
    }

    public static void showOrHideNetworkTipsLayout(boolean visible) {
    }

    public static void reset() {
        verticalX = INIT_VALUE;
        verticalY = INIT_VALUE;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "reset");
        }
    }

    public static void resetXY() {
        verticalX = INIT_VALUE;
        verticalY = INIT_VALUE;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "reset xy");
        }
    }

    public static void setVerticalXY(int x, int y) {
        //从下往上滑和从上往下滑
        verticalX = x;
        verticalY = y;

        int maxTime = 400;
        // Duration is |y| * 2.5 * 400 / screen height, clamped to the range 200 to 400 ms.
        // Example: y = 500 on a 2000 px screen gives 250 ms, while y = 100 gives 50, which is
        // raised to 200.
        animationDuration = (int) ((Math.abs(y) * 2.5f * maxTime / Constants.getScreenHeight()));
        animationDuration = Math.min(maxTime, animationDuration);
        animationDuration = Math.max(200, animationDuration);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "x = " + x + ";y=" + y + "; animationDuration = " + animationDuration);
        }
    }
}
