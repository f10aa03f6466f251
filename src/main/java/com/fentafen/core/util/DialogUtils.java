package com.fentafen.core.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the loading dialogs of the editor pages.
 */
public class DialogUtils {

    /** A spinning dialog with the message; themeResId 0 takes the default theme. */
    public static Dialog createLoadingDialog(Context context, int themeResId, String message, boolean cancelable, boolean indeterminate) {
        ProgressDialog dialog = new ProgressDialog(context, themeResId);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setIndeterminate(indeterminate);
        return dialog;
    }
}
