package com.fentafen.videoedit.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog that shows the progress of a long job; cancelling it is reported to the cancel
 * listener.
 */
public abstract class ProcessingDialogFragment extends DialogFragment {

    private OnDialogCreatedListener onDialogCreatedListener;
    private DialogInterface.OnCancelListener onCancelListener;

    public void setOnDialogCreatedListener(OnDialogCreatedListener listener) {
        onDialogCreatedListener = listener;
    }

    public void setOnCancleListener(DialogInterface.OnCancelListener listener) {
        onCancelListener = listener;
    }

    /**
     * curTime of totalTime (ms) of the job are done.
     */
    public abstract void setProgress(int curTime, int totalTime);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (onDialogCreatedListener != null) {
            onDialogCreatedListener.onDialogCreated();
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }
}
