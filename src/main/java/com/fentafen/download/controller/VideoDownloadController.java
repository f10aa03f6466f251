/*
 * Keeps the app's list of video download tasks in step with an IDownloader and turns its events
 * into messages for the UI and for the download logic. Callers add tasks, which go to the
 * downloader as one-item lists, and read finished or unfinished subsets of the shared
 * mDownloadList. InnerListener reacts to downloader events in one of two ways: it reloads the
 * whole list and marks it for filtering, or it updates one stored item in place, and then posts a
 * message to a handler. init must run before events arrive, because it registers that listener and
 * starts the load. EnvironmentCallDefault shows network and storage dialogs on an Activity that it
 * holds only weakly.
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
import com.fentafen.commonbusiness.utils.SPUtils;
import com.fentafen.download.DownloadContext;
import com.fentafen.download.IDownloader;
import com.fentafen.download.IDownloaderListener;
import com.fentafen.download.R;
import com.fentafen.download.bean.DownCacheItem;
import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.bean.VideoDownObject;
import com.fentafen.download.database.DBRequestController;
import com.fentafen.download.database.DataBaseFactory;
import com.fentafen.download.engine.DownloadStatus;
import com.fentafen.download.notification.DownloadNotificationExt;
import com.fentafen.download.thread.BaseAsyncTask;
import com.fentafen.download.utils.DownloadUtil;
import com.fentafen.utils.logger.DebugLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VideoDownloadController extends IDownloadController<VideoDownObject> {
    public static final String TAG = "VideoDownloadController";

    /**
     * Set up in the constructor through init(), so the request controller is ready before any
     * other method of this class runs.
     */
    private DBRequestController mRequestController = new DBRequestController();

    private EnvironmentCallDefault mDefaultCall;

    /**
     * Static, so the flag is shared by every instance. onDownloadDataSetChanged sets it after each
     * reload, and the next getAllDownloadList call clears it once it has filtered the list.
     */
    private static boolean isNeedFilter;

    /**
     * Shared count of consecutive retries. onDownloading resets it to 0 and both retry paths
     * increase it. handleRetry stops calling finiteRetry once it reaches 18.
     */
    public static int retry = 0;

    /**
     * 刷新UI的Handler
     */
    private Handler mDownloadUIRefreshHandler;

    /**
     * Receives the one-item task list from addDownloadTask, or null when no downloader was bound
     * at the time.
     */
    public interface AddDownloadTaskAsycCallback {
        void callback(List<VideoDownObject> downloadTask);
    }

    /**
     * Called on completion of removeDownloadTaskAsync's background delete, after
     * deleteDownloadTask has returned.
     */
    public interface RemoveDownloadTaskAsycCallback {
        void onRemoveSucceed();
    }

    /**
     * The constructor only stores the context and the downloader. The listener is not registered
     * until init(downloader) is called.
     */
    public VideoDownloadController(IDownloader<VideoDownObject> downloader, Context context) {
        super(context, downloader);
        mRequestController.init();
    }

    private void requestVideoDetails(String aId, String youTubeVid) {

    }

    /**
     * Builds one VideoDownObject and hands it to the downloader inside a list. fileName is the
     * domain prefix from SPUtils followed by aId, and showName is set to that same value. Without
     * a downloader nothing is queued; the remote service bind is requested and null comes back, so
     * the caller has to add the task again later.
     */
    public List<VideoDownObject> addDownloadTask(Context context, String fId, String imgUrl, String showName,
                                                 String aId, String youTubeVid, String duration, final String oriRecType, final String recType,
                                                 boolean videoDown) {
        VideoDownObject video = new VideoDownObject(aId, "01");
        video.youTubeVid = youTubeVid;
        video.downloadRequestUrl = fId;
        // A null or empty imgUrl is stored as "", so later readers of imgUrl never see null.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "";
        }
        video.imgUrl = imgUrl;
        video.fileName = SPUtils.getDeMainUrl() + aId;
        video.downloadFileDir = DownloadUtil.getDownloadFileDir(mContext);
        video.pausedReason = VideoDownObject.PausedReason.MANUALLY;
        video.displayType = DownloadObject.DisplayType.SINGLE_EPISODE;
        video.downloadWay = 1;
        video.showName = video.fileName;
        video.addTime = System.currentTimeMillis();
        // The flag is inverted on storage: videoDown true gives showDown 0, and false gives 1.
        video.showDown = videoDown ? 0 : 1;
        video.duration = duration;
        video.oriRecType = oriRecType;
        video.recType = recType;
        video.setStatus(0);
        List<VideoDownObject> downloadTask = new ArrayList<>();
        downloadTask.add(video);
        // The returned list holds the same object that was passed to addDownloadTasks, so later
        // state changes on it are visible to the caller.
        if (mDownloader != null) {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "addDownloadTaskForBatch is start!");
            }
            mDownloader.addDownloadTasks(downloadTask);
        } else {
            // The context passed by the caller is used for the bind, while mContext selects the
            // manager instance.
            OseaDownloadManager.getInstance(mContext).bindRemoteDownloadService(context);
            return null;
        }
        return downloadTask;
    }

    /**
     * Runs addDownloadTask on BaseAsyncTask's background path and delivers the result to mCallback
     * in onPostExecute. The callback can receive null (see addDownloadTask).
     */
    public void addDownloadTaskAsync(Context context, final String fId, final String imgUrl,
                                     final String fname, final String aId, final String youTubeVid, final String duration,
                                     final String ori_rec_type, final String rec_type, final boolean videoDown,
                                     final AddDownloadTaskAsycCallback mCallback) {
        // A null context falls back to the shared DownloadContext context. Otherwise the
        // application context is kept, so the task does not keep a caller's Activity alive.
        final Context appContext = context == null ? DownloadContext.shared().getContext()
                : context.getApplicationContext();
        new BaseAsyncTask<Void, Void, List<VideoDownObject>>() {

            @Override
            public boolean onPreExecute() {
                return true;
            }

            @Override
            public List<VideoDownObject> doInBackground(Void[] params) {

                // requestVideoDetails runs only when DownloadContext.playLocalEntryDetails is set,
                // and always before the task is added.
                if (DownloadContext.playLocalEntryDetails) {
                    requestVideoDetails(aId, youTubeVid);
                }
                return addDownloadTask(appContext, fId, imgUrl, fname, aId, youTubeVid, duration, ori_rec_type, rec_type,
                        videoDown);
            }

            @Override
            public void onPostExecute(List<VideoDownObject> downloadTask) {
                // The callback is optional. A null callback drops the result silently.
                if (mCallback != null) {
                    mCallback.callback(downloadTask);
                }
            }

        }.execute();
    }

    /**
     * Linear scan over the whole list without an early exit, so with duplicate ids the last match
     * wins. Returns null when no id matches. This reads mDownloadList directly and does not apply
     * the downloadWay filter.
     */
    public DownloadObject findDownloadObjectByDownloadKey(String key) {
        DownloadObject result = null;
        for (int i = 0; i < mDownloadList.size(); i++) {
            if (mDownloadList.get(i).getId().equals(key)) {
                result = mDownloadList.get(i);
            }
        }
        return result;
    }

    /**
     * Any exception while reading the list is swallowed and reported as a count of 0.
     */
    public int getAllDownloadCount() {
        try {
            List<VideoDownObject> list = getAllDownloadList();
            return list.size();
        } catch (Exception ignored) {

        }
        return 0;
    }

    /**
     * The first call after a data-set change replaces mDownloadList with the filtered list. For
     * example, items with downloadWay [1, 3, 4, 2] become [1, 4, 2]. Later calls return the stored
     * list unchanged.
     */
    public List<VideoDownObject> getAllDownloadList() {
        // 数据变化后，只保留下载方式为1、4、2的任务
        if (isNeedFilter) {
            List<VideoDownObject> lists = new ArrayList<>();
            int downloadWay = 0;
            // The loop runs over a copy, so assigning mDownloadList below or a concurrent reload
            // cannot invalidate the iteration.
            for (VideoDownObject group : new ArrayList<>(mDownloadList)) {
                downloadWay = group.downloadWay;
                if (downloadWay == 1 || downloadWay == 4
                        || downloadWay == 2) {
                    lists.add(group);
                }
            }
            // The flag is cleared before the new list is assigned. The next
            // onDownloadDataSetChanged sets it again.
            isNeedFilter = false;
            mDownloadList = lists;
            return mDownloadList;
        }
        return mDownloadList;
    }


    public Handler getDownloadUIRefreshHandler() {
        return mDownloadUIRefreshHandler;
    }

    /**
     * Goes through getAllDownloadList, so a call right after a reload also performs the pending
     * downloadWay filter.
     */
    public List<DownloadObject> getFinishedDownloadList() {
        List<DownloadObject> videos = new ArrayList<>();
        for (VideoDownObject group : getAllDownloadList()) {
            if (DownloadContext.DEBUG) {
                DebugLog.e(TAG, group.getShowName() + "getFinishedDownloadList ： " + (group instanceof VideoDownObject));
            }
            // Only the FINISHED status counts. Every other status, including errors and pauses,
            // falls into getUnFinishedDownloadList.
            if (group.status == DownloadStatus.FINISHED) {
                videos.add(group);
            }
        }
        return videos;
    }

    public int getUnFinishedCount() {
        return getUnFinishedDownloadList().size();
    }

    /**
     * Complement of getFinishedDownloadList over the same filtered list: together the two split it
     * fully by whether status is FINISHED.
     */
    public List<DownloadObject> getUnFinishedDownloadList() {
        List<DownloadObject> videos = new ArrayList<>();
        List<VideoDownObject> mDownList = getAllDownloadList();
        for (int i = 0; i < mDownList.size(); i++) {
            if (mDownList.get(i).status != DownloadStatus.FINISHED) {
                videos.add(mDownList.get(i));
            }
        }
        return videos;
    }

    /**
     * Works on a snapshot of the unfiltered list. Returns true as soon as any item is DEFAULT or
     * DOWNLOADING, and false for an empty list.
     */
    public boolean hasTask() {
        List<VideoDownObject> list = new ArrayList<>(mDownloadList);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).status == DownloadStatus.DEFAULT
                    || list.get(i).status == DownloadStatus.DOWNLOADING) {
                return true;
            }
        }
        return false;
    }

    /**
     * The order matters: mDownloader and the listener are assigned and registered before
     * load(false), so callbacks fired during the load find both fields set. A null downloader
     * throws at registerListener.
     */
    public void init(IDownloader<VideoDownObject> downloader) {
        if (DownloadContext.DEBUG) {
            DebugLog.d(TAG, "#start init VideoDownloadController");
        }
        mDownloader = downloader;
        mDownloaderListener = new InnerListener();
        mDownloader.registerListener(mDownloaderListener);
        mDownloader.load(false);
        if (DownloadContext.DEBUG) {
            DebugLog.d(TAG, "#end init VideoDownloadController");
        }
    }

    /**
     * Keeps a single EnvironmentCallDefault. Later calls only repoint it at the new Activity, and
     * a null parent clears the reference through setParent.
     */
    public void registerIEnvironmentCall(Activity parent) {
        if (DownloadContext.DEBUG) {
            DebugLog.d(TAG, "registerIEnvironmentCall:" + parent);
        }
        if (mDefaultCall == null) {
            mDefaultCall = new EnvironmentCallDefault(parent);
        } else {
            mDefaultCall.setParent(parent);
        }
    }

    /**
     * The delete runs in the background and the callback runs afterwards in onPostExecute. The
     * debug log reads downloadGroupList.size(), so a null list throws there when DEBUG is on.
     */
    public void removeDownloadTaskAsync(final List<DownloadObject> downloadGroupList,
                                        final RemoveDownloadTaskAsycCallback callback, final boolean isLocalDeleted) {
        if (DownloadContext.DEBUG) {
            DebugLog.d(TAG, "VideoDownloadController-->removeDownloadTaskAsync : "
                    + downloadGroupList.size());
        }
        new BaseAsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void[] params) {
                List<VideoDownObject> videos = new ArrayList<>();
                for (DownloadObject g : downloadGroupList) {
                    // Every element must be a VideoDownObject. Any other DownloadObject subtype
                    // throws ClassCastException inside the background task.
                    videos.add((VideoDownObject) g);
                }
                if (DownloadContext.DEBUG) {
                    DebugLog.d(TAG, "VideoDownloadController-->: " + videos.size());
                }
                deleteDownloadTask(videos, isLocalDeleted);
                return null;
            }

            @Override
            public void onPostExecute(Void param) {
                super.onPostExecute(param);
                if (callback != null) {
                    callback.onRemoveSucceed();
                }
            }
        }.execute();
    }

    /**
     * Same as the three-argument form, with no completion callback.
     */
    public void removeDownloadTaskAsync(final List<DownloadObject> downloadGroupList,
                                        final boolean isLocalDeleted) {
        removeDownloadTaskAsync(downloadGroupList, null, isLocalDeleted);
    }

    public void setDownloadUIRefreshHandler(Handler downloadUIRefreshHandler) {
        this.mDownloadUIRefreshHandler = downloadUIRefreshHandler;
    }

    /**
     * Does nothing when no downloader is bound. Otherwise the status code goes straight to the
     * downloader, whose listener events then refresh this controller's list.
     */
    public void setTaskStatus(VideoDownObject object, int newStatus) {
        if (DownloadContext.DEBUG) {
            DebugLog.d(TAG, "setTaskStatus");
        }
        if (mDownloader != null) {
            mDownloader.setTaskStatus(object, newStatus);
        }
    }

    /**
     * Unregisters the listener first, so events fired while the downloader stops cannot refill the
     * list that was just cleared. The UI is told about the empty list before the downloader itself
     * stops. Nothing happens when no downloader is bound.
     */
    public void stopAndClear() {
        if (mDownloader != null) {
            mDownloader.unregisterListener(mDownloaderListener);
            mDownloadList.clear();
            if (mDownloadUIRefreshHandler != null) {
                mDownloadUIRefreshHandler.sendEmptyMessage(MSG_DOWNLOAD_DATA_SET_CHANGED);
            }
            mDownloader.stopAndClear();
        }
    }

    public void unRegisterIEnvironmentCall(Activity parent) {

    }

    /**
     * cacheType selects the field that receives object: 18 fills videoInfo, 19 fills recommendInfo
     * and 20 fills commentInfo. For any other type only aId is set, but the record is still
     * written. object must be a String for the three known types, or the cast throws.
     */
    public void updateDownloadCacheData(String videoId, Object object, int cacheType) {
        DownCacheItem item = new DownCacheItem();
        item.aId = videoId;
        if (cacheType == 18) {
            item.videoInfo = (String) object;
        } else if (cacheType == 19) {
            item.recommendInfo = (String) object;
        } else if (cacheType == 20) {
            item.commentInfo = (String) object;
        }
        DataBaseFactory.mDownloadOp.updateOrAddDownCacheRecord(videoId, item, cacheType);
    }

    // 更新指定下载任务进度
    public void updateDownloadTaskProgress(String taskId, int newProgress) {
        // A null or empty taskId returns before any work is done.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        if (DownloadContext.DEBUG) {
            DebugLog.w(TAG, "updateDownloadTaskProgress++++++++");
            DebugLog.w(TAG, "taskId=" + taskId);
            DebugLog.w(TAG, "newProgress=" + newProgress);
            DebugLog.w(TAG, "updateDownloadTaskProgress++++++++");
        }
        if (mDownloader != null) {
            List<String> keys = new ArrayList<>();
            keys.add(taskId);
            // The single id is wrapped in a list and sent with update key 17 and the new progress.
            // Nothing is sent when no downloader is bound.
            mDownloader.updateDownloadTasks(keys, 17,
                    newProgress);
        }
    }

    /**
     * Every callback ends in one of two paths: onDownloadDataSetChanged, which reloads the whole
     * list, or onDownloadStatusChanged, which updates one item in place. Network and storage
     * callbacks also pause work and forward to mDefaultCall.
     */
    private class InnerListener implements IDownloaderListener<VideoDownObject> {


        @Override
        public void onAdd(List<VideoDownObject> device) {
            // Events that arrive before init has assigned a downloader are ignored.
            if (mDownloader == null) {
                return;
            }
            onDownloadDataSetChanged();
            // After the list refresh, the logic handler is asked to start tasks. obj is null here,
            // unlike onLoad, which passes the loaded list.
            mDownloadLogicHandler.obtainMessage(MSG_START_DOWNLOAD_TASK, null)
                    .sendToTarget();
        }

        @Override
        public void onComplete(VideoDownObject obj) {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, obj.fileName + "onComplete");
            }
            // Completion is reported to DownloadContext with the code "200". onError reports
            // obj.errorCode through the same call.
            DownloadContext.shared().onDownLoadStatusChange(obj.albumId, obj.downloadRequestUrl, "200");
            onDownloadStatusChanged(obj, 0);
            // The in-progress notification is cancelled before the success one is shown for this
            // object.
            DownloadNotificationExt.getInstance(mContext).cancelUndone();
            DownloadNotificationExt.getInstance(mContext).successDone(obj);
        }

        @Override
        public void onDelete(List<VideoDownObject> ds) {
            if (DownloadContext.DEBUG) {
                DebugLog.e(TAG, " ==>>onDelete " + (mDownloader == null) + " uiHandler NUll : " + (mDownloadUIRefreshHandler != null) + "");
            }

            if (mDownloader == null) {
                return;
            }
            // The list is reloaded before the UI is told that deletion finished, so the handler
            // sees the list after the delete.
            onDownloadDataSetChanged();
            if (mDownloadUIRefreshHandler != null) {
                mDownloadUIRefreshHandler.sendEmptyMessage(MSG_DOWNLOAD_DELETE_COMPLETE);
            }
            DownloadNotificationExt.getInstance(mContext).cancelUndone();
        }

        @Override
        public void onDownloading(VideoDownObject obj) {
            if (obj == null) {
                return;
            }
            // Any progress event resets the shared retry counter, so a recovered task starts its
            // next failure sequence from zero.
            retry = 0;
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "onDownloading status == " + obj.status.ordinal());
            }
            onDownloadStatusChanged(obj, 0);
            // The ongoing notification is updated on each progress event. onPause updates it the
            // same way.
            DownloadNotificationExt.getInstance(mContext).updateUndone(obj);
        }

        @Override
        public void onError(VideoDownObject obj) {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, obj.fileName + "on error" + obj.errorCode);
            }
            // errorCode is passed through unchanged and may be null or empty.
            String failedCode = obj.errorCode;
            DownloadContext.shared().onDownLoadStatusChange(obj.albumId, obj.downloadRequestUrl,
                    failedCode);
            onDownloadStatusChanged(obj, 0);
        }

        /**
         * Asks DownloadUtil for a delay based on the current retry count, with 18 as the limit. A
         * result of -1 resets the counter and ends without a retry. Otherwise it waits in 100 ms
         * steps, stopping early once canAddToTaskMgr() is true, and then either posts
         * MSG_ERROR_AND_RETRY or clears the error and refreshes the item.
         */
        private void finiteRetry(VideoDownObject task) {
            int sleepTime = DownloadUtil.getSleepTimeForfiniteRetry(new Random(), retry,
                    18);
            if (sleepTime == -1) {
                retry = 0;
            } else {
                retry++;
                String debug = "finiteRetry " + retry + ">>>sleepTime =" + sleepTime;
                if (DownloadContext.DEBUG) {
                    DebugLog.d(TAG, debug);
                }
                int retryTimesForSleep = 0;

                // Integer division drops any remainder. A sleepTime of 2500 gives 25 steps, while
                // 250 gives 2 steps, that is only 200 ms of waiting.
                long needLoopCount = sleepTime / 100;
                while (!canAddToTaskMgr() && retryTimesForSleep < needLoopCount) {
                    try {
                        Thread.sleep(100);
                        if (DownloadContext.DEBUG) {
                            DebugLog.d(TAG, "retryTimes = " + retryTimesForSleep);
                        }
                        retryTimesForSleep++;
                    } catch (InterruptedException e) {
                        DebugLog.e(TAG, "InterruptedException->" + e.getMessage());
                    }
                }

                // canAddToTaskMgr() is checked again after the loop, because the loop also ends
                // when the step limit is reached.
                if (!canAddToTaskMgr()) {
                    if (DownloadContext.DEBUG) {
                        DebugLog.d(TAG, "finiteRetry abort");
                    }
                    // errorCode is emptied before the refresh, so the UI receives the item without
                    // the error code.
                    task.errorCode = "";
                    onDownloadStatusChanged(task, 0);
                } else {
                    if (DownloadContext.DEBUG) {
                        DebugLog.d(TAG, "finiteRetry ");
                    }
                    Message msg = new Message();
                    msg.what = MSG_ERROR_AND_RETRY;
                    msg.obj = task;
                    mDownloadLogicHandler.sendMessage(msg);
                }
            }
        }

        /**
         * The decision runs on a new thread, because both retry paths block in Thread.sleep. A
         * visible download view always takes the infinite path. Otherwise, 18 or more retries set
         * status 3 instead of retrying.
         */
        private void handleRetry(final VideoDownObject task) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    if (DownloadContext.isDownloadViewVisible) {
                        infiniteRetry(task);
                    } else if (retry >= 18) {
                        setTaskStatus(task, 3);
                    } else {
                        finiteRetry(task);
                    }
                }
            }).start();

        }

        /**
         * Unlike finiteRetry, this path has no -1 exit and always increments retry. It waits only
         * while no other task is running, and it retries this task only if nothing started during
         * the wait.
         */
        private void infiniteRetry(VideoDownObject task) {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "TASK = " + task.toString());
            }

            int sleepTime = DownloadUtil.getSleepTimeForInfiniteRetry(new Random(), retry);
            retry++;
            String tip = "retry = " + retry + ">>>sleepTime =" + sleepTime;
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, tip);
            }
            int retryCount = 0;
            long needLoopCount = sleepTime / 100;
            // Each pass checks hasRunningTask() again. For example, a 1000 ms delay gives 10 steps
            // at most, and the loop leaves early when another task begins.
            while (!hasRunningTask() && retryCount < needLoopCount) {
                try {
                    Thread.sleep(100);
                    if (DownloadContext.DEBUG) {
                        DebugLog.d(TAG, "retryTimes = " + retryCount);
                    }
                    retryCount++;
                } catch (InterruptedException e) {
                    DebugLog.d(TAG, "InterruptedException->" + e.getMessage());
                }
            }
            // When another task is running, this task is not restarted. Its error code is cleared
            // and its row refreshed instead.
            if (hasRunningTask()) {
                if (DownloadContext.DEBUG) {
                    DebugLog.d(TAG, "无限重试中断");
                }
                task.errorCode = "";
                onDownloadStatusChanged(task, 0);
            } else {
                DebugLog.d(TAG, "无限重试>>>重新启动任务");
                Message msg = new Message();
                msg.what = MSG_ERROR_AND_RETRY;
                msg.obj = task;
                mDownloadLogicHandler.sendMessage(msg);
            }
        }

        @Override
        public void onFinishAll() {

        }

        /**
         * Replaces mDownloadList with the downloader's full task list and marks it for filtering
         * on the next getAllDownloadList call. mDownloader must be non-null here, which onAdd,
         * onDelete, onUpdate and onSDFull check before calling.
         */
        private void onDownloadDataSetChanged() {
            mDownloadList = mDownloader.getAllDownloadTask();
            isNeedFilter = true;
            if (mDownloadUIRefreshHandler != null) {
                mDownloadUIRefreshHandler.sendEmptyMessage(MSG_DOWNLOAD_DATA_SET_CHANGED);
            }
        }

        /**
         * indexOf relies on VideoDownObject.equals, so events for objects not in the list are
         * dropped. A match is updated in place, and the event object goes to the UI handler with
         * position in arg1. Every caller shown passes 0 as position.
         */
        private void onDownloadStatusChanged(VideoDownObject downloadStatus, int position) {
            int index = mDownloadList.indexOf(downloadStatus);
            if (index == -1) {
                return;
            }
            mDownloadList.get(index).update(downloadStatus);
            if (DownloadContext.DEBUG) {
                DebugLog.e(TAG, " InnerListener : " + (mDownloadUIRefreshHandler != null) + " downloadStatus == " + downloadStatus.status);
            }
            if (mDownloadUIRefreshHandler != null) {
                Message message = Message.obtain();
                message.what = MSG_DOWNLOAD_SINGLE_REFRESH;
                message.obj = downloadStatus;

                message.arg1 = position;
                mDownloadUIRefreshHandler.sendMessage(message);
            }
        }

        @Override
        public void onLoad(List<VideoDownObject> device) {
            onDownloadDataSetChanged();
            // The loaded list travels in msg.obj, so the start-task handling can use exactly what
            // was loaded.
            Message msg = mDownloadLogicHandler.obtainMessage(MSG_START_DOWNLOAD_TASK, null);
            msg.obj = device;
            msg.sendToTarget();

        }

        @Override
        public void onMountedSdCard() {
            // A mounted card only clears the environment notification. It does not restart any
            // task.
            DownloadNotificationExt.getInstance(mContext).cancelEnvironment();

        }

        @Override
        public void onNetworkNotWifi() {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "onNetworkNotWifi");
            }
            if (mDownloader == null) {
                return;
            }
            // Nothing happens unless unfinished tasks exist. Auto-running is turned off before
            // tasks pause with reason 8, and then both the UI handler and the dialog callback are
            // told.
            if (getUnFinishedCount() > 0) {
                setAutoRunning(false);
                pauseAbnormallyDownloadTask(8);
                if (mDownloadUIRefreshHandler != null) {
                    Message message = Message.obtain();
                    message.what = MSG_DOWNLOAD_ON_NOT_NETWORK_WIFI;
                    mDownloadUIRefreshHandler.sendMessage(message);
                }
                if (mDefaultCall != null) {
                    mDefaultCall.onNetworkNotWifi();
                }
            }
        }

        @Override
        public void onNetworkWifi() {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "onNetworkWifi");
            }
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "onNetworkWifi>>>hasTaskRunning");
            }
            if (mDownloader == null) {
                return;
            }
            // Switching to Wi-Fi only notifies the UI and mDefaultCall. Nothing here resumes
            // paused tasks.
            if (mDownloadUIRefreshHandler != null) {
                Message message = Message.obtain();
                message.what = MSG_DOWNLOAD_ON_NETWORK_WIFI;
                mDownloadUIRefreshHandler.sendMessage(message);
            }
            if (mDefaultCall != null) {
                mDefaultCall.onNetworkWifi();
            }
        }

        @Override
        public void onNoDowningTask() {

        }

        @Override
        public void onNoNetwork() {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "onNoNetwork");
            }
            if (mDownloader == null) {
                return;
            }
            // Same order as onNetworkNotWifi, with pause reason 7 and the network-off message.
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

        @Override
        public void onPause(VideoDownObject obj) {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "onStart status == " + obj.status.ordinal());
            }
            // The item is refreshed in place and its ongoing notification updated, but it is not
            // removed.
            onDownloadStatusChanged(obj, 0);
            DownloadNotificationExt.getInstance(mContext).updateUndone(obj);
        }

        @Override
        public void onPauseAll() {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "onPauseAll == ");
            }
            // The whole list is reloaded, because a pause-all can change every item's status at
            // once.
            onDownloadDataSetChanged();
        }

        @Override
        public void onPrepare() {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "onPrepare");
            }
            onDownloadDataSetChanged();
            // After the list reload, checkAndDownload is started with a null target and mContext.
            checkAndDownload(null, mContext, false, true);
        }

        @Override
        public void onSDFull(VideoDownObject obj) {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "onSDFull");
            }
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "onNetworkWifi>>>hasTaskRunning");
            }
            if (mDownloader == null) {
                return;
            }
            // The no-space message is posted even when obj is null. Pausing and setting the error
            // code happen only when a task object is supplied.
            if (mDownloadUIRefreshHandler != null) {
                Message message = Message.obtain();
                message.what = MSG_DOWNLOAD_NO_SPACE;
                mDownloadUIRefreshHandler.sendMessage(message);
            }
            if (obj != null) {
                setAutoRunning(false);
                pauseAbnormallyDownloadTask(9);
                // The error code is set on obj after pausing. The reload that follows replaces
                // mDownloadList with the downloader's current tasks.
                obj.errorCode = "-1008";
                onDownloadDataSetChanged();
            }
            if (mDefaultCall != null) {
                mDefaultCall.onSDFull();
            }
        }

        @Override
        public void onStart(VideoDownObject obj) {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "onStart status == " + obj.status.ordinal());
            }
            onDownloadStatusChanged(obj, 0);
            DownloadNotificationExt.getInstance(mContext).startUndone(obj);
        }

        @Override
        public void onUnmountedSdCard(boolean isAllSdCardUnmounted) {
            // Warns only when every card is unmounted and unfinished tasks remain. Any other case
            // clears the environment notification instead.
            if (isAllSdCardUnmounted && getUnFinishedCount() > 0) {
                DownloadNotificationExt.getInstance(mContext).notifySDCardUnavailable();

            } else {
                DownloadNotificationExt.getInstance(mContext).cancelEnvironment();
            }
        }

        @Override
        public void onUpdate(List<VideoDownObject> ds, int key) {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "onUpdate key:" + key);
            }
            if (ds != null && DownloadContext.DEBUG) {
                DebugLog.d(TAG, "onUpdate:" + ds.size());
            }
            // The count and the list passed in are only logged. The refresh always reloads the
            // full task list from the downloader.
            if (mDownloader == null) {
                return;
            }
            onDownloadDataSetChanged();
        }
    }

    /**
     * Holds the Activity through a WeakReference, so a pending dialog request does not keep a
     * finished Activity alive. Every callback returns silently when the reference is null or has
     * been cleared.
     */
    public static class EnvironmentCallDefault implements IEnvironmentCall {

        private WeakReference<Activity> mParent;

        public EnvironmentCallDefault(Activity parent) {
            super();
            if (parent == null) {
                return;
            }
            this.mParent = new WeakReference<>(parent);
        }

        @Override
        public void onNetworkNotWifi() {
            Activity parent;
            if (mParent == null || (parent = mParent.get()) == null) {
                return;
            }
            // The condition reduces to isPermitted || firstTipFlag. With the Wi-Fi-only setting
            // on, the tip appears on every non-Wi-Fi event. With it off, it appears only while the
            // first-tip flag is still set, and then that flag is cleared.
            boolean isPermitted = SPTools.getInstance().getBoolean(
                    "setting_only_download_in_wifi", false);
            if (isPermitted || !isPermitted && DownloadContext.isFirstNetworkTipFlag()) {
                DownloadContext.setIsFirstNetworkTipFlag(false);
                TipDialogHelper.showSimpleTipDialog(parent,
                        DownloadContext
                                .shared()
                                .getContext()
                                .getResources()
                                .getString(R.string.osml_down_mobile_net_download_tips),
                        DownloadContext.shared().getContext().getResources()
                                .getString(R.string.osml_down_yes),
                        DownloadContext.shared().getContext().getResources()
                                .getString(R.string.osml_down_no),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button turns auto-running back on through the
                                // shared controller, not through this instance's owner.
                                DownloadContext.shared().getDownloadControllerExt()
                                        .setAutoRunning(true);
                            }
                        },
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The negative button keeps auto-running off and pauses tasks with
                                // reason 8, the same code onNetworkNotWifi uses.
                                DownloadContext.shared().getDownloadControllerExt()
                                        .setAutoRunning(false);
                                DownloadContext.shared().getDownloadControllerExt()
                                        .pauseAbnormallyDownloadTask(8);
                            }
                        }, null, null);
            }
        }

        @Override
        public void onNetworkWifi() {
        }

        @Override
        public void onNoNetwork() {
            Activity parent;
            if (mParent == null || (parent = mParent.get()) == null) {
                return;
            }
            // Shows a single-button notice with no-op click and dismiss handlers, so closing it
            // changes no download state.
            TipDialogHelper.showSimpleTipDialog(parent, parent.getResources().getString(
                    R.string.osml_down_net_error_tips), parent.getResources().getString(
                    R.string.osml_down_know), null, new DialogInterface.OnClickListener() {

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
        public void onSDFull() {
            Activity parent;
            if (mParent == null || (parent = mParent.get()) == null) {
                return;
            }
            // Same single-button notice as onNoNetwork, with the storage-full text taken from the
            // shared context's resources.
            TipDialogHelper.showSimpleTipDialog(parent,
                    DownloadContext
                            .shared()
                            .getContext()
                            .getResources()
                            .getString(R.string.osml_down_sdcard_is_full_error_tips),
                    DownloadContext.shared().getContext().getResources()
                            .getString(R.string.osml_down_know), null,
                    new DialogInterface.OnClickListener() {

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
         * A null parent clears the reference, so later callbacks show no dialog until a new
         * Activity is set.
         */
        public void setParent(Activity parent) {
            if (parent == null) {
                mParent = null;
                return;
            }
            mParent = new WeakReference<Activity>(parent);
        }
    }

}
