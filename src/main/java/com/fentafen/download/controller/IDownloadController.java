/*
 * Base controller that sits between callers and an IDownloader, deciding when queued tasks may
 * start based on network state, the wifi-only preference and the task manager's capacity. Requests
 * arrive as direct calls or as messages to mDownloadLogicHandler, which routes them to
 * autoRecoveryDownloadTask, autoStartDownloadTask or checkAndDownload. checkAndDownload with a
 * null task starts every status-0 entry of mDownloadList. With a single task it goes through
 * checkNetBeforeDownload, which may ask for confirmation in a dialog on the current activity
 * before starting on a non-WIFI network. Most other methods forward to the downloader and do
 * nothing, or return a default, when it is null; subclasses supply counting and lookup.
 */
package com.fentafen.download.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.ui.TipDialogHelper;
import com.fentafen.download.DownloadContext;
import com.fentafen.download.IDownloader;
import com.fentafen.download.IDownloaderListener;
import com.fentafen.download.R;
import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.bean.ShortVideoObject;
import com.fentafen.download.bean.StickerObject;
import com.fentafen.download.engine.DownloadStatus;
import com.fentafen.download.engine.XTaskBean;
import com.fentafen.download.utils.NetWorkTypeUtils;
import com.fentafen.download.utils.NetworkStatus;
import com.fentafen.utils.logger.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * B is the task bean type shared with the downloader; mDownloadList holds the B tasks that the
 * batch and recovery paths scan by status and that getFinishedDownloadList filters.
 */
public abstract class IDownloadController<B extends XTaskBean> {
    public final static String TAG = "IDownloadController";


    /**
     * Message codes for mDownloadLogicHandler; of these only MSG_START_DOWNLOAD_TASK and the two
     * error codes below are handled in this class.
     */
    public final static int MSG_START_DOWNLOAD_TASK = 1;
    public final static int MSG_DOWNLOAD_SINGLE_REFRESH = 5;
    public final static int MSG_DOWNLOAD_DATA_SET_CHANGED = 6;
    public final static int MSG_DOWNLOAD_STORAGE_REFRESH = 7;
    public final static int MSG_DOWNLOAD_DELETE_COMPLETE = 8;
    public final static int MSG_DOWNLOAD_ON_NETWORK_WIFI = 9;
    public final static int MSG_DOWNLOAD_ON_NOT_NETWORK_WIFI = 10;
    public final static int MSG_DOWNLOAD_NO_SPACE = 11;
    public final static int MSG_DOWNLOAD_ON_NETWORK_OFF = 12;

    /**
     * RETRY restarts the task carried in msg.obj through checkAndDownload, while NORETRY re-runs
     * the batch path with a null task.
     */
    public final static int MSG_ERROR_AND_RETRY = 18;
    public static final int MSG_ERROR_AND_NORETRY = 19;

    /**
     * Used for network status lookups and string resources; checkAndDownload and
     * checkNetBeforeDownload take a parameter of the same name that shadows this field.
     */
    protected Context mContext;

    protected Handler mDownloadLogicHandler;
    protected IDownloader<B> mDownloader;
    /**
     * Starts empty, and nothing in this class adds to it, so the batch and recovery scans see only
     * what subclasses put here.
     */
    protected List<B> mDownloadList;

    protected IDownloaderListener<B> mDownloaderListener;

