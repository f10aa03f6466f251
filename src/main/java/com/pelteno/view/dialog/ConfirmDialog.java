/*
 * Wraps an AlertDialog with a title and two buttons, collecting texts and a callback through
 * setters and assembling the dialog in build. The title and button texts are read only when build
 * runs, so they must be set before it. The callback field is read at click time, so it can be set
 * or replaced later. build keeps the dialog so that dismiss can close it.
 */
package com.pelteno.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A yes/no question: a title with a confirm and a cancel button; the callback hears which was pressed
 * (and closes the dialog itself).
 */
public class ConfirmDialog {
    private final Activity mActivity;
    private String mTitle;
    private String mConfirmText;
    private String mCancelText;
    private ConfirmDialogCallback mCallback;
    private AlertDialog mDialog;

    public interface ConfirmDialogCallback {
        void onCancel();

        void onConfirm();
    }

    public ConfirmDialog(Activity activity) {
        mActivity = activity;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setConfirmText(String text) {
        mConfirmText = text;
    }

    public void setCancelText(String text) {
        mCancelText = text;
    }

    public void setCallback(ConfirmDialogCallback callback) {
        mCallback = callback;
    }

    /** The dialog, ready to show; pressing outside or back counts as cancel. */
    public AlertDialog build() {
        // A new AlertDialog is made on each call, and only the latest is kept for dismiss.
        mDialog = new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setPositiveButton(mConfirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.onConfirm();
                        }
                    }
                })
                .setNegativeButton(mCancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button dismisses the dialog without cancelling it, so the cancel
                        // listener below does not also fire and onCancel runs once.
                        if (mCallback != null) {
                            mCallback.onCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Reached when the dialog is cancelled, as by back, not by either button.
                        if (mCallback != null) {
                            mCallback.onCancel();
                        }
                    }
                })
                .create();
        return mDialog;
    }

    public void dismiss() {
        // Does nothing before build or once the dialog is closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
