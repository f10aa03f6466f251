/*
 * Asks a remote service for the newest app build and, if it is newer than the installed one,
 * either shows an upgrade dialog or starts a background APK download, depending on the response's
 * toastType. One lazily created instance holds the current dialog, the pending request's
 * Disposable, a weak reference to the host activity and a preferences store. A single
 * "show_update_tip_strategy" preference, a "version_timestamp_count" string, is read and rewritten
 * by the strategy, the dialog path, the auto-download path and setUpdateVersionIgnored, and it
 * throttles automatic prompts. Control runs check, innerCheck, getUpgradeInfo, then
 * showUpdateDialog or dealWithAutoUpateApk, and both of those can reach doDownloadUpdateApk.
 */
package com.fentafen.commonbusiness.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.global.CommonUtils;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.UpdateInfo;
import com.fentafen.utils.cache.StorageCheckors;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class UpdateCheck {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UpdateCheck sUpdateCheck;

    /**
     * Only set inside needCheckUpdate, lazily from the global context when still null.
     */
    private Context mContext;

    /**
     * Subscription from the latest innerCheck; release disposes it and sets it to null.
     */
    Disposable mDisposable;

    private UpgradeSp mUpgradeSp = UpgradeSp.getInstance();

    /**
     * Built-in strategy: canUpgrade, getUpdateUrl and parase return fixed values, so only
     * ignoreTip and needCheckUpdate carry logic.
     */
    private IUpdateStrategy mIUpdateStrategy = new IUpdateStrategy<UpdateInfo>() {

        @Override
        public boolean canUpgrade(UpdateInfo updateInfo) {
            return false;
        }

        @Override
        public String getUpdateUrl() {
            return null;
        }

        @Override
        public void ignoreTip(UpdateInfo updateInfo, boolean isForce) {
            // A versionCode of 0 records nothing. The earlier dismissal count comes from the third
            // field, and a parse failure resets it to 0. Example: no record gives count 1 and
            // stores "-100_<now>_1"; the third dismissal makes count 3, which stores
            // "<versionCode>_<now>_0".
            if (updateInfo != null && updateInfo.versionCode != 0) {
                int count = 0;
                String strategy = mUpgradeSp.getString("show_update_tip_strategy", null);
                try {
                    if (!TextUtils.isEmpty(strategy)) {
                        String[] split = TextUtils.split(strategy, "_");
                        if (split.length == 3) {
                            count = Integer.parseInt(split[2]);
                        }
                    }
                } catch (Exception e) {
                    count = 0;
                }
                count += 1;
                // After the third dismissal the record names the real version. needCheckUpdate
                // then returns false for it except on the first call of a day, and the automatic
                // dialog path returns early for that same version.
                if (count > 2) {
                    String newStrategy = updateInfo.versionCode + "_" + System.currentTimeMillis() + "_" + 0;
                    mUpgradeSp.putString("show_update_tip_strategy", newStrategy);
                } else {
                    // 非静默升级 设置一个负数 8小时后再次弹出
                    String newStrategy = (-100) + "_" + System.currentTimeMillis() + "_" + count;
                    mUpgradeSp.putString("show_update_tip_strategy", newStrategy);
                }
            }
        }

        @Override
        public boolean needCheckUpdate() {
            // Falls back to the global context because nothing else sets mContext.
            if (mContext == null) {
                mContext = Global.getGlobalContext();
            }

            if (!StorageCheckors.isExternalEnable(mContext)) {
                return false;
            }

            // 网络不可用,不进行升级信息的检测
            if (!NetWorkTypeUtils.isNetworkAvailable(mContext)) {
                return false;
            }

            // 每天第一次调用时直接检测
            String lastCheckDate = mUpgradeSp.getString(UpgradeSp.LAST_CHECK_UPDATE_DATE, null);
            // The date is written before any request is made, so the first call of each calendar
            // day returns true even if the request later fails. Later calls that day fall through
            // to the strategy record.
            String todayDate
                    = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
            if (!todayDate.equals(lastCheckDate)) {
                mUpgradeSp.putString(UpgradeSp.LAST_CHECK_UPDATE_DATE, todayDate);
                return true;
            }

            // 静默升级的策略,对于一些非强制升级采用8小时弹出一次的策略
            String strategy = mUpgradeSp.getString("show_update_tip_strategy", null);
            try {
                if (!TextUtils.isEmpty(strategy)) {
                    String[] split = TextUtils.split(strategy, "_");
                    if (split.length != 3) {
                        return false;
                    }
                    int versionCode = Integer.parseInt(split[0]);
                    if (versionCode != -100) {
                        // 只有被忽略的提示记录才按时间间隔重新检测
                        return false;
                    }

                    long lastTimeStamp = Long.parseLong(split[1]);
                    int count = Integer.parseInt(split[2]);
                    // 超过8小时再次检测
                    if (System.currentTimeMillis() - lastTimeStamp > 28800000L
                            || count < 0) {
                        String newStrategy = "-100_" + System.currentTimeMillis() + "_" + count;
                        mUpgradeSp.putString("show_update_tip_strategy", newStrategy);
                    } else {
                        return false;
                    }
                }
                return true;
            } catch (Exception ignored) {

            }

            return false;
        }

        @Override
        public UpdateInfo parase(String data) {
            return null;
        }
    };

    public boolean isTest = false;

    /**
     * Builds the APK download request and stores its id. The saved file name is package plus
     * version, e.g. "pkg-120". The MIME type comes from the URL's extension, and MimeTypeMap
     * yields null when the extension is unknown.
     */
    private long doDownloadUpdateApk(Context context,
                                      String packageName,
                                      int versionCode,
                                      String providerUrl, String md5,
                                      String notifyTitle, boolean isAuto, boolean isForceUpdate) {

        DownloadModel downloadModel = new DownloadModel(DownloadType.Apk);
        downloadModel.setVersionCode(versionCode);
        downloadModel.setDownloadUrl(providerUrl);
        downloadModel.setMd5(md5);
        // An empty notification title is replaced by a fixed default.
        downloadModel.setNotifyTitle(TextUtils.isEmpty(notifyTitle) ? "Looba" : notifyTitle);
        downloadModel.setPackageName(packageName);
        downloadModel.setSaveFileName(packageName + "-" + versionCode);
        downloadModel.setMimeType(
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(providerUrl)));
        long downloadId = DownloadTools.doDownload(context, downloadModel, isAuto, isForceUpdate);

        // Only a non-negative id is stored. isAuto is checked before isForceUpdate, so an
        // automatic forced download is filed under the auto key. Negative ids are still returned
        // to the caller.
        if (downloadId >= 0) {
            if (isAuto) {
                mUpgradeSp.putString(UpgradeSp.AUTO_UPDATE_VERSION_TASK_ID, String.valueOf(downloadId));
            } else if (isForceUpdate) {
                mUpgradeSp.putString(UpgradeSp.FORCE_UPDATE_VERSION_TASK_ID, String.valueOf(downloadId));
            } else {
                mUpgradeSp.putString(UpgradeSp.CHECK_UPDATE_TASK_ID, String.valueOf(downloadId));
            }
        }

        return downloadId;
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static UpdateCheck getInstance() {
        if (sUpdateCheck == null) {
            synchronized (UpdateCheck.class) {
                if (sUpdateCheck == null) {
                    sUpdateCheck = new UpdateCheck();
                }
            }
        }
        return sUpdateCheck;
    }

    private UpgradeDialog mUpgradeTipDialog;

    private WeakReference<Activity> mParentActivity;

    private UpdateCheck() {

    }

    /**
     * Dismisses the current dialog if it is showing and always drops the reference.
     */
    private void hideUpdateDialog() {
        if (mUpgradeTipDialog != null) {
            if (mUpgradeTipDialog.isShowing()) {
                mUpgradeTipDialog.dismiss();
            }
            mUpgradeTipDialog = null;
        }
    }

    /**
     * Replaces any earlier activity reference with a weak one, so the response never keeps the
     * activity alive. An error only logs.
     */
    private void innerCheck(final Activity parentActivity,
                            final boolean isAuto, UpgradeDialog.UpgradeDialogCallback callback) {
        if (parentActivity == null) {
            return;
        }

        if (mParentActivity != null) {
            mParentActivity.clear();
        }
        final WeakReference<Activity> activityRef = mParentActivity = new WeakReference<>(parentActivity);

        mDisposable = getUpgradeInfo(new IGetUpgradeInfoCall() {
            @Override
            public void onGetUpgradeInfoErr() {
                DebugLog.d("Upgrade", "chech err:");
            }

            @Override
            public void onGetUpgradeInfoSucc(final UpdateInfo updateInfo) {
                DebugLog.d("Upgrade", "onGetUpgradeInfoSucc:" + updateInfo);
                if (updateInfo != null && activityRef != null) {
                    final Activity activity = activityRef.get();
                    // Acts only if the activity is still alive and not finishing, and the server
                    // version is above the installed version or isTest is set. toastType 1 shows
                    // the dialog, 3 downloads silently, and other values do nothing.
                    if (activity != null && !activity.isFinishing() &&
                            updateInfo != null &&
                            ( isTest
                            || updateInfo.versionCode > CommonUtils.getAppVersionCode(Global.getGlobalContext()))) {
                        DebugLog.d("Upgrade", updateInfo.toString());
                        if (updateInfo.toastType == 1) {
                            showUpdateDialog(activity, updateInfo, isAuto, callback);
                        } else if (updateInfo.toastType == 3) {
                            dealWithAutoUpateApk(activity, updateInfo);
                        }
                    }
                }
            }
        });
    }

    /**
     * Skips the work when the record already names this version with a positive count. For
     * example, "120_<t>_3" with server version 120 returns early, while server version 121 starts
     * a new download.
     */
    private void dealWithAutoUpateApk(Activity parentActivity, UpdateInfo updateInfo) {
        if (parentActivity == null || parentActivity.isFinishing()) {
            return;
        }

        String strategy = mUpgradeSp.getString("show_update_tip_strategy", null);

        try {
            if (!TextUtils.isEmpty(strategy)) {
                String[] split = TextUtils.split(strategy, "_");
                if (split.length == 3) {
                    int versionCode = Integer.parseInt(split[0]);
                    int count = Integer.parseInt(split[2]);
                    if (versionCode == updateInfo.versionCode) {
                        // 该版本已经处理过,就不再进行处理了
                        if (count > 0) {
                            return;
                        }
                    }
                }
            }

            // 首次进行更新逻辑
            String newStrategy = updateInfo.versionCode + "_" + System.currentTimeMillis() + "_" + 3;
            mUpgradeSp.putString("show_update_tip_strategy", newStrategy);

            // The md5 is empty and isAuto is true, so the task id goes under the auto-update key.
            doDownloadUpdateApk(parentActivity, parentActivity.getPackageName(), updateInfo.versionCode,
                    updateInfo.downloadUrl,
                    "", updateInfo.updateInfoSimple, true, updateInfo.isForceUpdate == 2);
        } catch (Exception e) {

        }
    }

    private void showUpdateDialog(final Activity parentActivity,
                                  final UpdateInfo updateInfo,
                                  final boolean isAuto,
                                  final UpgradeDialog.UpgradeDialogCallback callback) {

        if (parentActivity == null || updateInfo == null) {
            return;
        }

        // Only one upgrade dialog exists at a time, so any previous dialog is closed first.
        hideUpdateDialog();

        // Falls back to a formatted "latest version" string when the short description is empty.
        String tip = TextUtils.isEmpty(updateInfo.updateInfoSimple) ?
                parentActivity.getString(R.string.osml_latest_version_code, updateInfo.versionName) :
                updateInfo.updateInfoSimple;

        // Only automatic checks consult the record. A record for the same version suppresses the
        // dialog. A record for a different positive version is cleared, while -100 records are
        // kept.
        if (isAuto && !isTest) {
            String strategy = mUpgradeSp.getString("show_update_tip_strategy", null);
            try {
                if (!TextUtils.isEmpty(strategy)) {
                    String[] split = TextUtils.split(strategy, "_");
                    if (split.length == 3) {
                        int versionCode = Integer.parseInt(split[0]);
                        if (versionCode == updateInfo.versionCode) {
                            return;
                        }
                        if (versionCode > 0) {
                            // 清除原来的检测方案
                            mUpgradeSp.remove("show_update_tip_strategy");
                        }
                    }
                }
            } catch (Exception ignored) {

            }
        }

        boolean isForceUpdate = false;
        // isForceUpdate == 2 means forced. The "-100_<now>_-1" record has a negative count, which
        // makes needCheckUpdate pass on every automatic check until the record is overwritten.
        if (updateInfo.isForceUpdate == 2) {
            isForceUpdate = true;
            String newStrategy = "-100_" + System.currentTimeMillis() + "_" + (-1);
            mUpgradeSp.putString("show_update_tip_strategy", newStrategy);
        }

        final boolean finalIsForceUpdate = isForceUpdate;
        mUpgradeTipDialog = new UpgradeDialog(parentActivity, isForceUpdate);
        // Both the cancel button and the dialog being cancelled count as an ignore, but only for
        // automatic checks. The caller's callback is forwarded afterwards.
        mUpgradeTipDialog.setUpgradeCallback(new UpgradeDialog.UpgradeDialogCallback() {
            @Override
            public void onClickCancelBtn() {
                if (isAuto && mIUpdateStrategy != null) {
                    mIUpdateStrategy.ignoreTip(updateInfo, false);
                }
                if (callback != null) {
                    callback.onClickCancelBtn();
                }
            }

            @Override
            public void onClickConfirmBtn(boolean isForce) {
                if (callback != null) {
                    callback.onClickConfirmBtn(isForce);
                }
                // Stays 0 unless updateType is 2, so in that case no download id is attached to a
                // forced dialog.
                long downloadId = 0;
                if (updateInfo.updateType == 2) {
                    // 直接异步下载
                    downloadId = doDownloadUpdateApk(
                            parentActivity,
                            Global.PACKAGE_NAME,
                            updateInfo.versionCode,
                            updateInfo.downloadUrl,
                            "",
                            updateInfo.updateInfoSimple, false, isForce);
                }

                // A forced dialog stays open and shows download progress once a positive id
                // exists. Any other dialog is dismissed.
                if (finalIsForceUpdate) {
                    // 不需要dismiss dialog,只需要显示下载信息
                    if (downloadId > 0) {
                        mUpgradeTipDialog.setDownloadId(downloadId);
                    }
                } else {
                    mUpgradeTipDialog.dismiss();
                }
            }

            @Override
            public void onDialogCancel() {
                if (isAuto && mIUpdateStrategy != null) {
                    mIUpdateStrategy.ignoreTip(updateInfo, false);
                }
                if (callback != null) {
                    callback.onDialogCancel();
                }
            }

            @Override
            public void onDialogDismiss(DialogInterface dialogInterface) {
                // Clears the field only when the dismissed dialog is the current one, so
                // dismissing an older dialog cannot drop a newer dialog's reference.
                if (mUpgradeTipDialog == dialogInterface) {
                    mUpgradeTipDialog = null;
                }
                if (callback != null) {
                    callback.onDialogDismiss(dialogInterface);
                }
            }
        });
        mUpgradeTipDialog.showUpgrade(tip, updateInfo.updateInfo);
    }

    /**
     * 通过消息对话框的方式，进行业务自动升级
     * <br>
     * 1.首先判断升级策略，判断当前是否需要升级
     * 2.如果需要显示，则弹出业务对话框，一般是可以进行取消，但是对于强制升级是不允许取消
     * 3.如果需要更新，则将apk的升级地址获取到，进行更新就好了
     * <p>
     * [options]
     * isAuto：是否为自动检测,自动检测时需先通过升级策略判断
     */
    public void check(final Activity parentActivity, final boolean isAuto, final UpgradeDialog.UpgradeDialogCallback callback) {
        // Manual checks (isAuto false) skip the strategy and always fetch.
        if (mIUpdateStrategy == null || parentActivity == null) {
            return;
        }
        if (!isAuto || mIUpdateStrategy.needCheckUpdate()) {
            innerCheck(parentActivity, isAuto, callback);
        }
    }


    /**
     * Sends fixed channel and origin parameters. Work runs on an io thread and results are
     * delivered on the main thread after the server data transformer. A null item and a thrown
     * error both reach onGetUpgradeInfoErr. The returned Disposable is the caller's only means of
     * cancelling.
     */
    public Disposable getUpgradeInfo(final IGetUpgradeInfoCall call) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("channel", "version");
        hashMap.put("origin", "iwantu01");
        return ApiClient.getInstance().getApiCloud().getUpdateInfo(hashMap)
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(new Consumer<UpdateInfo>() {
                    @Override
                    public void accept(UpdateInfo updateInfo) throws Exception {
                        if (updateInfo != null) {
                            if (call != null) {
                                call.onGetUpgradeInfoSucc(updateInfo);
                            }
                        } else {
                            if (call != null) {
                                call.onGetUpgradeInfoErr();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.d("Upgrade", "check err:" + throwable);
                        if (call != null) {
                            call.onGetUpgradeInfoErr();
                        }
                    }
                });

    }

    public UpgradeSp getUpgradeSp() {
        return mUpgradeSp;
    }

    /**
     * True only while a dialog exists and is visible.
     */
    public boolean isShowingDialog() {
        return mUpgradeTipDialog != null && mUpgradeTipDialog.isShowing();
    }

    /**
     * Cancels the pending request, closes the dialog and clears the activity reference. The
     * singleton and its preferences remain.
     */
    public void release() {
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            mDisposable = null;
        }
        hideUpdateDialog();
        if (mParentActivity != null) {
            mParentActivity.clear();
        }
    }

    /**
     * Result of getUpgradeInfo: exactly one of the two methods runs per request.
     */
    public interface IGetUpgradeInfoCall {
        void onGetUpgradeInfoErr();

        void onGetUpgradeInfoSucc(final UpdateInfo updateInfo);
    }

    /**
     * Keeps the stored version, refreshes the timestamp and sets the count to 3. For a positive
     * version this matches the auto-download marker, so both automatic paths skip that version.
     * parseInt is outside any try block, so a non-numeric first field throws to the caller.
     */
    public void setUpdateVersionIgnored() {
        String strategy = mUpgradeSp.getString("show_update_tip_strategy", null);
        if (!TextUtils.isEmpty(strategy)) {
            String[] split = TextUtils.split(strategy, "_");
            if (split.length == 3) {
                String newStrategy = Integer.parseInt(split[0]) + "_" + System.currentTimeMillis() + "_" + 3;
                mUpgradeSp.putString("show_update_tip_strategy", newStrategy);
            }

        }
    }

}
