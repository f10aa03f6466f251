package com.fentafen.me.utils;

import android.view.View;

/**
 * View helpers of the replace-account screens.
 */
public class ViewUtils {

    public static void hideSoftInput(View view) {
        KeyboardUtils.hideKeyboard(view);
    }

    /**
     * Shows a disabled view dimmed and an enabled one in full.
     */
    public static void refreshState(View view) {
        view.setAlpha(view.isEnabled() ? 1f : 0.5f);
    }
}
