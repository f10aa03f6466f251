/*
 * Implements PromptFace's toasts and dialogs with platform widgets: short toasts, LoadingDialog
 * for loading, and AlertDialog for tip, single-choice and text-input dialogs. Each dialog method
 * shows its dialog before returning. The input dialog returns nothing and reports the typed text
 * through OnEditableDialogClickListener.
 */
package com.fentafen.commonbusiness.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The app's toasts and dialogs, on the platform's Toast and AlertDialog.
 */
public class PromptImpl extends PromptFace {

    /** The OK of an input dialog, with the text typed. */
    public interface OnEditableDialogClickListener {
        void onClick(DialogInterface dialog, String text);
    }

    @Override
    public void showToast(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Dialog showLoadingDialog(Activity context, String msg, boolean isCancelable, OnCancelListener onCancelListener) {
        // isCancelable drives both back-button and outside-touch cancelling.
        LoadingDialog dialog = new LoadingDialog.Builder(context).setMessage(msg).setCancelable(isCancelable)
                .setCancelOutside(isCancelable).create();
        // Fires on back or outside touch only when isCancelable is true.
        dialog.setOnCancelListener(onCancelListener);
        dialog.show();
        return dialog;
    }

    @Override
    public Dialog showSimpleTipDialog(Activity context, String header, boolean cancelable, String title, String message, String okTitle,
                                      OnClickListener okListener, OnClickListener cancelListener, OnCancelListener cancelCallback,
                                      OnDismissListener dismissListener) {
        // The title wins over the header, which shows only when the title is empty or null. An
        // empty okTitle falls back to the platform's OK text.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? header : title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(TextUtils.isEmpty(okTitle) ? context.getString(android.R.string.ok) : okTitle, okListener)
                .setOnCancelListener(cancelCallback)
                .setOnDismissListener(dismissListener);
        // A cancel button appears only when there is a cancel listener, and it carries the
        // platform's Cancel text.
        if (cancelListener != null) {
            builder.setNegativeButton(android.R.string.cancel, cancelListener);
        }
        return builder.show();
    }

    @Override
    public Dialog showSingleChoiceDialog(Activity context, String title, String[] selectionList, int selectedItem, OnClickListener listener) {
        // A tap passes the item's index to the listener but leaves the dialog open, so the
        // listener must dismiss it.
        return new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(selectionList, selectedItem, listener).show();
    }

    @Override
    public Dialog showSingleChoiceDialog(Activity context, String title, String[] selectionList, String[] selectionDescriptions,
                                         int selectedItem, OnClickListener onClickListener) {
        // Each item is its label, with its description on a second line when it has one.
        // Descriptions may be null or shorter than the list. For example, labels {"A","B"} with
        // descriptions {"x"} give {"A\nx","B"}.
        String[] items = new String[selectionList.length];
        for (int i = 0; i < items.length; i++) {
            String description = selectionDescriptions != null && i < selectionDescriptions.length ? selectionDescriptions[i] : null;
            items[i] = TextUtils.isEmpty(description) ? selectionList[i] : selectionList[i] + "\n" + description;
        }
        return showSingleChoiceDialog(context, title, items, selectedItem, onClickListener);
    }

    @Override
    public void showEditableTipDialog(Activity context, String title, String hint, String editableText, String okTitle, String cancelTitle,
                                      final OnEditableDialogClickListener onClickListener, OnClickListener cancelListener) {
        // Starts with editableText. The hint shows only while the field is empty.
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setText(editableText);
        new AlertDialog.Builder(context).setTitle(title).setView(editText)
                .setPositiveButton(okTitle, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the field when OK is tapped, so the listener gets what was typed.
                        // A null listener just lets the button close the dialog.
                        if (onClickListener != null) {
                            onClickListener.onClick(dialog, editText.getText().toString());
                        }
                    }
                })
                .setNegativeButton(cancelTitle, cancelListener)
                .show();
    }
}
