package com.fentafen.commonbusiness.update;

import android.content.DialogInterface;

/**
 * The update prompt as the settings page hears from it (see AppConfigManager.checkUpdate).
 */
public class UpdateDialog {

    public interface Callback {
        /** The prompt closed, however. */
        void onDismiss(DialogInterface dialogInterface);

        /** "Later" was tapped. */
        void onLater();

        /** "Update" was tapped; isNewest is always false here, since a prompt only shows for a newer version. */
        void onUpdate(boolean isNewest);

        /** The prompt was cancelled (back key or outside). */
        void onClose();
    }
}
