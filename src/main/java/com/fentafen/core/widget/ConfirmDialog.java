/*
 * A DialogFragment that builds an AlertDialog with a message, a confirm button and a cancel
 * button. The static show fills the fields directly and then shows the fragment under the tag
 * "ConfirmDialog". Each button calls its listener, if one was given, with the bundle passed to
 * show, and the AlertDialog closes itself after the click.
 */
package com.fentafen.core.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A question with a confirm and a cancel button, shown as a dialog fragment.
 */
public class ConfirmDialog extends DialogFragment {
    private static final String TAG = "ConfirmDialog";

    private String message;
    private String confirmText;
    private String cancelText;
    private Bundle bundle;
    private OnDialogConfirmListener confirmListener;
    private OnDialogCancelListener cancelListener;

    /** Shows the dialog; each listener hears its button with the given bundle. */
    public static ConfirmDialog show(String message, String confirmText, String cancelText, boolean cancelable, @Nullable Bundle bundle,
                                     FragmentManager fragmentManager, OnDialogConfirmListener confirmListener, OnDialogCancelListener cancelListener) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.message = message;
        dialog.confirmText = confirmText;
        dialog.cancelText = cancelText;
        dialog.bundle = bundle;
        dialog.confirmListener = confirmListener;
        dialog.cancelListener = cancelListener;
        // When cancelable is true, back or an outside tap closes the dialog without calling either
        // listener.
        dialog.setCancelable(cancelable);
        // The fields above must be set before this call, because onCreateDialog reads them when
        // the transaction runs.
        dialog.show(fragmentManager, TAG);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the FragmentManager: the texts and listeners given to show() are gone.
        if (savedInstanceState != null) {
            // Dismissing here avoids a dialog with no message whose buttons would do nothing.
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // With a null listener the button only closes the dialog.
                        if (confirmListener != null) {
                            confirmListener.onClick(bundle);
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (cancelListener != null) {
                            cancelListener.onClick(bundle);
                        }
                    }
                })
                .create();
    }
}
