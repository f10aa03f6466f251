/*
 * Converts between dp, sp and pixels; the one-argument methods use the system display metrics from
 * system(), while the Resources overloads use the caller's metrics and return ints.
 */
package com.fentafen.publish.pub.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtils {

    /**
     * 根据屏幕的密度，把dp转成为像素
     */
    public static float dp2px(float dp) {
        // Scale is densityDpi over the 160 dpi baseline, so at 480 dpi, 10dp gives 10 * 3 = 30px.
        return dp * (system().densityDpi / 160.0f);
    }

    public static float px2dp(float px) {
        return px / (system().densityDpi / 160.0f);
    }

    public static float sp2px(float sp) {
        return sp * (system().scaledDensity);
    }

    public static int px2sp(float px) {
        // The cast truncates rather than rounds.
        return (int) (px / (system().scaledDensity));
    }

    public static float px2spF(float px) {
        return px / system().scaledDensity;
    }

    private static DisplayMetrics system() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(Resources resources, float dpValue) {
        final float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: at density 2.75, 10dp gives 28 rather
        // than 27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp转px
     */
    public static int sp2px(Resources resources, float spValue) {
        final float fontScale = resources.getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale);
    }
}
