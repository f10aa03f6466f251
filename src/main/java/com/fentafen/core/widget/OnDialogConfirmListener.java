package com.fentafen.core.widget;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * The confirm button of a ConfirmDialog was tapped; bundle is what the dialog was shown with.
 */
public interface OnDialogConfirmListener {
    void onClick(@Nullable Bundle bundle);
}