    public IDownloadController(Context context, IDownloader<B> downloader) {
        mContext = context;
        mDownloader = downloader;

        mDownloadList = new ArrayList<B>();

        // The no-argument Handler binds to the Looper of the constructing thread, so the
        // controller must be built on a thread with a Looper, and handleMessage runs on that
        // thread.
        mDownloadLogicHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START_DOWNLOAD_TASK:
                        // A null msg.obj fails the instanceof test and reaches
                        // autoStartDownloadTask(null), which (queue permitting) makes
                        // checkAndDownload start all status-0 tasks in mDownloadList.
                        if (msg.obj instanceof List) {
                            autoRecoveryDownloadTask((List<B>) msg.obj);
                        } else {
                            autoStartDownloadTask((B) msg.obj);
                        }
                        break;

                    case MSG_ERROR_AND_NORETRY: {
                        // A null task with isBatchDownload false takes the batch path, restarting
                        // every status-0 task in mDownloadList.
                        checkAndDownload(null, mContext, false, true);
                        break;
                    }
                    case MSG_ERROR_AND_RETRY: {
                        checkAndDownload((B) msg.obj, mContext, false, (msg.obj instanceof ShortVideoObject &&
                                (msg.obj instanceof StickerObject)) ? false : true);
                        break;
                    }
                }
            }
        };


    }

    /**
     * Runs only when the task manager has room and the network allows downloading; the passed list
     * is only checked for null, and the tasks to restart are taken from mDownloadList.
     */
    private void autoRecoveryDownloadTask(List<B> objects) {
        DebugLog.d(TAG, "#start autoStartDownloadTask#");

        if (canAddToTaskMgr()) {
            NetworkStatus mNetworkStatus = NetWorkTypeUtils.getNetworkStatus(mContext);
            if (objects != null) {

                // The flag holds the wifi-only preference, default false; when it is true and the
                // network is not WIFI the method returns before touching any task.
                boolean isDownLoadOverMobileNetwork = SPTools.getInstance().getBoolean("setting_only_download_in_wifi", false);
                if (mDownloader == null) {
                    return;
                }
                if (NetworkStatus.OFF == mNetworkStatus) { // 没网的情况
                    return;
                } else {
                    // 判断是wifi还是其他网络
                    if (NetworkStatus.WIFI != mNetworkStatus) {
                        // 判断用户是否非wifi情况下设置“不可下载模式”
                        if (isDownLoadOverMobileNetwork) {
                            return;
                        }
                    }
                }

                // 把状态为 1 或 4 的任务重置为 0，再重新开始下载
                List<B> downloadObjects = new ArrayList<B>();
                // Statuses are reset in a first pass and downloads started in a second, so every
                // matched task is already at 0 before the downloader is asked to start any of
                // them.
                for (B object : mDownloadList) {
                    if (object != null) {
                        if (object.getStatus() == 1 || object.getStatus() == 4) {
                            object.setStatus(0);
                            downloadObjects.add(object);
                        }
                    }
                }
                // After the early returns above, the network is either WIFI or the wifi-only
                // preference is off, so every collected task reaches startDownload.
                for (B downloadObject : downloadObjects) {
                    // 非wifi情况非wifi下载可用
                    if (NetworkStatus.WIFI == mNetworkStatus) {
                        mDownloader.startDownload(downloadObject.getId());
                    } else if (!isDownLoadOverMobileNetwork) {
                        mDownloader.startDownload(downloadObject.getId());
                    }
                }
            }
        }
        DebugLog.d(TAG, "#start autoStartDownloadTask#");
    }

    /**
     * 判断是否可以立即开始下载
     */
    protected void autoStartDownloadTask(B object) {
        DebugLog.d(TAG, "#start autoStartDownloadTask#");

        if (canAddToTaskMgr()) {
            DebugLog.d(TAG, "queue is not full");
            checkAndDownload(object, mContext, false, !(object instanceof StickerObject)
            || !(object instanceof ShortVideoObject));
        }
        DebugLog.d(TAG, "#start autoStartDownloadTask#");
    }


    /**
     * 添加下载任务之前先判断是否能加入TaskMgr
     */
    public boolean canAddToTaskMgr() {
        if (mDownloader != null) {
            return mDownloader.canAddToTaskMgr();
        } else {
            return true;
        }
    }

    /**
     * A null dObject means "start queued tasks"; isBatchDownload true leaves the candidate list
     * empty so that path starts nothing; isEnable controls the offline early return here and
     * whether checkNetBeforeDownload may prompt.
     */
    public void checkAndDownload(B dObject, final Context mContext, final boolean isBatchDownload, final boolean isEnable) {
        NetworkStatus mNetworkStatus = NetWorkTypeUtils.getNetworkStatus(mContext);
        if (dObject == null) {
            boolean isDownLoadOverMobileNetwork = SPTools.getInstance().getBoolean("setting_only_download_in_wifi", false);
            // The early return happens only when isEnable is true; with isEnable false the method
            // continues to the status-0 scan.
            if (mDownloader == null || NetworkStatus.OFF == mNetworkStatus) { // 没有下载器或没网的情况
                if (isEnable) {
                    return;
                }
            }

            List<B> downloadObjects = new ArrayList<B>();
            // Only status-0 entries are candidates; tasks in any other status are left alone here.
            if (!isBatchDownload) {
                for (B object : mDownloadList) {
                    if (object != null) {
                        if (object.getStatus() == 0) {
                            downloadObjects.add(object);
                            DebugLog.d(IDownloadController.TAG, "checkAndDownload--downloadObject:" + object.toString());
                        }
                    }
                }
            }
                // Unless the wifi-only preference is set on a non-WIFI network, one of these two
                // loops runs, so the queued status-0 tasks are started and no prompt is
                // shown on this path.
                if (NetworkStatus.WIFI != mNetworkStatus
                        && (!isDownLoadOverMobileNetwork && DownloadContext.isFirstNetworkTipFlag())) {
                    for (B downloadObject : downloadObjects) {
                        mDownloader.startDownload(downloadObject.getId());
                    }

                } else if (NetworkStatus.WIFI == mNetworkStatus || (!isDownLoadOverMobileNetwork && !DownloadContext.isFirstNetworkTipFlag())) {
                    for (B downloadObject : downloadObjects) {
                        mDownloader.startDownload(downloadObject.getId());
                    }
                }
        } else {

            // A single task is routed through the per-task check, which can prompt the user
            // instead of starting immediately.
            checkNetBeforeDownload(mNetworkStatus, mContext, dObject, isEnable);
        }
    }

    /**
     * 单个任务下载前检查网络，断网时不处理，非wifi时按设置弹窗提示
     *
     * @param mNetworkStatus
     * @param mContext
     * @param dObject
     * @param isEnable
     */
    protected void checkNetBeforeDownload(NetworkStatus mNetworkStatus, final Context mContext, final B dObject, boolean isEnable) {
        // Read on every call, so a change to the wifi-only preference takes effect on the next
        // download request.
        boolean isDownLoadOverMobileNetwork = SPTools.getInstance().getBoolean("setting_only_download_in_wifi", false);
        /**
         * 这里要与用户的设置“非wifi网络是否允许下载”也就是是否开启流量专用模式这个设置同步。
         */
        if (mDownloader == null) {
            return;
        }
        if (NetworkStatus.OFF == mNetworkStatus) { // 没网的情况
            return;
        }

        // Without a current activity no dialog can be shown, and the method returns before either
        // branch, so nothing starts even when isEnable is false.
        if (DownloadContext.shared().getCurrentActivity() == null) {
            return;
        }
        // Example: on a mobile network with the preference off and the first-tip flag set, a
        // dialog is shown; the next call finds the flag cleared and starts directly. With the
        // preference on, every non-WIFI call prompts.
        if (isEnable) {
            // 判断是wifi还是其他网络
            if (NetworkStatus.WIFI != mNetworkStatus
                    && (isDownLoadOverMobileNetwork || (!isDownLoadOverMobileNetwork && DownloadContext.isFirstNetworkTipFlag()))) {
                // 非wifi网络下弹窗确认后再下载
                DownloadContext.setIsFirstNetworkTipFlag(false);
                // The first-tip flag is cleared before the dialog appears, whichever button the
                // user picks; only the positive button starts the task, since no negative listener
                // is passed.
                TipDialogHelper.showSimpleTipDialog(DownloadContext.shared().getCurrentActivity()
                        , mContext.getResources().getString(R.string.osml_down_mobile_net_download_tips)
                        , mContext.getResources().getString(R.string.osml_down_yes)
                        , mContext.getResources().getString(R.string.osml_down_no)
                        , new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mDownloader.startDownload(dObject.getId());
                            }

                        }, null, null, null);
            } else if (NetworkStatus.WIFI == mNetworkStatus
                    || (!isDownLoadOverMobileNetwork && !DownloadContext.isFirstNetworkTipFlag())) {
                mDownloader.startDownload(dObject.getId());
            }
        } else { // 有网且不需要提示的情况下,直接开启下载
            // isEnable false skips the network-type decision and starts the task at once, as long
            // as the checks above passed.
            mDownloader.startDownload(dObject.getId());
        }


    }

    /**
     * Asks the downloader to reload its tasks, passing true; no-op without a downloader.
     */
    public void requestReloadAdditionalDObjects() {
        if (mDownloader != null) {
            mDownloader.load(true);
        }
    }

    public boolean hasRunningTask() {
        if (mDownloader != null) {
            return mDownloader.hasTaskRunning();
        } else {
            return false;
        }
    }

    /**
     * Returns the downloader's running-task count, or 0 when there is no downloader.
     */
    public int hasRunningTaskCount() {
        if (mDownloader != null) {
            return mDownloader.hasTaskRunningCount();
        } else {
            return 0;
        }
    }

    public boolean isAutoRunning() {
        if (mDownloader != null) {
            return mDownloader.isAutoRunning();
        } else {
            return false;
        }
    }

    public void setAutoRunning(boolean isAutoRunning) {
        if (mDownloader != null) {
            mDownloader.setAutoRunning(isAutoRunning);
        }
    }

    /**
     * The auto-running flag is set on the downloader before starting, so it is already in place
     * when the downloader begins its tasks.
     */
    public void startAllDownloadTask() {
        DebugLog.d(TAG, "startAllDownloadTask");
        setAutoRunning(true);
        if (mDownloader != null) {
            mDownloader.startAllDownload();
        }
    }


    /**
     * Despite the method name, the path is passed to startDownload as a single task id, after the
     * same auto-running flag is set.
     */
    public void startAllDownloadTask(String path) {
        DebugLog.d(TAG, "startAllDownloadTask");
        setAutoRunning(true);
        if (mDownloader != null) {
            mDownloader.startDownload(path);
        }
    }

    public void pauseDownloadTask() {
        DebugLog.d(TAG, "pauseDownloadTask");
        if (mDownloader != null) {
            mDownloader.pauseDownload();
        }
    }

    /**
     * This overload always treats the pause as manual.
     */
    public void pauseDownloadTask(B mCurrentObject) {
        pauseDownloadTask(mCurrentObject, true);
    }

    public void pauseDownloadTask(B mCurrentObject, boolean isManual) {
        DebugLog.d(TAG, "pauseDownloadTask(B task)");
        if (mDownloader != null) {
            // A null task or an empty id falls back to the downloader's no-argument pauseDownload
            // instead of a per-task pause.
            if (mCurrentObject != null && !TextUtils.isEmpty(mCurrentObject.getId())) {
                mDownloader.pauseDownload(mCurrentObject.getId(), isManual);
            } else {
                mDownloader.pauseDownload();
            }
        }
    }

    public void resumeDownloadTask(B mCurrentObject) {
        DebugLog.d(TAG, "resumeDownloadTask : " + (mDownloader != null));
        if (mDownloader != null) {
            mDownloader.startDownload(mCurrentObject.getId());
        }
    }

    public void resumeDownloadTask() {
        DebugLog.d(TAG, "resumeDownloadTask");
        if (mDownloader != null) {
            mDownloader.resumeDownload();
        }
    }

    public void deleteDownloadTaskByKey(List<String> keys, boolean fileNeedDelete) {
        DebugLog.d(TAG, "deleteDownloadTaskByKey");
        if (mDownloader != null) {
            mDownloader.deleteDownloadTasks(keys, fileNeedDelete);
        }
    }

    /**
     * Tasks are converted to their ids so the same deleteDownloadTasks call used by
     * deleteDownloadTaskByKey does the work.
     */
    public void deleteDownloadTask(List<B> deleteObjects, boolean fileNeedDelete) {
        DebugLog.d(TAG, "deleteDownloadTask : " + deleteObjects.size());

        if (mDownloader != null) {
            List<String> keys = new ArrayList<String>();
            for (B object : deleteObjects) {
                keys.add(object.getId());
            }
            mDownloader.deleteDownloadTasks(keys, fileNeedDelete);
        }
    }

    public void deleteAllDownloadTask() {
        DebugLog.d(TAG, "deleteDownloadTask");
        if (mDownloader != null) {
            mDownloader.clearAllDownloadTask();
        }
    }

    public void pauseAbnormallyDownloadTask(int errorCode) {
        DebugLog.d(TAG, "pauseAbnormallyDownloadTask : " + errorCode);
        if (mDownloader != null) {
            mDownloader.pauseDownloadAbnormally(errorCode);
        }
    }

    public void stopAllDownloadTask() {
        DebugLog.d(TAG, "stopAllDownloadTask");
        // Auto-running is switched off before stopping, mirroring the order in
        // startAllDownloadTask.
        setAutoRunning(false);
        if (mDownloader != null) {
            mDownloader.stopAllDownload();
        }
    }

    /**
     * An empty or null id is logged and ignored; otherwise it is wrapped in a one-element list for
     * the batch update call.
     */
    public void updateDownloadObject(String itemID, int status, String info) {
        if (TextUtils.isEmpty(itemID)) {
            DebugLog.d("updateDownloadObject key为空！！", itemID);
            return;
        }
        //更新下载的数据
        if (mDownloader != null) {
            List<String> keys = new ArrayList<String>();
            keys.add(itemID);
            mDownloader.updateDownloadTasks(keys, status, info);
        }
    }

    /**
     * A null or empty key list returns early without reaching the downloader.
     */
    public void updateDownloadObjects(ArrayList<String> keys, int status, Object info) {
        if (keys == null || keys.size() == 0) {
            DebugLog.d(TAG, "KEYS 为空");
            return;
        }
        //更新下载的数据
        if (mDownloader != null) {
            mDownloader.updateDownloadTasks(keys, status, info);
        }
    }

    /**
     * Subclasses supply the downloader-specific setup and the counting and lookup queries below.
     */
    public abstract void init(IDownloader<B> downloader);

    public abstract int getAllDownloadCount();

    public abstract int getUnFinishedCount();

    public abstract List<DownloadObject> getUnFinishedDownloadList();

    public abstract DownloadObject findDownloadObjectByDownloadKey(String key);

    /**
     * Empty default hook; subclasses may override it to release per-activity registrations.
     */
    public void unRegisterIEnvironmentCall(Activity parent) {
    }

    /**
     * Returns a new list each call holding only the DownloadObject entries whose status is
     * FINISHED; other bean types and statuses are skipped.
     */
    public List<DownloadObject> getFinishedDownloadList() {
        List<DownloadObject> list = new ArrayList<DownloadObject>();
        for (B object : mDownloadList) {
            if (object instanceof DownloadObject && ((DownloadObject) object).status == DownloadStatus.FINISHED) {
                list.add((DownloadObject) object);
            }
        }
        return list;
    }
}
