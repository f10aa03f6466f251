/*
 * Manages short-video downloads on top of an IDownloader: it turns VideoDownModel entries into
 * ShortVideoObject tasks, hands them to mDownloader, and keeps at most 20 entries by removing the
 * excess after each asynchronous add. mDownloadList is replaced whenever the downloader reports a
 * data-set change through InnerListener, and the next read filters it by downloadWay. Changes are
 * then posted as messages to the optional UI handler and to the inherited logic handler. init must
 * run before tasks can be queued, because until mDownloader is set, adding only binds the remote
 * download service and returns null.
 */
package com.fentafen.download.controller;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.utils.SPUtils;
import com.fentafen.download.DownloadContext;
import com.fentafen.download.IDownloader;
import com.fentafen.download.IDownloaderListener;
import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.bean.ShortVideoObject;
import com.fentafen.download.bean.VideoDownModel;
import com.fentafen.download.database.DBRequestController;
import com.fentafen.download.engine.DownloadStatus;
import com.fentafen.download.thread.BaseAsyncTask;
import com.fentafen.download.utils.DownloadUtil;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.utils.CollectionUtil;
import com.fentafen.utils.utils.IntentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShortVideoDownloadController extends IDownloadController<ShortVideoObject>{


    /**
     * Upper bound on entries kept in mDownloadList; sortDownLoadTask removes anything past it
     * after each asynchronous add.
     */
    private static final int MAX_DOWNLOAD_CONUNT = 20;

    public static final String TAG = "ShortVideoDownloadController";

    /**
     * Static, so it is shared by every controller instance; onDownloading resets it to 0.
     */
    public static int retry;

    /**
     * Created per instance and initialised in the constructor before any task work.
     */
    private DBRequestController mRequestController = new DBRequestController();


    /**
     * Passes the downloader to the superclass but registers no listener; callbacks only arrive
     * after init.
     */
    public ShortVideoDownloadController(IDownloader<ShortVideoObject> videoIDownloader,Context context) {
        super(context, videoIDownloader);
        mRequestController.init();
    }

    /**
     * Static flag set by every data-set refresh and cleared by getAllDownloadList once it has
     * filtered the new list, so filtering runs once per refresh.
     */
    private static boolean isNeedFilter = false;

    /**
     * May be null; every send in this class checks it first, so with no handler set, events still
     * update the list but nothing is posted.
     */
    private Handler mDownloadUIRefreshHandler;

    /**
     * Guards the snapshot in sortDownLoadTask, the clear in stopAndClear and the reassignment in
     * onDownloadDataSetChanged.
     */
    private final Object mDownloadListLock = new Object();

    /**
     * Returns true when the title is null, empty or longer than 50 characters.
     */
    private boolean checkTitle(String title) {
        return TextUtils.isEmpty(title) || title.length() > 50;
    }

    /**
     * Queues the new tasks first, then works on a snapshot of mDownloadList taken under the lock,
     * so removal decisions do not race with a concurrent refresh of the list.
     */
    private List<ShortVideoObject> sortDownLoadTask(Context context, List<VideoDownModel> videos, boolean scroolRight) {
        List<ShortVideoObject> downList = addDownloadTask(context, videos);

        List<DownloadObject> copyList;
        synchronized (mDownloadListLock) {
            copyList = new ArrayList<>(mDownloadList);
        }

        DebugLog.e(TAG, " sortDownLoadTask current down size: " + copyList);
        // Trimming only happens when the snapshot holds more than 20 entries; the comparator
        // depends on scroolRight, and the entries that sort first are the ones removed.
        if (copyList.size() > MAX_DOWNLOAD_CONUNT) {
            if(scroolRight) {
                Collections.sort(copyList, new DownloadObject.ListTimeComparator());
            }else {
                Collections.sort(copyList, new DownloadObject.ListTimeFinishComparator());
            }

            // With 23 entries, for example, this gives 3, and the first three entries in the
            // sorted snapshot are removed.
            int removeCount = copyList.size() - MAX_DOWNLOAD_CONUNT;
            if (removeCount > 0) {
                List<DownloadObject> removeList = new ArrayList<>();
                for (int i = 0; i < removeCount; i++) {
                    DownloadObject object = copyList.get(i);
                    removeList.add(object);
                }
                if (!removeList.isEmpty()) {
                    // Removal runs as its own background task with isLocalDeleted true, so it may
                    // finish after this method has returned the added list.
                    removeDownloadTaskAsync(removeList, true);
                }
            }
        }
        return downList;
    }

    /**
     * Builds one ShortVideoObject per model and submits them in one batch; returns the built list
     * only when a downloader is set, otherwise null, and also null for an empty input.
     */
    public List<ShortVideoObject> addDownloadTask(Context cxt, List<VideoDownModel> videos) {
        List<ShortVideoObject> downloadObjects = new ArrayList<>();
        int count =0;
        for (VideoDownModel video : videos) {
            count ++;
            // A fresh object is built per model; fields are copied one by one below, so new fields
            // on VideoDownModel are not carried over unless added here.
            ShortVideoObject downloadShortVideoObject = new ShortVideoObject(video.videoId, "01");
            downloadShortVideoObject.youTubeVid = video.contentId;
            downloadShortVideoObject.downloadRequestUrl = video.downUrl;
            downloadShortVideoObject.downUrl2 = video.downUrl2;
            downloadShortVideoObject.imgUrl = TextUtils.isEmpty(video.imgUrl) ? "" : video.imgUrl;
            // The file name is the prefix from SPUtils.getDeMainUrl() followed by the video id,
            // and it doubles as showName below.
            downloadShortVideoObject.fileName = SPUtils.getDeMainUrl() + video.videoId;
            // An empty path falls back to the default short-video directory derived from mContext,
            // not from the cxt argument.
            if (TextUtils.isEmpty(video.path)) {
                downloadShortVideoObject.downloadFileDir = DownloadUtil.getShortDownloadFileDir(mContext);
            } else {
                downloadShortVideoObject.downloadFileDir = video.path;
            }
            downloadShortVideoObject.pausedReason = DownloadObject.PausedReason.MANUALLY;
            downloadShortVideoObject.displayType = DownloadObject.DisplayType.SINGLE_EPISODE;
            downloadShortVideoObject.downloadWay = 1;
            // 下载默认名称为视频ID
            downloadShortVideoObject.showName = downloadShortVideoObject.fileName;
            // Adding the 1-based loop counter keeps addTime distinct and increasing within one
            // batch: with currentTimeMillis 1000, three models get 1001, 1002 and 1003, so
            // time-based sorting keeps batch order.
            downloadShortVideoObject.addTime = System.currentTimeMillis()+count;
            downloadShortVideoObject.endTime = downloadShortVideoObject.addTime;
            // The flag is inverted into an int: a model with showDown false stores 1, and true
            // stores 0.
            downloadShortVideoObject.showDown = !video.showDown ? 1 : 0;
            downloadShortVideoObject.duration = video.duration;

            downloadShortVideoObject.oriRecType = video.oriRecType;
            downloadShortVideoObject.recType = video.recType;

            // type mirrors recType; the removal path in removVideoDownloadTaskAsync does not set
            // it.
            downloadShortVideoObject.type = video.recType;
            downloadShortVideoObject.setStatus(0);

            downloadObjects.add(downloadShortVideoObject);
        }

        if (!CollectionUtil.empty(downloadObjects)) {
            if (mDownloader != null) {
                DebugLog.d(TAG, "addDownloadTaskForBatch is start!");
                // On this path the built list is returned as soon as the batch has been submitted
                // to the downloader.
                mDownloader.addDownloadTasks(downloadObjects);
                return downloadObjects;
            } else {
                // With no downloader, only the remote service is bound using the caller's context;
                // none of the built tasks is queued by this call.
                OseaDownloadManager mSheduleManager = OseaDownloadManager.getInstance(mContext);
                mSheduleManager.bindRemoteDownloadService(cxt);
            }
        }
        return null;
    }


    /**
     * Does nothing for a null or empty list, and then the callback is not invoked at all;
     * otherwise the callback receives the result of sortDownLoadTask, which is null when no
     * downloader is set.
     */
    public void addDownloadTaskAsync(final Context context, final List<VideoDownModel> videos, final boolean scroolRight, final AddDownloadTaskAsycCallback mCallback) {
        if (videos == null || videos.isEmpty()) {
            return;
        }

        // A null context falls back to the shared DownloadContext; otherwise only the application
        // context is captured by the background task, not the caller's context.
        final Context appContext = context == null ? DownloadContext.shared().getContext() : context.getApplicationContext();
        BaseAsyncTask<Void, Void, List<ShortVideoObject>> removeDownloadTask = new BaseAsyncTask<Void, Void, List<ShortVideoObject>>() {

            @Override
            public boolean onPreExecute() {
                return true;
            }

            @Override
            public List<ShortVideoObject> doInBackground(Void[] params) {
                // Adding and trimming both run inside doInBackground, and the result is handed to
                // onPostExecute.
                return sortDownLoadTask(appContext, videos,scroolRight);
            }

            @Override
            public void onPostExecute(List<ShortVideoObject> result) {
                if (mCallback != null) {
                    mCallback.callback(result);
                }
            }

        };

        removeDownloadTask.execute();
    }

    /**
     * Delegates to the downloader and does nothing before init.
     */
    public void clearAllTask() {
        if (mDownloader != null) {
            mDownloader.clearAllDownloadTask();
        }
    }

    /**
     * Linear search comparing each entry's getId with the key; returns null when nothing matches.
     * It reads mDownloadList directly, without the list lock.
     */
    public DownloadObject findDownloadObjectByDownloadKey(String downLoadKey) {
        DownloadObject downloadObject = null;
        for (int i = 0; i < mDownloadList.size(); i++) {
            if (mDownloadList.get(i).getId().equals(downLoadKey)) {
                downloadObject = mDownloadList.get(i);
                break;
            }
        }
        return downloadObject;
    }

    /**
     * Any exception while reading the list is swallowed and reported as a count of 0.
     */
    public int getAllDownloadCount() {
        int num = 0;
        try {
            num = getAllDownloadList().size();
        } catch (Exception e) {

        }
        return num;
    }

    /**
     * After a refresh, replaces mDownloadList with a copy holding only entries whose downloadWay
     * is 1, 2 or 4, iterating over a separate copy so the source list is not modified during the
     * loop. The live list is returned, not a copy.
     */
    public List<ShortVideoObject> getAllDownloadList() {
        if (isNeedFilter) {
            List<ShortVideoObject> copy = new ArrayList<>();

            for (ShortVideoObject shortVideo : new ArrayList<>(mDownloadList)) {
                switch (shortVideo.downloadWay) {
                    case 1:
                    case 4:
                    case 2:
                        copy.add(shortVideo);
                        break;
                    default:
                        break;
                }
            }
            isNeedFilter = false;
            mDownloadList = copy;
        }
        return mDownloadList;
    }
    public Handler getDownloadUIRefreshHandler() {
        return mDownloadUIRefreshHandler;
    }

    /**
     * 得到未完成任务数
     */
    public int getUnFinishedCount() {
        return getUnFinishedDownloadList().size();
    }

    /**
     * Goes through getAllDownloadList, so calling it can trigger the one-time filter; every status
     * other than FINISHED counts as unfinished.
     */
    public List<DownloadObject> getUnFinishedDownloadList() {
        List<DownloadObject> objects = new ArrayList<>();
        List<ShortVideoObject> list = getAllDownloadList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).status != DownloadStatus.FINISHED) {
                objects.add(list.get(i));
            }
        }
        return objects;
    }

    /**
     * The listener is registered before load(false) is called, so any onLoad or data-set callback
     * produced by loading reaches InnerListener; reversing the order could miss it.
     */
    public void init(IDownloader<ShortVideoObject> videoIDownloader) {
        DebugLog.d(TAG, "#start init VideoDownloadController");

        mDownloader = videoIDownloader;
        mDownloaderListener = new InnerListener();
        mDownloader.registerListener(mDownloaderListener);
        mDownloader.load(false);
        DebugLog.d(TAG, "#end init VideoDownloadController");
    }

    /**
     * Rebuilds ShortVideoObjects from the models with the same field values addDownloadTask uses
     * (without downUrl2 and type) and passes them to deleteDownloadTask. videos is dereferenced
     * for logging before the task starts, so it must not be null.
     */
    public void removVideoDownloadTaskAsync(final List<VideoDownModel> videos, final RemoveDownloadTaskAsycCallback callback, final boolean isLocalDeleted) {
        DebugLog.d(TAG, "VideoDownloadController-->removeDownloadTaskAsync : " + videos.size());
        BaseAsyncTask<Void, Void, Void> removeDownloadTask = new BaseAsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void[] params) {
                List<ShortVideoObject> mTaskList = null;
                int i=0;
                mTaskList = new ArrayList<ShortVideoObject>();
                for (VideoDownModel video : videos) {
                    i++;
                    ShortVideoObject downloadShortVideoObject = new ShortVideoObject(video.videoId, "01");
                    downloadShortVideoObject.youTubeVid = video.contentId;
                    downloadShortVideoObject.downloadRequestUrl = video.downUrl;
                    downloadShortVideoObject.imgUrl = TextUtils.isEmpty(video.imgUrl) ? "" : video.imgUrl;
                    downloadShortVideoObject.fileName = SPUtils.getDeMainUrl() + video.videoId;

                    if (TextUtils.isEmpty(video.path)) {
                        downloadShortVideoObject.downloadFileDir = DownloadUtil.getShortDownloadFileDir(mContext);
                    } else {
                        downloadShortVideoObject.downloadFileDir = video.path;
                    }
                    downloadShortVideoObject.pausedReason = DownloadObject.PausedReason.MANUALLY;
                    downloadShortVideoObject.displayType = DownloadObject.DisplayType.SINGLE_EPISODE;
                    downloadShortVideoObject.downloadWay = 1;
                    // 下载默认名称为视频ID
                    downloadShortVideoObject.showName = downloadShortVideoObject.fileName;
                    downloadShortVideoObject.addTime = System.currentTimeMillis()+i;
                    downloadShortVideoObject.endTime = downloadShortVideoObject.addTime;
                    downloadShortVideoObject.showDown = !video.showDown ? 1 : 0;
                    downloadShortVideoObject.duration = video.duration;
                    downloadShortVideoObject.oriRecType = video.oriRecType;
                    downloadShortVideoObject.recType = video.recType;
                    downloadShortVideoObject.setStatus(0);
                    mTaskList.add(downloadShortVideoObject);
                }
                // The callback below is invoked after this returns; no result from the deletion is
                // checked.
                deleteDownloadTask(mTaskList, isLocalDeleted);
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (callback != null) {
                    callback.onRemoveSucceed();
                }
            }

        };
        removeDownloadTask.execute();
    }


    /**
     * Looks the key up through the controller returned by DownloadContext rather than through this
     * instance, and silently does nothing when no entry matches; otherwise it removes with
     * isLocalDeleted true and no callback.
     */
    public void removeDownloadTaskAsync(String videoId) {
        String downloadKey = DownloadObject.getDownLoadKey(videoId);
        DownloadObject downloadObject = DownloadContext.shared().getShortDownloadControllerExt().findDownloadObjectByDownloadKey(downloadKey);
        if (downloadObject != null) {
            List<DownloadObject> list = new ArrayList<>();
            list.add(downloadObject);
            removeDownloadTaskAsync(list, null, true);
        }
    }

    /**
     * Each element is cast to ShortVideoObject inside the background task, so a list holding any
     * other DownloadObject subtype fails there with a ClassCastException.
     */
    public void removeDownloadTaskAsync(final List<DownloadObject> videos, final RemoveDownloadTaskAsycCallback callback, final boolean isLocalDeleted){
        DebugLog.d(TAG, "VideoDownloadController-->removeDownloadTaskAsync : " + videos.size());
        BaseAsyncTask<Void, Void, Void> removeDownloadTask = new BaseAsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void[] params) {
                    List<ShortVideoObject> mTaskList = new ArrayList<>();
                    for(DownloadObject object : videos){
                        mTaskList.add((ShortVideoObject) object);
                    }
                    DebugLog.d(TAG, "VideoDownloadController-->: " + mTaskList.size());
                    deleteDownloadTask(mTaskList,isLocalDeleted);

                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (callback != null) {
                    callback.onRemoveSucceed();
                }
            }

        };
        removeDownloadTask.execute();
    }

    /**
     * Same removal with no completion callback.
     */
    public void removeDownloadTaskAsync(List<DownloadObject> remobject, boolean isLocalDeleted) {
        removeDownloadTaskAsync(remobject, null, isLocalDeleted);
    }

    public void setDownloadUIRefreshHandler(Handler downloadUIRefreshHandler) {
        mDownloadUIRefreshHandler = downloadUIRefreshHandler;
    }

    /**
     * Passes the status straight to the downloader and does nothing before init.
     */
    public void setTaskStatus(ShortVideoObject downloadShortVideoObject, int taskStatus) {
        DebugLog.d(TAG,"setTaskStatus");
        if (mDownloader != null) {
            mDownloader.setTaskStatus(downloadShortVideoObject, taskStatus);
        }
    }

    /**
     * The listener is unregistered before the list is cleared and the downloader stopped, so a
     * refresh triggered while stopping cannot repopulate the list from getAllDownloadTask. The UI
     * is told about the emptied list before stopping, and nothing happens at all before init.
     */
    public void stopAndClear(){
        if (mDownloader != null) {
            mDownloader.unregisterListener(mDownloaderListener);
            synchronized (mDownloadListLock) {
                mDownloadList.clear();
            }
            if(mDownloadUIRefreshHandler!=null){
                mDownloadUIRefreshHandler.sendEmptyMessage(MSG_DOWNLOAD_DATA_SET_CHANGED);
            }
            mDownloader.stopAndClear();
        }
    }

    /**
     * 任务状态更新时间
     */
    public void updateDownloadTaskEndTime(String taskId, long endTime) {
        // An empty or null task id is ignored.
        if(TextUtils.isEmpty(taskId)){
            return;
        }
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "updateDownloadTaskProgress++++++++");
            DebugLog.w(TAG, "taskId=" + taskId);
            DebugLog.w(TAG, "endTime=" + endTime);
            DebugLog.w(TAG, "updateDownloadTaskProgress++++++++");
        }

        if (mDownloader != null) {
            List<String> ids = new ArrayList<>();
            ids.add(taskId);
            // Sends the single id with update key 21 and the boxed end time; does nothing before
            // init.
            mDownloader.updateDownloadTasks(ids, 21, Long.valueOf(endTime));
        }
    }


    /**
     * Receives the list built by addDownloadTask, or null when no downloader was set.
     */
    public interface AddDownloadTaskAsycCallback{
        public void callback(List<ShortVideoObject> list);
    }
    /**
     * Called after a removal's background work has finished, with no success check.
     */
    public interface RemoveDownloadTaskAsycCallback {

        public void onRemoveSucceed();

    }

    /**
     * Turns downloader events into list updates and handler messages; list-wide events go through
     * onDownloadDataSetChanged, and single-task events go through onDownloadStatusChanged.
     */
    private class InnerListener implements IDownloaderListener<ShortVideoObject> {

        /**
         * Swaps in the downloader's full task list under the lock, then raises the filter flag so
         * the next getAllDownloadList keeps only supported download ways, and finally asks the UI
         * to redraw everything.
         */
        private void onDownloadDataSetChanged() {
            synchronized (mDownloadListLock) {
                mDownloadList = mDownloader.getAllDownloadTask();
            }
            isNeedFilter = true;
            if (mDownloadUIRefreshHandler != null) {
                mDownloadUIRefreshHandler.sendEmptyMessage(MSG_DOWNLOAD_DATA_SET_CHANGED);
            }
        }

        /**
         * Finds the stored entry through indexOf, which relies on the object's equals, and copies
         * the incoming state into it with update; events for tasks not in the list are dropped.
         * Every caller here passes 0 as downloadKey, which travels in arg1.
         */
        private void onDownloadStatusChanged(ShortVideoObject fromDownloadObject, int downloadKey) {
            int index = mDownloadList.indexOf(fromDownloadObject);
            if(index==-1){
                return;
            }
            DownloadObject downloadObject = mDownloadList.get(index);
            downloadObject.update(fromDownloadObject);
            DebugLog.w(TAG, " InnerListener : " + (mDownloadUIRefreshHandler != null) +
                    " downloadStatus == " + fromDownloadObject.status);
            if(mDownloadUIRefreshHandler != null) {
                Message msg = Message.obtain();
                msg.what = MSG_DOWNLOAD_SINGLE_REFRESH;
                msg.obj = fromDownloadObject;
                msg.arg1 = downloadKey;
                mDownloadUIRefreshHandler.sendMessage(msg);
            }
        }

        @Override
        public void onAdd(List<ShortVideoObject> list) {
            if (mDownloader == null) {
                return;
            }
            onDownloadDataSetChanged();
            mDownloadLogicHandler.obtainMessage(MSG_START_DOWNLOAD_TASK, null).sendToTarget();
        }


        @Override
        public void onComplete(ShortVideoObject fromDownloadObject) {
            DebugLog.e(TAG, fromDownloadObject.fileName + "onComplete " + fromDownloadObject.getSavePath());
            // Only files saved under the public DCIM directory are sent to the media scanner, so
            // they appear in the gallery; other paths are left alone.
            String picPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
            if (fromDownloadObject.getSavePath().contains(picPath)){
                IntentUtils.sendMediaScanFile(Global.getGlobalContext(), fromDownloadObject.getSavePath());
            }
            onDownloadStatusChanged(fromDownloadObject, 0);
        }

        @Override
        public void onDelete(List<ShortVideoObject> list) {
            DebugLog.e(TAG, " ==>>onDelete " + (mDownloader == null) + " uiHandler NUll : " + (mDownloadUIRefreshHandler != null) );
            if (mDownloader == null) {
                return;
            }
            onDownloadDataSetChanged();
            if (mDownloadUIRefreshHandler != null) {
                mDownloadUIRefreshHandler.sendEmptyMessage(MSG_DOWNLOAD_DELETE_COMPLETE);
            }
        }

        @Override
        public void onDownloading(ShortVideoObject fromDownloadObject) {

            if (fromDownloadObject == null) {
                return;
            }

            // Any progress report resets the shared retry counter to 0.
            retry = 0;
            DebugLog.d(TAG, "onDownloading status == " + fromDownloadObject.status.ordinal());
            onDownloadStatusChanged(fromDownloadObject, 0);
        }

        @Override
        public void onError(ShortVideoObject fromDownloadObject) {
            DebugLog.d(TAG, fromDownloadObject.fileName + "on error" + fromDownloadObject.errorCode);
            onDownloadStatusChanged(fromDownloadObject, 0);
        }

        @Override
        public void onFinishAll() {

        }

        @Override
        public void onLoad(List<ShortVideoObject> shortVideoObjects) {
            // Unlike onAdd, the loaded tasks travel in the start message's obj.
            onDownloadDataSetChanged();
            Message message = mDownloadLogicHandler.obtainMessage(MSG_START_DOWNLOAD_TASK, null);
            message.obj = shortVideoObjects;
            message.sendToTarget();
        }

        @Override
        public void onMountedSdCard() {
        }

        @Override
        public void onNetworkNotWifi() {
            DebugLog.d(TAG, "onNetworkNotWifi");
            if (mDownloader == null) {
                return;
            }
            // Only reacts when unfinished tasks exist: stops auto-running, pauses with code 8
            // (onNoNetwork uses 7 and onSDFull uses 9) and notifies the UI.
            int unFinishedCount = getUnFinishedCount();
            if (unFinishedCount > 0) {
                setAutoRunning(false);
                pauseAbnormallyDownloadTask(8);
                if (mDownloadUIRefreshHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = MSG_DOWNLOAD_ON_NOT_NETWORK_WIFI;
                    mDownloadUIRefreshHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onNetworkWifi() {
            DebugLog.d(TAG, "onNetworkWifi");
            if (mDownloader == null) {
                return;
            }
            DebugLog.d(TAG, "onNetworkWifi>>>hasTaskRunning");
            if (mDownloadUIRefreshHandler != null) {
                Message msg = Message.obtain();
                msg.what = MSG_DOWNLOAD_ON_NETWORK_WIFI;
                mDownloadUIRefreshHandler.sendMessage(msg);
            }
        }

        @Override
        public void onNoDowningTask() {

        }

        @Override
        public void onNoNetwork() {
            DebugLog.d(TAG, "onNoNetwork");
            if (mDownloader == null) {
                return;
            }
            int unFinishedCount = getUnFinishedCount();
            if (unFinishedCount > 0) {
                setAutoRunning(false);
                pauseAbnormallyDownloadTask(7);
                if (mDownloadUIRefreshHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = MSG_DOWNLOAD_ON_NETWORK_OFF;
                    mDownloadUIRefreshHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onPause(ShortVideoObject fromDownloadObject) {
            DebugLog.d(TAG, "onStart status == " + fromDownloadObject.status.ordinal());
            onDownloadStatusChanged(fromDownloadObject, 0);
        }

        @Override
        public void onPauseAll() {
            DebugLog.d(TAG, "onPauseAll == ");
            onDownloadDataSetChanged();
        }

        @Override
        public void onPrepare() {
            DebugLog.d(TAG, "onPrepare");
            onDownloadDataSetChanged();
            checkAndDownload(null, mContext, false, false);
        }

        @Override
        public void onSDFull(ShortVideoObject fromDownloadObject) {
            DebugLog.d(TAG, "onSDFull");
            if (mDownloader == null) {
                return;
            }

            DebugLog.d(TAG, "onNetworkWifi>>>hasTaskRunning");
            if (mDownloadUIRefreshHandler != null) {
                Message msg = Message.obtain();
                msg.what = MSG_DOWNLOAD_NO_SPACE;
                mDownloadUIRefreshHandler.sendMessage(msg);
            }
            if (fromDownloadObject != null) {
                setAutoRunning(false);
                pauseAbnormallyDownloadTask(9);
                fromDownloadObject.errorCode = "-1008";
                onDownloadDataSetChanged();
            }

        }

        @Override
        public void onStart(ShortVideoObject fromDownloadObject) {
            DebugLog.d(TAG, "onStart status == " + fromDownloadObject.status.ordinal());
            onDownloadStatusChanged(fromDownloadObject, 0);
        }

        @Override
        public void onUnmountedSdCard(boolean isCompletelyRemoved) {
        }

        @Override
        public void onUpdate(List<ShortVideoObject> shortVideoObjects, int key) {
            DebugLog.d(TAG, "onUpdate key:" + key);
            if (shortVideoObjects != null) {
                DebugLog.d(TAG, "onUpdate:" + shortVideoObjects.size());
            }
            if (mDownloader == null) {
                return;
            }
            onDownloadDataSetChanged();
        }
    }
}
