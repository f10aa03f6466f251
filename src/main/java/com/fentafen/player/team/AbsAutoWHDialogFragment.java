/*
 * Lets subclasses give their view through getCreateDialogView and choose whether a touch outside
 * cancels the dialog. The window is sized to wrap its content in both directions, on top of the
 * team dialog base.
 */
package com.fentafen.player.team;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Dialog whose window wraps its content in both directions; the subclass gives the view and
 * whether a touch outside cancels it.
 */
public abstract class AbsAutoWHDialogFragment extends TeamBaseDialogFragment {

    public abstract View getCreateDialogView();

    public boolean canCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public View createContentView() {
        return getCreateDialogView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Set after the base has built the dialog, so the base's no-title and back-key setup stays
        // in place.
        dialog.setCanceledOnTouchOutside(canCanceledOnTouchOutside());
        return dialog;
    }

    @Override
    public void onStart() {
        // The base onStart sets the width to match the parent; the layout set afterwards replaces
        // it with wrap_content.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
