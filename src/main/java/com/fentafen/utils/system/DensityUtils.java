/*
 * Converts dp to pixels by multiplying by the display density; the methods differ only in how the
 * float becomes an integer.
 */
package com.fentafen.utils.system;

import android.content.Context;

/**
 * dp to pixel conversions.
 */
public class DensityUtils {

    public static float dpToPxF(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        // Truncates. E.g. 3 dp at density 1.5 gives 4.5, so 4 here, while dpToPxRounded and dip2px
        // give 5.
        return (int) dpToPxF(context, dp);
    }

    public static int dpToPxRounded(Context context, float dp) {
        return Math.round(dpToPxF(context, dp));
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dpToPxF(context, dp) + 0.5f);
    }

    /**
     * dp2px, dipToPx and dp all forward to dip2px.
     */
    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
