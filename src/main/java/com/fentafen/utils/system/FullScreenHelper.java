/*
 * Static helpers for the player's full-screen mode. setFullScreen switches the orientation and the
 * window's full-screen flag together, the checks read them back, and formatTime turns a play
 * position into a label.
 */
package com.fentafen.utils.system;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Full-screen (landscape) play: switching, checking, and the time labels.
 */
public class FullScreenHelper {

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatTime(int timeMs) {
        // Negative times are clamped to zero. E.g. 3,725,000 ms is 3725 s, or 1 h 2 min 5 s, and
        // gives "1:02:05", while 65,000 ms gives "01:05".
        int totalSeconds = Math.max(0, timeMs) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds / 60) % 60;
        int seconds = totalSeconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** Landscape without the status bar, or back to portrait. */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        if (fullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static boolean isFullScreen(Activity activity) {
        // True only while the full-screen window flag set by setFullScreen is on.
        return activity != null && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean isLandscape(Activity activity) {
        // Reads the requested orientation, not the current one, so it is true right after
        // setFullScreen(true), even before the screen turns.
        return activity != null && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    public static boolean isLandscapeByConfig(Context context) {
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
