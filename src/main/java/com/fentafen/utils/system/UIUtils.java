package com.fentafen.utils.system;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * Size conversions and view helpers.
 */
public class UIUtils {

    /** A null context (a fragment's field initializer runs before it is attached) uses the system's density. */
    public static int dipToPx(Context context, float dip) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dip * resources.getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
