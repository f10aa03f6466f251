package com.fentafen.core.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixels, by the given resources or the system's.
 */
public class DensityUtils {

    public static int dp2px(Resources resources, float dp) {
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dp2px(context.getResources(), dp);
    }

    public static int dp2px(float dp) {
        return dp2px(Resources.getSystem(), dp);
    }
}
