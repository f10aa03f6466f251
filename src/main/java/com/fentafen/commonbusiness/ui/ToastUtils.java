/*
 * A single instance shows short toasts, and showToast is the same call as show. A static factory
 * creates loading dialogs but does not show them.
 */
package com.fentafen.commonbusiness.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts and the loading dialog of the screens.
 */
public class ToastUtils {

    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(Context context, String text) {
        show(context, text);
    }

    public static LoadingDialogFactory getLoadingDialogFactory() {
        // Returns a new stateless factory on each call.
        return new LoadingDialogFactory();
    }

    /** Makes loading dialogs. */
    public static class LoadingDialogFactory {
        /**
         * The dialog is created but not shown, so the caller must call show(). cancelable controls
         * both back and outside-touch cancelling.
         */
        public Dialog createLoadingDialog(Activity activity, String message, boolean cancelable) {
            return new LoadingDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
                    .setCancelOutside(cancelable).create();
        }
    }
}
