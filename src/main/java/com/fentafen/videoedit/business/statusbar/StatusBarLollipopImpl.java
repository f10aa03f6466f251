/*
 * Colors the status bar only when StatusBarCompat.toGrey reports false or
 * LightStatusBarCompat.isMiUiOrMeizu reports true; otherwise the window is left untouched. isLight
 * is ignored, and the toggle and clear methods do nothing.
 */
package com.fentafen.videoedit.business.statusbar;

import android.view.Window;
import android.view.WindowManager;

class StatusBarLollipopImpl implements IStatusBar {

    @Override
    public void setStatusBarColor(Window window, int color, boolean isLight) {
        boolean isGrey = StatusBarCompat.toGrey(color);
        if (!isGrey || LightStatusBarCompat.isMiUiOrMeizu()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    public void toggleStatusBarVisible(boolean show) {

    }

    @Override
    public void clearStatusBarColor() {
    }
}
