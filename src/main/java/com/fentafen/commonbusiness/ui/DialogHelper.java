package com.fentafen.commonbusiness.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Confirm and choice dialogs in the order the account and settings pages give their texts; the
 * dialogs are TipDialogHelper's.
 */
public class DialogHelper {

    public static Dialog showConfirmDialog(Activity activity, String msg, String confirm, String cancel,
                                           DialogInterface.OnClickListener confirmListener,
                                           DialogInterface.OnClickListener cancelListener) {
        return TipDialogHelper.showSimpleTipDialog(activity, msg, confirm, cancel, confirmListener, cancelListener);
    }

    /** A dialog with a third answer (extra) besides confirm and cancel. */
    public static Dialog showChoiceDialog(Activity activity, String title, String msg, String cancel, String confirm, String extra,
                                          DialogInterface.OnClickListener cancelListener,
                                          DialogInterface.OnClickListener confirmListener,
                                          DialogInterface.OnClickListener extraListener,
                                          DialogInterface.OnCancelListener onCancelListener,
                                          DialogInterface.OnDismissListener onDismissListener, boolean cancelable) {
        return TipDialogHelper.showSimpleTipDialog(activity, title, msg, extra, confirm, cancel, extraListener, confirmListener,
                cancelListener, onCancelListener, onDismissListener, cancelable);
    }
}
