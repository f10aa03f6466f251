// Stand-in for the Umeng share SDK (not served): dialog helper.
package com.umeng.socialize.utils;

import android.app.Dialog;

public class SocializeUtils {

    /**
     * Dismisses the dialog when it is showing; a failed dismiss is ignored.
     */
    public static void safeCloseDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
}
