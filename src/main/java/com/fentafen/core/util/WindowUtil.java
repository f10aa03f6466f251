package com.fentafen.core.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the progress dialogs of long tasks.
 */
public class WindowUtil {

    /** A dialog titled titleRes; a determinate one (indeterminate false) shows a 0..100 bar. */
    public static ProgressDialog createProgressDialog(Context context, int titleRes, String message, boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(titleRes);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        if (!indeterminate) {
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMax(100);
        }
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
