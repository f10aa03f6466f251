package com.fentafen.commonbusiness.ui;

import android.app.Activity;
import android.app.Dialog;

/**
 * Shows the loading dialog of a page while a request runs; the caller dismisses it.
 */
public class LoadingHelper {

    /** Shows and answers a loading dialog with the message; null when the activity is gone. */
    public Dialog showLoading(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        LoadingDialog dialog = new LoadingDialog.Builder(activity).setMessage(message).setCancelable(false).create();
        dialog.show();
        return dialog;
    }
}
