package com.pelteno.view.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * Status bar colour and visibility of the Activity that last coloured it.
 */
public class StatusBarCompat {
    /**
     * A theme colour (#rrggbb) the status bar keeps on every screen; empty when screens choose their own.
     */
    public static String ThemeColor;

    private static WeakReference<Activity> sActivity = new WeakReference<>(null);

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        sActivity = new WeakReference<>(activity);
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Shows or hides the status bar of the Activity that last set its colour.
     */
    public static void toggleStatusBarVisible(boolean show) {
        Activity activity = sActivity.get();
        if (activity == null) {
            return;
        }
        if (show) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Gives the last coloured status bar back its default (black) and forgets its Activity.
     */
    public static void clearStatusBarColor() {
        Activity activity = sActivity.get();
        if (activity != null) {
            activity.getWindow().setStatusBarColor(Color.BLACK);
        }
        sActivity = new WeakReference<>(null);
    }

    /**
     * Lays the content out under the status bar, which turns see-through.
     */
    public static void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
