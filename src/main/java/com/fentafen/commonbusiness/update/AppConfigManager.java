package com.fentafen.commonbusiness.update;

import android.app.Activity;
import android.content.DialogInterface;

import com.fentafen.commonbusiness.model.UpdateInfo;

import io.reactivex.disposables.Disposable;

/**
 * The update settings and checks, as the settings and web pages reach them; the work is
 * UpdateCheck's and the values are UpgradeSp's.
 */
public class AppConfigManager {

    private static final AppConfigManager INSTANCE = new AppConfigManager();

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    public UpgradeSp getPreferences() {
        return UpgradeSp.getInstance();
    }

    /** Forgets the download the app started by itself, so the next check may start it again. */
    public void resetAutoDownload() {
        UpgradeSp.getInstance().remove(UpdateConstants.KEY_AUTO_DOWNLOAD_ID);
    }

    public void checkUpgrade(Activity activity, boolean isAuto, UpgradeDialog.UpgradeDialogCallback callback) {
        UpdateCheck.getInstance().check(activity, isAuto, callback);
    }

    /** checkUpgrade for the settings page, with its callback. */
    public void checkUpdate(Activity activity, boolean isAuto, final UpdateDialog.Callback callback) {
        checkUpgrade(activity, isAuto, new UpgradeDialog.UpgradeDialogCallback() {
            @Override
            public void onClickConfirmBtn(boolean force) {
                callback.onUpdate(false);
            }

            @Override
            public void onClickCancelBtn() {
                callback.onLater();
            }

            @Override
            public void onDialogCancel() {
                callback.onClose();
            }

            @Override
            public void onDialogDismiss(DialogInterface dialog) {
                callback.onDismiss(dialog);
            }
        });
    }

    /** Asks the server for the newest version; the answer goes to the callback. */
    public Disposable checkUpdateInfo(final UpdateInfoCallback callback) {
        return UpdateCheck.getInstance().getUpgradeInfo(new UpdateCheck.IGetUpgradeInfoCall() {
            @Override
            public void onGetUpgradeInfoErr() {
                callback.onFailure();
            }

            @Override
            public void onGetUpgradeInfoSucc(UpdateInfo updateInfo) {
                callback.onUpdateInfo(updateInfo);
            }
        });
    }

    public void release() {
        UpdateCheck.getInstance().release();
    }

    public interface UpdateInfoCallback {
        void onUpdateInfo(UpdateInfo updateInfo);

        void onFailure();
    }
}
