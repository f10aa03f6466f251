package com.fentafen.utils.device;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Status bar styles of the screens, and what the device supports.
 */
public class DeviceUtils {

    /** Dark status bar icons for light pages (darkIcons), light ones otherwise. */
    public static void applyStatusBarStyle(Activity activity, boolean darkIcons) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setTransparentStatusBar(Activity activity, boolean darkIcons) {
        SystemBarTintManager.translucentStatusBar(activity, darkIcons);
    }

    /** Content drawn under the status bar, which is hidden until swiped in. */
    public static void setImmersive(Activity activity, boolean immersive) {
        View decor = activity.getWindow().getDecorView();
        if (immersive) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /** There is no push service in this build. */
    public static boolean isPushSupported() {
        return false;
    }
}
