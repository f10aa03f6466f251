/*
 * Keeps an in-memory list of sticker download tasks in step with an IDownloader and turns
 * downloader events into messages for an optional UI Handler. init registers an InnerListener and
 * asks the downloader to load. Each bulk event (load, add, delete, update, pause-all) replaces
 * mDownloadList with the downloader's full task list and raises a static flag, so the next
 * getAllDownloadList call filters that list once by downloadWay. Per-task events copy the new
 * state into the matching entry instead. New tasks are built from VideoDownModel records and
 * queued on a background task. After each batch, entries beyond 10000 are trimmed in comparator
 * order. Network and storage events pause tasks and show dialogs through EnvironmentCallDefault,
 * which holds its activity only weakly.
 */
package com.fentafen.download.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.ui.TipDialogHelper;
import com.fentafen.commonbusiness.utils.SPUtils;
import com.fentafen.download.DownloadContext;
import com.fentafen.download.IDownloader;
import com.fentafen.download.IDownloaderListener;
import com.fentafen.download.R;
import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.bean.StickerObject;
import com.fentafen.download.bean.VideoDownModel;
import com.fentafen.download.database.DBRequestController;
import com.fentafen.download.engine.DownloadStatus;
import com.fentafen.download.thread.BaseAsyncTask;
import com.fentafen.download.utils.DownloadUtil;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.utils.CollectionUtil;
import com.fentafen.utils.utils.IntentUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StickerDownloadController extends IDownloadController<StickerObject> {

    public final static String TAG = "ShortVideoDownloadController";

    /**
     * init() is called on this request controller once, from the constructor.
     */
    private DBRequestController mRequestController = new DBRequestController();

    private EnvironmentCallDefault mDefaultCall;

    /**
     * Held while mDownloadList is copied in sortDownLoadTask, cleared in stopAndClear and replaced
     * in onDownloadDataSetChanged.
     */
    private final Object mDownloadListLock = new Object();

    /**
     * Static, so it is shared by every instance. It is set true each time the list is replaced
     * from the downloader and cleared by the next getAllDownloadList, which then runs its filter
     * exactly once.
     */
    private static boolean isNeedFilter;

    /**
     * Reset to 0 whenever a task reports progress through onDownloading.
     */
    public static int retry = 0;


    /**
     * Called from onPostExecute, on the thread that runs BaseAsyncTask's post step, after
     * deleteDownloadTask has returned.
     */
    public interface RemoveDownloadTaskAsycCallback {
        void onRemoveSucceed();
    }



    @Override
    public void unRegisterIEnvironmentCall(Activity parent) {

    }

    /**
     * Receives the list built by addDownloadTask, or null when the input was empty or no
     * downloader was bound.
     */
    public interface AddDownloadTaskAsycCallback {
        void callback(List<StickerObject> list);
    }

    public StickerDownloadController(IDownloader<StickerObject> downloader, Context context) {
        super(context, downloader);
        mRequestController.init();
    }

    /**
     * The listener is registered before load(false), so load results reported through the listener
     * are not missed.
     */
    @Override
    public void init(IDownloader<StickerObject> downloader) {

        DebugLog.d(TAG, "#start init VideoDownloadController");

        mDownloader = downloader;
        mDownloaderListener = new InnerListener();
        mDownloader.registerListener(mDownloaderListener);
        mDownloader.load(false);

        DebugLog.d(TAG, "#end init VideoDownloadController");
    }

    /**
     * When the flag is set, only tasks whose downloadWay is 1, 2 or 4 are kept, and the result
     * becomes the new mDownloadList. Ways [1, 3, 2, 4] become [1, 2, 4], and the way-3 entry stays
     * dropped until the next data-set change. Either branch returns the live list field, not a
     * copy.
     */
    public List<StickerObject> getAllDownloadList() {
        if(isNeedFilter) {
            List<StickerObject> needList = new ArrayList<>();
            // Iterates over a copy, so the field is not read while it is being reassigned below.
            List<StickerObject> list = new ArrayList<>(mDownloadList);
            Iterator<StickerObject> iterator = list.iterator();
            while (iterator.hasNext()) {
                StickerObject downloadObject = iterator.next();
                if (downloadObject.downloadWay == 1
                        || downloadObject.downloadWay == 4) {
                    needList.add(downloadObject);
                }  else if(downloadObject.downloadWay == 2) {
                    needList.add(downloadObject);
                }
            }
            isNeedFilter = false;
            mDownloadList = needList;
            return mDownloadList;
        } else {
            return mDownloadList;
        }
    }

    /**
     * Goes through getAllDownloadList, so calling it can trigger the one-time filter and shrink
     * mDownloadList.
     */
    @Override
    public List<DownloadObject> getFinishedDownloadList() {
        List<DownloadObject> list = new ArrayList<DownloadObject>();
        List<StickerObject> unfinishedList = getAllDownloadList();
        StickerObject downloadObject;
        Iterator<StickerObject> iterator = unfinishedList.iterator();
        while (iterator.hasNext()) {
            downloadObject = iterator.next();
            DebugLog.e(TAG, downloadObject.getShowName() + "getFinishedDownloadList ： " + (downloadObject instanceof StickerObject));
            if (downloadObject.status == DownloadStatus.FINISHED) {
                list.add(downloadObject);
            }
        }
        return list;
    }


    /**
     * Optional target for UI messages. Every send in this class is guarded by a null check, so
     * with no handler set, events only update the list.
     */
    private Handler mDownloadUIRefreshHandler;

    public Handler getDownloadUIRefreshHandler() {
        return mDownloadUIRefreshHandler;
    }

    public void setDownloadUIRefreshHandler(Handler uiRefresh) {
        this.mDownloadUIRefreshHandler = uiRefresh;
    }

    /**
     * Returns 0 instead of throwing if building the list fails.
     */
    @Override
    public int getAllDownloadCount() {
        int count = 0;
        try {
            List<StickerObject> list = getAllDownloadList();
            count = list.size();
        } catch (Exception e) {

        }
        return count;
    }

    /**
     * Builds the whole unfinished list just to count it. onNoNetwork and onNetworkNotWifi use this
     * count to decide whether to react at all.
     */
    @Override
    public int getUnFinishedCount() {
        return getUnFinishedDownloadList().size();
    }

    /**
     * Any status other than FINISHED counts here, so paused and failed tasks are included.
     */
    @Override
    public List<DownloadObject> getUnFinishedDownloadList() {
        List<DownloadObject> list = new ArrayList<DownloadObject>();
        List<StickerObject> unfinishedList = getAllDownloadList();
        for (int i = 0; i < unfinishedList.size(); i++) {
            if (unfinishedList.get(i).status != DownloadStatus.FINISHED) {
                list.add(unfinishedList.get(i));
            }
        }
        return list;
    }

    /**
     * Scans the raw mDownloadList without the filter and does not stop at the first hit. If two
     * entries share an id, the later one is returned; if none matches, null is returned.
     */
    @Override
    public DownloadObject findDownloadObjectByDownloadKey(String key) {
        DownloadObject downloadObject = null;
        for (int i = 0; i < mDownloadList.size(); i++) {
            if (mDownloadList.get(i).getId().equals(key)) {
                downloadObject = mDownloadList.get(i);
            }
        }
        return downloadObject;

    }

    private static final int MAX_DOWNLOAD_CONUNT = 10000;//最大下载列表数目

    /**
     * Maps each model to a StickerObject with downloadWay 1, so it survives the filter. addTime is
     * now plus a 1-based index, giving each item of one batch a distinct, rising time in input
     * order. With now = 1000 and three models, the times are 1001, 1002 and 1003, which keeps
     * time-based sorting in input order. Returns null when the input is empty or no downloader is
     * bound.
     */
    public List<StickerObject> addDownloadTask(Context context, List<VideoDownModel> shortVideoList) {

        List<StickerObject> downloads = new ArrayList<>();
        int index = 0;
        StickerObject downloadObject;
        for (VideoDownModel data : shortVideoList) {
            index++;
            downloadObject = new StickerObject(data.videoId, "01");
            downloadObject.youTubeVid = data.contentId;
            downloadObject.downloadRequestUrl = data.downUrl;
            downloadObject.imgUrl = TextUtils.isEmpty(data.imgUrl) ? "" : data.imgUrl;
            // The same string also becomes showName below.
            downloadObject.fileName = SPUtils.getDeMainUrl() + data.videoId;
            // An empty path falls back to the default short-video directory for mContext.
            downloadObject.downloadFileDir = TextUtils.isEmpty(data.path) ? DownloadUtil.getShortDownloadFileDir(mContext)
                    : data.path;
            downloadObject.pausedReason = DownloadObject.PausedReason.MANUALLY;
            downloadObject.displayType = DownloadObject.DisplayType.SINGLE_EPISODE;
            downloadObject.downloadWay = 1;
            downloadObject.showName = downloadObject.fileName;
            downloadObject.addTime = System.currentTimeMillis() + index;
            downloadObject.endTime = downloadObject.addTime;
            // The flag is inverted: showDown true is stored as 0, false as 1.
            downloadObject.showDown = data.showDown ? 0 : 1;
            downloadObject.duration = data.duration;
            downloadObject.oriRecType = data.oriRecType;
            downloadObject.recType = data.recType;
            downloadObject.type = data.recType;
            downloadObject.setStatus(0);
            downloads.add(downloadObject);
        }


        if (!CollectionUtil.empty(downloads)) {
            if (mDownloader != null) {
                DebugLog.d(TAG, "addDownloadTaskForBatch is start!");
                mDownloader.addDownloadTasks(downloads);
            } else {
                // With no downloader, this only asks for the remote download service to be bound.
                // These models are not queued, and null is returned.
                OseaDownloadManager.getInstance(mContext).bindRemoteDownloadService(context);
                return null;
            }
        } else {
            return null;
        }
        return downloads;
    }

    /**
     * Sends a single-id list to the downloader with update key 21 and the new end time. An empty
     * id, or no downloader, makes this do nothing.
     */
    public void updateDownloadTaskEndTime(String taskId, long endTime) {
        if (TextUtils.isEmpty(taskId))
            return;
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "updateDownloadTaskProgress++++++++");
            DebugLog.w(TAG, "taskId=" + taskId);
            DebugLog.w(TAG, "endTime=" + endTime);
            DebugLog.w(TAG, "updateDownloadTaskProgress++++++++");
        }
        if (mDownloader != null) {
            List<String> list = new ArrayList<String>();
            list.add(taskId);
            mDownloader.updateDownloadTasks(list, 21, Long.valueOf(endTime));

        }
    }

    public void setTaskStatus(StickerObject task, int value) {
        DebugLog.d(TAG, "setTaskStatus");
        if (mDownloader != null) {
            mDownloader.setTaskStatus(task, value);
        }
    }

    public void clearAllTask() {
        if (mDownloader != null) {
            mDownloader.clearAllDownloadTask();
        }
    }

    /**
     * Synchronized on the controller, so concurrent background adds run one after another. The
     * snapshot is taken after queuing, but it contains the new tasks only if the listener has
     * already replaced mDownloadList by then.
     */
    private synchronized List<StickerObject> sortDownLoadTask(Context context, List<VideoDownModel> shortVideoList, boolean scrollRight) {
        List<StickerObject> list = addDownloadTask(context, shortVideoList);
        List<StickerObject> allStickerList;
        synchronized (mDownloadListLock) {
            allStickerList = new ArrayList<>(mDownloadList);
        }
        DebugLog.e(TAG, " sortDownLoadTask current down size: " + allStickerList);
        //超过最大下载的数目，清理无用的下载
        if (allStickerList.size() > MAX_DOWNLOAD_CONUNT) {
            // scrollRight picks ListTimeComparator, otherwise ListTimeFinishComparator. The
            // entries that sort first are the ones removed.
            if (scrollRight) {
                Collections.sort(allStickerList, new DownloadObject.ListTimeComparator());
            } else {
                Collections.sort(allStickerList, new DownloadObject.ListTimeFinishComparator());
            }
            // With 10005 entries, removeIndex is 5, and the first five sorted entries are deleted
            // with isLocalDeleted true.
            int removeIndex = allStickerList.size() - MAX_DOWNLOAD_CONUNT;
            List<DownloadObject> removeList = new ArrayList<>();
            for (int i = 0; i < removeIndex; i++) {
                removeList.add(allStickerList.get(i));
            }
            if (!removeList.isEmpty()) {
                // The removal runs as a separate async task, so the added list is returned before
                // the trim has finished.
                removeDownloadTaskAsync(removeList, true);
            }
        }
        return list;
    }

    /**
     * Uses the application context so the background work holds no activity. When context is null,
     * it falls back to the shared DownloadContext context. The callback receives whatever
     * sortDownLoadTask returned, including null.
     */
    public void addDownloadTaskAsync(Context context, List<VideoDownModel> shortVideoList, boolean scrollRight, final AddDownloadTaskAsycCallback mCallback) {
        final Context appContext = context != null ? context.getApplicationContext() : DownloadContext.shared().getContext();
        new BaseAsyncTask<Void, Void, List<StickerObject>>() {

            @Override
            public List<StickerObject> doInBackground(Void... params) {
                return sortDownLoadTask(appContext, shortVideoList, scrollRight);
            }

            @Override
            public void onPostExecute(List<StickerObject> addlist) {
                if (mCallback != null) {

                    mCallback.callback(addlist);
                }
            }

            @Override
            public boolean onPreExecute() {
                return true;
            }

        }.execute();
    }

    /**
     * Same removal as the three-argument form, with no completion callback.
     */
    public void removeDownloadTaskAsync(List<DownloadObject> shortVideoList, boolean isLocalDeleted) {
        removeDownloadTaskAsync(shortVideoList, null, isLocalDeleted);
    }

    /**
     * Rebuilds StickerObjects from the models, using the same id and fields as addDownloadTask,
     * and passes them to deleteDownloadTask on the background thread.
     */
    public void removVideoDownloadTaskAsync(final List<VideoDownModel> videos, final RemoveDownloadTaskAsycCallback callback, final boolean isLocalDeleted) {
        // videos.size() runs on the calling thread, before the task starts.
        DebugLog.d(TAG, "VideoDownloadController-->removeDownloadTaskAsync : " + videos.size());
        new BaseAsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {

                List<StickerObject> stickerList = new ArrayList<>();
                int index = 0;
                StickerObject downloadObject;
                for (VideoDownModel data : videos) {
                    index++;
                    downloadObject = new StickerObject(data.videoId, "01");
                    downloadObject.youTubeVid = data.contentId;
                    downloadObject.downloadRequestUrl = data.downUrl;
                    downloadObject.imgUrl = TextUtils.isEmpty(data.imgUrl) ? "" : data.imgUrl;
                    downloadObject.fileName = SPUtils.getDeMainUrl() + data.videoId;
                    downloadObject.downloadFileDir = TextUtils.isEmpty(data.path) ? DownloadUtil.getShortDownloadFileDir(mContext)
                            : data.path;
                    downloadObject.pausedReason = DownloadObject.PausedReason.MANUALLY;
                    downloadObject.displayType = DownloadObject.DisplayType.SINGLE_EPISODE;
                    downloadObject.downloadWay = 1;
                    downloadObject.showName = downloadObject.fileName;
                    downloadObject.addTime = System.currentTimeMillis() + index;
                    downloadObject.endTime = downloadObject.addTime;
                    downloadObject.showDown = data.showDown ? 0 : 1;
                    downloadObject.duration = data.duration;
                    downloadObject.oriRecType = data.oriRecType;
                    downloadObject.recType = data.recType;
                    downloadObject.setStatus(0);
                    stickerList.add(downloadObject);
                }
                deleteDownloadTask(stickerList, isLocalDeleted);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (callback != null) {
                    callback.onRemoveSucceed();
                }
            }
        }.execute();
    }

    /**
     * Every element is cast to StickerObject inside doInBackground, so any other DownloadObject
     * subclass fails there rather than at the call.
     */
    public void removeDownloadTaskAsync(final List<DownloadObject> shortVideoList, final RemoveDownloadTaskAsycCallback callback, final boolean isLocalDeleted) {
        DebugLog.d(TAG, "VideoDownloadController-->removeDownloadTaskAsync : " + shortVideoList.size());
        new BaseAsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... params) {
                List<StickerObject> list = new ArrayList<>();
                for (DownloadObject downloadObject : shortVideoList) {
                    list.add((StickerObject) downloadObject);
                }
                DebugLog.d(TAG, "VideoDownloadController-->: " + list.size());
                deleteDownloadTask(list, isLocalDeleted);
                return null;
            }

            @Override
            public void onPostExecute(Void t) {
                super.onPostExecute(t);
                if (callback != null) {
                    callback.onRemoveSucceed();
                }
            }
        }.execute();
    }

    /**
     * Creates the environment callback once and afterwards only swaps its activity. A null parent
     * passed later clears the reference, which makes every dialog callback return silently.
     */
    public void registerIEnvironmentCall(Activity parent) {

        DebugLog.d(TAG, "registerIEnvironmentCall:" + parent);

        if (mDefaultCall == null) {

            mDefaultCall = new EnvironmentCallDefault(parent);

        } else {

            mDefaultCall.setParent(parent);
        }
    }

    /**
     * Unregisters the listener first, so no downloader callback refills the list while it is being
     * cleared. The UI is notified of the empty list before the downloader itself is stopped.
     * Without a downloader, this does nothing.
     */
    public void stopAndClear() {
        if (mDownloader != null) {
            mDownloader.unregisterListener(mDownloaderListener);
            synchronized (mDownloadListLock) {
                mDownloadList.clear();
            }
            if (this.mDownloadUIRefreshHandler != null) {
                this.mDownloadUIRefreshHandler.sendEmptyMessage(MSG_DOWNLOAD_DATA_SET_CHANGED);
            }
            mDownloader.stopAndClear();
        }
    }

    /**
     * Shows dialogs for network and storage events on the registered activity. Each callback
     * returns without effect if no activity was given or if the activity has been collected.
     */
    public static class EnvironmentCallDefault implements IEnvironmentCall {

        private WeakReference<Activity> mParent;

        /**
         * A null parent leaves mParent null, so all callbacks do nothing until setParent is given
         * an activity.
         */
        public EnvironmentCallDefault(Activity parent) {
            if (parent == null) {
                return;
            }
            mParent = new WeakReference<Activity>(parent);
        }

        @Override
        public void onNetworkNotWifi() {
            if (mParent == null) {
                return;
            }
            Activity parent = mParent.get();
            if (parent == null) {
                return;
            }
            // The condition reduces to setting || first-tip flag. With the wifi-only setting on,
            // the dialog appears every time. With it off, it appears only while the flag is true,
            // and the flag is cleared here, so it appears once. For example, setting false and
            // flag true shows the dialog and sets the flag false; the next call shows nothing.
            boolean setting = SPTools.getInstance().getBoolean("setting_only_download_in_wifi", false);
            if (setting || (!setting && DownloadContext.isFirstNetworkTipFlag())) {
                DownloadContext.setIsFirstNetworkTipFlag(false);
                TipDialogHelper.showSimpleTipDialog(parent,
                        DownloadContext.shared().getContext().getResources().getString(R.string.osml_down_mobile_net_download_tips),
                        DownloadContext.shared().getContext().getResources().getString(R.string.osml_down_yes),
                        DownloadContext.shared().getContext().getResources().getString(R.string.osml_down_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //The user choses to go! Setting it to go.
                        DownloadContext.shared().getDownloadControllerExt().setAutoRunning(true);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //The user choses to leave! Setting it to STOP.
                        DownloadContext.shared().getDownloadControllerExt().setAutoRunning(false);
                        // Besides stopping auto-run, the decline button pauses tasks with reason
                        // code 8.
                        DownloadContext.shared().getDownloadControllerExt().pauseAbnormallyDownloadTask(8);
                    }
                }, null, null);
            }
        }

        /**
         * A one-button notice. Its click and dismiss listeners do nothing, so closing it has no
         * effect on the downloads.
         */
        @Override
        public void onNoNetwork() {
            if (mParent == null) {
                return;
            }
            Activity parent = mParent.get();
            if (parent == null) {
                return;
            }
            TipDialogHelper.showSimpleTipDialog(parent, parent.getResources().getString(R.string.osml_down_net_error_tips),
                    parent.getResources().getString(R.string.osml_down_know), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, null, null, new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {


                }
            });

        }

        /**
         * A one-button notice, like onNoNetwork. Pausing for a full card is done by
         * InnerListener.onSDFull before this is called.
         */
        @Override
        public void onSDFull() {
            if (mParent == null) {
                return;
            }
            Activity parent = mParent.get();
            if (parent == null) {
                return;
            }
            TipDialogHelper.showSimpleTipDialog(parent, DownloadContext.shared().getContext().getResources().getString(R.string.osml_down_sdcard_is_full_error_tips),
                    DownloadContext.shared().getContext().getResources().getString(R.string.osml_down_know),
                    null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, null, null, new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }

        @Override
        public void onNetworkWifi() {

        }

        /**
         * Passing null clears the activity instead of wrapping null.
         */
        public void setParent(Activity parentParam) {
            if (parentParam == null) {
                mParent = null;
                return;
            }
            mParent = new WeakReference<Activity>(parentParam);
        }

    }


    /**
     * Receives downloader callbacks. Bulk events go through onDownloadDataSetChanged; per-task
     * events go through onDownloadStatusChanged.
     */
    private class InnerListener implements IDownloaderListener<StickerObject> {


        /**
         * Replaces the whole list under the lock and flags it for filtering.
         * MSG_DOWNLOAD_DATA_SET_CHANGED is sent after the replacement, so the UI reads the new
         * list.
         */
        private void onDownloadDataSetChanged() {
            synchronized (mDownloadListLock) {
                mDownloadList = mDownloader.getAllDownloadTask();
            }
            isNeedFilter = true;//需要过滤
            if (mDownloadUIRefreshHandler != null) {
                mDownloadUIRefreshHandler.sendEmptyMessage(MSG_DOWNLOAD_DATA_SET_CHANGED);
            }
        }

        /**
         * Finds the entry with indexOf, which relies on StickerObject equality. The reported state
         * is copied into the existing entry, so references already held elsewhere stay current.
         * Unknown tasks are ignored. Every caller in this listener passes 0 as arg, which ends up
         * in message.arg1.
         */
        private void onDownloadStatusChanged(StickerObject downloadObject, int arg) {

            int currentPosition = mDownloadList.indexOf(downloadObject);
            if (currentPosition == -1) {
                // 当前item已经不存在了,不进行后续的操作
                return;
            }
            mDownloadList.get(currentPosition).update(downloadObject);
            DebugLog.w(TAG, " InnerListener : " + (mDownloadUIRefreshHandler != null) + " downloadStatus == " + downloadObject.status);
            if (mDownloadUIRefreshHandler != null) {
                Message message = Message.obtain();
                message.what = MSG_DOWNLOAD_SINGLE_REFRESH;
                message.obj = downloadObject;
                message.arg1 = arg;
                mDownloadUIRefreshHandler.sendMessage(message);
            }
        }

        /**
         * Refreshes the list, then asks the logic handler to start downloading, passing the loaded
         * objects as message.obj.
         */
        @Override
        public void onLoad(List<StickerObject> objects) {

            onDownloadDataSetChanged();
            Message message = mDownloadLogicHandler.obtainMessage(MSG_START_DOWNLOAD_TASK, null);
            message.obj = objects;
            message.sendToTarget();

        }

        /**
         * Same start request as onLoad, but message.obj is null.
         */
        @Override
        public void onAdd(List<StickerObject> objects) {

            if (mDownloader == null) {
                return;
            }

            onDownloadDataSetChanged();
            mDownloadLogicHandler.obtainMessage(MSG_START_DOWNLOAD_TASK, null).sendToTarget();

        }

        /**
         * After the refresh, MSG_DOWNLOAD_DELETE_COMPLETE tells the UI that a deletion finished.
         */
        @Override
        public void onDelete(List<StickerObject> objects) {

            DebugLog.e(TAG, " ==>>onDelete " + (mDownloader == null) + " uiHandler NUll : " + (mDownloadUIRefreshHandler != null));
            if (mDownloader == null) {
                return;
            }

            onDownloadDataSetChanged();
            if (mDownloadUIRefreshHandler != null) {
                mDownloadUIRefreshHandler.sendEmptyMessage(MSG_DOWNLOAD_DELETE_COMPLETE);
            }
        }

        @Override
        public void onFinishAll() {
        }

        @Override
        public void onPause(StickerObject downloadObject) {
            DebugLog.d(TAG, "onStart status == " + downloadObject.status.ordinal());
            onDownloadStatusChanged(downloadObject, 0);

        }

        @Override
        public void onStart(StickerObject downloadObject) {
            DebugLog.d(TAG, "onStart status == " + downloadObject.status.ordinal());
            onDownloadStatusChanged(downloadObject, 0);
        }

        @Override
        public void onPauseAll() {
            DebugLog.d(TAG, "onPauseAll == ");
            onDownloadDataSetChanged();
        }

        @Override
        public void onDownloading(StickerObject downloadObject) {

            if (downloadObject == null)
                return;
            // Progress from any task resets the shared retry counter.
            retry = 0;
            DebugLog.d(TAG, "onDownloading status == " + downloadObject.status.ordinal());

            onDownloadStatusChanged(downloadObject, 0);
        }

        /**
         * The DCIM check uses contains, not startsWith, so any save path that includes the public
         * DCIM path anywhere is scanned.
         */
        @Override
        public void onComplete(StickerObject downloadObject) {

            DebugLog.e(TAG, downloadObject.fileName + "onComplete " + downloadObject.getSavePath());
            // 仅对保存在相册目录下的文件通知媒体库扫描
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
            if (downloadObject.getSavePath().contains(path))
                IntentUtils.sendMediaScanFile(Global.getGlobalContext(), downloadObject.getSavePath());
            onDownloadStatusChanged(downloadObject, 0);

        }

        /**
         * Forwards the updated task like the other status callbacks. errorCode is read from the
         * object and only logged.
         */
        @Override
        public void onError(StickerObject downloadObject) {
            DebugLog.d(TAG, downloadObject.fileName + "on error" + downloadObject.errorCode);
            String errorCode = downloadObject.errorCode;
            onDownloadStatusChanged(downloadObject, 0);
        }

        @Override
        public void onUnmountedSdCard(boolean mountState) {

        }

        @Override
        public void onMountedSdCard() {

        }

        /**
         * Refreshes the list, then calls the inherited checkAndDownload with a null first
         * argument.
         */
        @Override
        public void onPrepare() {
            DebugLog.d(TAG, "onPrepare");

            onDownloadDataSetChanged();
            checkAndDownload(null, mContext, false, false);
        }

        /**
         * Reacts only when unfinished tasks exist. It stops auto-run, pauses tasks with reason
         * code 7, tells the UI, then shows the no-network notice. With zero unfinished tasks,
         * nothing happens.
         */
        @Override
        public void onNoNetwork() {
            DebugLog.d(TAG, "onNoNetwork");
            if (mDownloader == null) {
                return;
            }

            if (getUnFinishedCount() > 0) {

                setAutoRunning(false);
                pauseAbnormallyDownloadTask(7);
                if (mDownloadUIRefreshHandler != null) {
                    Message message = Message.obtain();
                    message.what = MSG_DOWNLOAD_ON_NETWORK_OFF;
                    mDownloadUIRefreshHandler.sendMessage(message);
                }

                if (mDefaultCall != null) {
                    mDefaultCall.onNoNetwork();
                }
            }
        }

        /**
         * The UI message and the dialog are sent even when parent is null. Only a non-null parent
         * stops auto-run, pauses with code 9, stamps "-1008" on that task and refreshes the list.
         */
        @Override
        public void onSDFull(StickerObject parent) {
            DebugLog.d(TAG, "onSDFull");
            if (mDownloader == null) {
                return;
            }

            DebugLog.d(TAG, "onNetworkWifi>>>hasTaskRunning");
            if (mDownloadUIRefreshHandler != null) {
                Message message = Message.obtain();
                message.what = MSG_DOWNLOAD_NO_SPACE;
                mDownloadUIRefreshHandler.sendMessage(message);
            }

            if (parent != null) {
                setAutoRunning(false);
                pauseAbnormallyDownloadTask(9);
                parent.errorCode = "-1008";
                onDownloadDataSetChanged();
            }


            if (mDefaultCall != null) {
                mDefaultCall.onSDFull();
            }

        }

        /**
         * Only notifies the UI; EnvironmentCallDefault.onNetworkWifi is empty, so no dialog
         * appears.
         */
        @Override
        public void onNetworkWifi() {
            DebugLog.d(TAG, "onNetworkWifi");
            if (mDownloader == null) {
                return;
            }

            DebugLog.d(TAG, "onNetworkWifi>>>hasTaskRunning");
            if (mDownloadUIRefreshHandler != null) {
                Message message = Message.obtain();
                message.what = MSG_DOWNLOAD_ON_NETWORK_WIFI;
                mDownloadUIRefreshHandler.sendMessage(message);
            }

            if (mDefaultCall != null) {
                mDefaultCall.onNetworkWifi();
            }
        }

        /**
         * The mobile-data dialog is considered only when unfinished tasks exist and an environment
         * callback is registered.
         */
        @Override
        public void onNetworkNotWifi() {
            DebugLog.d(TAG, "onNetworkNotWifi");
            if (mDownloader == null) {
                return;
            }

            if (getUnFinishedCount() > 0 && mDefaultCall != null) {
                mDefaultCall.onNetworkNotWifi();
            }

        }


        /**
         * key is only logged: any update, whatever its key, triggers a full list refresh, provided
         * a downloader is set.
         */
        @Override
        public void onUpdate(List<StickerObject> objects, int key) {
            DebugLog.d(TAG, "onUpdate key:" + key);
            if (objects != null) {
                DebugLog.d(TAG, "onUpdate:" + objects.size());
            }
            if (mDownloader == null) {
                return;
            }

            onDownloadDataSetChanged();
        }

        @Override
        public void onNoDowningTask() {
        }
    }
}
