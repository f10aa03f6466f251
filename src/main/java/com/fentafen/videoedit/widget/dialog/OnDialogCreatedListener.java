package com.fentafen.videoedit.widget.dialog;

/**
 * Told when a dialog fragment has made its dialog.
 */
public interface OnDialogCreatedListener {

    void onDialogCreated();
}
