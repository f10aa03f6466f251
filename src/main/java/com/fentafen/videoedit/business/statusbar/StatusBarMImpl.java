/*
 * Paints the status bar with the given color, forces the navigation bar to black and turns the
 * light status bar icon flag on or off according to isLight. It then passes the same choice to
 * LightStatusBarCompat. The visibility toggle and clear methods do nothing.
 */
package com.fentafen.videoedit.business.statusbar;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

class StatusBarMImpl implements IStatusBar {
    @Override
    public void setStatusBarColor(Window window, int color, boolean isLight) {

        // Clear the translucent status bar flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Need to set this flag to true, otherwise setStatusBarColor has no effect
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.setNavigationBarColor(Color.parseColor("#000000"));
        View decorView = window.getDecorView();
        // Read-modify-write keeps the other system UI flags and changes only the light status bar
        // bit.
        int systemUiVisibility = decorView.getSystemUiVisibility();
        if (isLight) {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(systemUiVisibility);
        View view = window.findViewById(android.R.id.content);
        if (view != null) {
            // Drops any foreground drawable on the content view so nothing is drawn over the
            // layout below the colored bar.
            view.setForeground(null);
        }
        LightStatusBarCompat.setLightStatusBar(window, isLight);
    }



    @Override
    public void toggleStatusBarVisible(boolean show) {
    }

    @Override
    public void clearStatusBarColor() {

    }
}
