/*
 * Makes the status bar transparent and lays the content out beneath it, with dark or light icons.
 */
package com.fentafen.utils.device;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets the content draw under a transparent status bar.
 */
public class SystemBarTintManager {

    /** darkText: dark status bar icons, for light pages. */
    public static void translucentStatusBar(Activity activity, boolean darkText) {
        if (activity == null) return;
        Window window = activity.getWindow();
        // The translucent flag is cleared and the bar-backgrounds flag added because the status
        // bar color set at the end only takes effect that way.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // These flags replace all earlier system UI flags of the decor view.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkText) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
