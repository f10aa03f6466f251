package com.fentafen.commonbusiness.update;

import android.app.Activity;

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

    /** Asks the server for the newest version; the answer goes to the callback. */
    public Disposable checkUpdateInfo(final UpdateInfoCallback callback) {
        return UpdateCheck.getInstance().getUpgradeInfo(new UpdateCheck.IGetUpgradeInfoCall() {
            @Override
            public void onGetUpgradeInfoErr() {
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
    }
}
