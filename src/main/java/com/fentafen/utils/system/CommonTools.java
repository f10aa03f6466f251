package com.fentafen.utils.system;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;

import java.util.Locale;

/**
 * Screen orientation, time and url helpers of the player.
 */
public class CommonTools {

    public static boolean isLandscape(Context context) {
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void changeScreenOrientation(Activity activity, boolean landscape) {
        if (activity == null) return;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String StringForTime(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** The url with its unsafe characters escaped (path separators and query marks kept). */
    public static String encodeUrl(String url) {
        return url == null ? null : Uri.encode(url, ":/?&=#%@;,+$!*'()~");
    }
}
