/*
 * Keeps an in-memory list of download tasks in step with a task manager that runs them and with a
 * persistence layer that subclasses supply, and passes task-manager events on to registered
 * listeners on the main thread. Public calls such as add, delete, update and load change the task
 * manager and the data source first. They then persist through saveToPersistence and post a
 * message to InnerHandler. InnerListener turns task-manager callbacks into handler messages, and
 * InnerHandler persists the affected tasks and notifies mListeners. mAllDownloadData is not
 * assigned in this class, so it has to be set before any of these calls.
 */
package com.fentafen.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fentafen.download.bean.TaskBean;
import com.fentafen.download.engine.XFilter;
import com.fentafen.download.engine.XTaskBean;
import com.fentafen.download.engine.XTaskScheduler;
import com.fentafen.download.engine.cache.BaseDownloadDataSource;
import com.fentafen.download.engine.taskmgr.XTaskMgr;
import com.fentafen.download.engine.taskmgr.XTaskMgrListener;
import com.fentafen.download.utils.NetWorkTypeUtils;
import com.fentafen.download.utils.NetworkStatus;
import com.fentafen.utils.cache.StorageCheckors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载器的抽象类
 */
public abstract class BaseDownloader<B extends XTaskBean> implements IDownloader<B> {

    private static final String TAG = "BaseDownloader";

    /**
     * Message codes for mHandler. Each what value selects one case in InnerHandler.handleMessage,
     * and removeMessages on a code drops any pending message of that kind.
     */
    protected static final int LISTENER_ON_ADD = 5;
    protected static final int LISTENER_ON_DELETE = 6;
    protected static final int LISTENER_ON_UPDATE = 7;
    protected static final int LISTENER_ON_START = 10;
    protected static final int LISTENER_ON_PAUSE = 11;
    protected static final int LISTENER_ON_STOP_ALL = 12;
    protected static final int LISTENER_ON_DOWNLOADING = 13;
    protected static final int LISTENER_ON_COMPLETE = 15;
    protected static final int LISTENER_ON_ERROR = 16;
    protected static final int LISTENER_ON_FINISH_ALL = 20;
    protected static final int LISTENER_ON_LOAD = 1;
    protected static final int LISTENER_ON_PREPARE = 35;
    protected static final int LISTENER_ON_PAUSE_ALL = 36;

    protected static final int LISTENER_ON_SDFULL = 37;

    /**
     * Posted by the network-change helpers. They only notify listeners, except the Wi-Fi case,
     * which also resumes the task manager first.
     */
    protected static final int LISTENER_ON_NO_NETWORK = 30;
    protected static final int LISTENER_ON_NETWORK_NOT_WIFI = 31;
    protected static final int LISTENER_ON_NETWORK_WIFI = 32;

    /**
     * Posted on SD card changes. The unmounted message carries in arg1 whether a running task's
     * save directory was found unavailable (1) or not (0).
     */
    protected static final int LISTENER_ON_MOUNTED_SD_CARD = 33;
    protected static final int LISTENER_ON_UNMOUNTED_SD_CARD = 34;

    protected static final int MAX_SHORT_DOWNLOAD_TASK = 3;
    protected static final int MAX_STICKER_DOWNLOAD_TASK = 5;

    /**
     * Runs and schedules the tasks. This class forwards calls to it and learns of progress only
     * through InnerListener.
     */
    protected XTaskMgr<B> mTaskMgr;
    /**
     * In-memory copy of the known tasks, including status-2 ones and ones flagged for deletion
     * after a load. It is not assigned here, and the methods below dereference it directly.
     */
    protected BaseDownloadDataSource<B> mAllDownloadData;

    /**
     * Copy-on-write, so the handler loops can iterate while a listener registers or unregisters
     * itself inside a callback without a ConcurrentModificationException.
     */
    protected List<IDownloaderListener<B>> mListeners;
    /**
     * Bound to the main looper, so every listener callback and every saveToPersistence call made
     * from handleMessage runs on the main thread.
     */
    protected Handler mHandler;

    protected Context mContext;

    /**
     * Set when a load starts, so later non-forced loads skip persistence and only re-send the load
     * event. It is cleared by stopAndClear and by a failed non-forced load.
     */
    private boolean hasLoaded;

    /**
     * Registers the inner listener with the task manager at once, so task-manager events from then
     * on are posted to mHandler. mAllDownloadData and mContext are not set here.
     */
    public BaseDownloader(XTaskMgr<B> taskMgr) {
        this.mTaskMgr = taskMgr;
        this.mListeners = new CopyOnWriteArrayList<IDownloaderListener<B>>();
        this.mTaskMgr.registerListener(new InnerListener());
        this.mHandler = new InnerHandler(Looper.getMainLooper());
    }

    @Override
    public final boolean addDownloadTasks(final List<B> tasks) {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###addDownloadTasks(), tasks:" + tasks);
        }
        final List<B> addBeans = onPreAddDownloadTask(tasks);
        if (addBeans == null) {
            return false;
        }
        final List<TaskBean<B>> taskBeans = new ArrayList<TaskBean<B>>();
        for (B task : addBeans) {
            // Tasks with status 2 are kept in memory and persisted but are never given to the task
            // manager.
            if (task.getStatus() != 2) {
                if (task.getStatus() == 3) {
                    // A status-3 task is reset to status 0 before queueing only when
                    // recoverToDoStatus returns true. Otherwise it is queued with status 3.
                    if (task.recoverToDoStatus()) {
                        task.setStatus(0);
                    }
                }
                taskBeans.add(new TaskBean<B>(task.getId(), task.getStatus()));
            }
        }
        mTaskMgr.addTasks(taskBeans);
        // The whole filtered list goes into memory, status-2 tasks included, so those tasks show
        // up in getAllDownloadTask although the task manager never runs them.
        mAllDownloadData.addAll(addBeans);

        // 当下载任务保存到数据库成功，更新前台列表
        saveToPersistence(addBeans, PersistenceType.CREATE, new IsavePersistenceListener<B>() {
            @Override
            public void addSuccess(final List<B> tasks) {
                final Message msg = mHandler.obtainMessage(LISTENER_ON_ADD);
                // Sends the filtered list captured from the outer method rather than the list the
                // callback received.
                msg.obj = addBeans;
                mHandler.sendMessage(msg);
            }

            @Override
            public void addFail() {

            }
        });

        return true;
    }

    @Override
    public boolean canAddToTaskMgr() {
        return mTaskMgr.canAddToTaskMgr();
    }

    @Override
    public final void clearAllDownloadTask() {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###clearAllDownloadTask()");
        }
        // Nothing to do on an empty list, and no delete event is posted.
        if (mAllDownloadData.size() == 0) {
            return;
        }

        final List<B> tasks = mAllDownloadData.copyAll();
        mTaskMgr.stopAndReset();
        mAllDownloadData.clear();

        final IdeleteFileListener<B> deleteFileListener = new IdeleteFileListener<B>() {
            @Override
            public void deleteFinish(List<B> tasks) {
                // Runs when the subclass reports that deletion is done. It removes the records
                // from persistence and posts the same list so listeners drop those tasks.
                saveToPersistence(tasks, PersistenceType.DELETE, null);
                Message msg = mHandler.obtainMessage(LISTENER_ON_DELETE);
                msg.obj = tasks;
                mHandler.sendMessage(msg);
            }
        };
        // 将需要删除的记录needdel字段标记为1
        setDeleteFlag(tasks);
        // 更新数据存储
        saveToPersistence(tasks, PersistenceType.UPDATE, null);
        // 删除本地文件,并更新前台删除列表
        deleteLocalFile(tasks, deleteFileListener);
    }

    @Override
    public final boolean deleteDownloadTasks(final List<String> tasksIds, final boolean isDeleteFile) {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###deleteDownloadTasks(), tasksIds:" + tasksIds);
        }
        if (tasksIds == null || tasksIds.size() == 0) {
            return false;
        }
        final List<B> willDeletedTasks = new ArrayList<B>();
        for (String id : tasksIds) {
            B task = mAllDownloadData.getById(id);
            if (task != null) {
                willDeletedTasks.add(task);
            }
        }
        if (willDeletedTasks.size() == 0) {
            return false;
        }
        // Memory removal comes before flagging, so willDeletedTasks is the only handle left on
        // these beans for the steps below.
        mTaskMgr.removeTasksById(tasksIds);
        mAllDownloadData.deleteAllById(tasksIds);

        final IdeleteFileListener<B> deleteFileListener = new IdeleteFileListener<B>() {
            @Override
            public void deleteFinish(List<B> tasks) {
                saveToPersistence(tasks, PersistenceType.DELETE, null);
                Message msg = mHandler.obtainMessage(LISTENER_ON_DELETE);
                msg.obj = tasks;
                mHandler.sendMessage(msg);
            }
        };
        if (DownloadContext.DEBUG) Log.d(TAG, "将需要删除的记录needdel字段标记为1");
        // 将需要删除的记录needdel字段标记为1
        setDeleteFlag(willDeletedTasks);
        if (DownloadContext.DEBUG) Log.d(TAG, "更新数据库");
        // 更新数据存储
        saveToPersistence(willDeletedTasks, PersistenceType.UPDATE, null);

        if (DownloadContext.DEBUG) Log.d(TAG, willDeletedTasks.size() + " 删除本地文件 : " + isDeleteFile);

        if (isDeleteFile) {
            // 删除本地文件,并更新前台删除列表
            deleteLocalFile(willDeletedTasks, deleteFileListener);
        } else {
            // Without file deletion, the callback runs synchronously on the caller's thread, so
            // the DELETE persistence call happens and onDelete is posted before this method
            // returns.
            deleteFileListener.deleteFinish(willDeletedTasks);
        }
        return true;
    }

    /**
     * 删除本地文件
     */
    protected abstract boolean deleteLocalFile(final List<B> tasks, final IdeleteFileListener<B> listener);

    /**
     * 删除本地文件
     */
    public interface IdeleteFileListener<B> {
        /**
         * Both delete paths call this with the same list they flagged and persisted, and the
         * implementation in this class persists DELETE for it and posts onDelete.
         */
        void deleteFinish(List<B> tasks);
    }

    @Override
    public List<B> getAllDownloadTask() {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###getAllDownloadTask()");
        }
        return mAllDownloadData.copyAll();
    }

    @Override
    public List<B> getRunningObject() {
        List<TaskBean<B>> tasks = mTaskMgr.getRunningTask();
        if (tasks == null || tasks.size() == 0) {
            return null;
        }
        List<B> result = new ArrayList<B>();
        for (int i = 0, len = tasks.size(); i < len; i++) {
            result.add(mAllDownloadData.getById(tasks.get(i).getId()));
        }
        return result;
    }

    @Override
    public void handleNetWorkChange(int netWorkStatus) {
        switch (netWorkStatus) {
            case 0:
                netWorkOff();
                break;

            case 1:
                netWorkToWifi();
                break;

            case 2:
                netWorkToMobile();
                break;

            default:
                break;
        }
    }

    @Override
    public void handleSdCardChange(int sdcardStatus) {
        switch (sdcardStatus) {
            case 1:
                sdCardRemove();
                break;

            case 0:
                sdCardInsert();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean hasTaskRunning() {
        return mTaskMgr.hasTaskRunning();
    }

    @Override
    public int hasTaskRunningCount() {
        return 3 - mTaskMgr.hasTaskRunningCount();
    }

    @Override
    public final void load(final boolean isForce) {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "load data form db:is need force load " + isForce);
        }
        if (hasLoaded && !isForce) {
            Message msg = mHandler.obtainMessage(LISTENER_ON_LOAD);
            mHandler.sendMessage(msg);
            return;
        }
        // Set before loading, so a non-forced call made before the callback fires gets only the
        // load event.
        hasLoaded = true;
        loadFromPersistence(new IloadFromPersistenceListener<B>() {
            @Override
            public void loadSuccess(List<B> tasks) {
                // Reset before refilling, so entries from an earlier load or add are not queued
                // twice.
                mTaskMgr.stopAndReset();
                mAllDownloadData.clear();
                mAllDownloadData.addAll(tasks);
                List<TaskBean<B>> taskBeans = new ArrayList<TaskBean<B>>();
                for (B task : tasks) {
                    // 去掉需要删除的和已经完成的
                    if (task.getStatus() != 2 && task.getNeeddel() != 1) {
                        // These branches only log. Every task that passed the filter above is
                        // queued below either way, with its status read after recoverToDoStatus
                        // has been called for status-3 tasks.
                        if (task.getStatus() == 3 && task.recoverToDoStatus()) {
                            if (DownloadContext.DEBUG) {
                                Log.w(TAG, "recover:" + task);
                            }
                        } else if (task.getStatus() == 4 || task.getStatus() == 1) {
                            if (DownloadContext.DEBUG) {
                                Log.w(TAG, "recover:" + task);
                            }
                        }
                        taskBeans.add(new TaskBean<B>(task.getId(), task.getStatus()));
                    }
                }
                mTaskMgr.addTasks(taskBeans);
                Message msg = mHandler.obtainMessage(LISTENER_ON_LOAD);
                msg.obj = taskBeans;
                mHandler.sendMessage(msg);
            }

            @Override
            public void loadFail() {
                if (!isForce) {
                    hasLoaded = false;
                }
            }
        });
    }

    /**
     * Callback for loadFromPersistence. loadSuccess should receive every stored task, completed
     * and flagged ones included, because load does the filtering itself.
     */
    public interface IloadFromPersistenceListener<B> {
        void loadSuccess(List<B> tasks);

        void loadFail();
    }

    /**
     * 从存储中加载下载数据
     */
    protected abstract void loadFromPersistence(IloadFromPersistenceListener<B> listener);

    /**
     * Only notifies listeners. Running tasks are not paused here.
     */
    protected void netWorkOff() {
        mHandler.obtainMessage(LISTENER_ON_NO_NETWORK).sendToTarget();
    }

    /**
     * Turns auto-running back on and resumes the queue before telling listeners that Wi-Fi is
     * back.
     */
    protected void netWorkToWifi() {
        mTaskMgr.setAutoRunning(true);
        mTaskMgr.resume();
        mHandler.obtainMessage(LISTENER_ON_NETWORK_WIFI).sendToTarget();
    }

    /**
     * Only notifies listeners. The task manager is left as it is.
     */
    protected void netWorkToMobile() {
        mHandler.obtainMessage(LISTENER_ON_NETWORK_NOT_WIFI).sendToTarget();
    }

    /**
     * Receives task-manager callbacks on whatever thread the manager uses and turns the relevant
     * ones into handler messages. onAdd, onRemove, onAddAll and onRemoveAll only log. All handlers
     * except onPause drop a pending message of the same kind before posting, so a burst of events
     * reaches listeners only as its latest one.
     */
    protected class InnerListener implements XTaskMgrListener<B> {

        @Override
        public void onStart(B task) {
            if (DownloadContext.DEBUG) {
                Log.d(TAG, "###onStart(), task:" + task);
            }
            // Dropping a queued start means that if two tasks start before the main thread gets to
            // run, only the second task's start is persisted and reported.
            mHandler.removeMessages(LISTENER_ON_START);
            Message msg = mHandler.obtainMessage(LISTENER_ON_START);
            try {
                // A clone fixes the bean's values at this moment, so what is persisted and shown
                // is not changed afterwards. If cloning is unsupported, the live bean is sent
                // instead.
                msg.obj = task.clone();
            } catch (CloneNotSupportedException e) {
                msg.obj = task;
            }
            mHandler.sendMessage(msg);
        }

        @Override
        public void onPause(B task) {
            if (DownloadContext.DEBUG) {
                Log.d(TAG, "###onPause(), task:" + task);
            }
            // No removeMessages here, so every pause is delivered. For example, pausing three
            // tasks in a row yields three onPause calls.
            Message msg = mHandler.obtainMessage(LISTENER_ON_PAUSE);
            try {
                msg.obj = task.clone();
            } catch (CloneNotSupportedException e) {
                msg.obj = task;
            }
            mHandler.sendMessage(msg);
        }

        @Override
        public void onDoing(B task, long progress) {
            // Progress is coalesced so only the newest pending update is delivered. The live bean
            // is sent without cloning, so listeners read its values as they stand when the message
            // runs.
            mHandler.removeMessages(LISTENER_ON_DOWNLOADING);
            Message msg = mHandler.obtainMessage(LISTENER_ON_DOWNLOADING);
            msg.obj = task;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onError(B task, String error) {
            if (DownloadContext.DEBUG) {
                Log.d(TAG, "###onError(), task:" + task + ", errorCode:" + error);
            }
            // As with start, an error posted before the previous one is handled replaces it.
            mHandler.removeMessages(LISTENER_ON_ERROR);
            Message msg = mHandler.obtainMessage(LISTENER_ON_ERROR);
            try {
                msg.obj = task.clone();
            } catch (CloneNotSupportedException e) {
                msg.obj = task;
            }
            mHandler.sendMessage(msg);
        }

        @Override
        public void onComplete(B task) {
            if (DownloadContext.DEBUG) {
                Log.d(TAG, "###onComplete(), task Status:" + task.getStatus());
            }
            // Coalesced like onStart, and the snapshot is forced to status 2 in the handler if
            // needed.
            mHandler.removeMessages(LISTENER_ON_COMPLETE);
            Message msg = mHandler.obtainMessage(LISTENER_ON_COMPLETE);
            try {
                msg.obj = task.clone();
            } catch (CloneNotSupportedException e) {
                msg.obj = task;
            }
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFinishAll() {
            if (DownloadContext.DEBUG) {
                Log.d(TAG, "###onFinishAll()");
            }
            mHandler.removeMessages(LISTENER_ON_FINISH_ALL);
            // Repeated finish-all signals collapse into a single onFinishAll.
            mHandler.obtainMessage(LISTENER_ON_FINISH_ALL).sendToTarget();
        }

        @Override
        public void onNoDowningTask() {
            if (DownloadContext.DEBUG) {
                Log.d(TAG, "###onNoDowningTask()");
            }

            mHandler.removeMessages(LISTENER_ON_STOP_ALL);
            // Repeated signals collapse into a single onNoDowningTask.
            mHandler.obtainMessage(LISTENER_ON_STOP_ALL).sendToTarget();
        }

        @Override
        public void onAdd(B task) {
            // Only logged. Add events reach listeners from addDownloadTasks after persistence
            // succeeds.
            if (DownloadContext.DEBUG) {
                Log.d(TAG, "###onAdd(), task:" + task);
            }
        }

        @Override
        public void onRemove(B task) {
            if (DownloadContext.DEBUG) {
                Log.d(TAG, "###onRemove(), task:" + task);
            }
        }

        @Override
        public void onAddAll(List<B> tasks) {
            if (DownloadContext.DEBUG) {
                Log.d(TAG, "###onAddAll(), task:" + tasks);
            }
        }

        @Override
        public void onRemoveAll(List<B> tasks) {
            if (DownloadContext.DEBUG) {
                Log.d(TAG, "###onRemoveAll(), task:" + tasks);
            }
        }

        @Override
        public void onPrepare() {
            if (DownloadContext.DEBUG) {
                Log.d(TAG, "###onPrepare()");
            }
            // The handler rewrites statuses for the whole data source on this event, so collapsing
            // repeats avoids doing that more than once per pending burst.
            mHandler.removeMessages(LISTENER_ON_PREPARE);
            mHandler.obtainMessage(LISTENER_ON_PREPARE).sendToTarget();
        }

        @Override
        public void onPauseAll() {
            if (DownloadContext.DEBUG) {
                Log.d(TAG, "###onPauseAll()");
            }
            // Coalesced for the same reason as onPrepare, since the handler rewrites every task's
            // status.
            mHandler.removeMessages(LISTENER_ON_PAUSE_ALL);
            mHandler.obtainMessage(LISTENER_ON_PAUSE_ALL).sendToTarget();
        }

        @Override
        public void onSDFull(B task) {
            if (DownloadContext.DEBUG) {
                Log.d(TAG, "###onSDFull()");
            }
            // Sends a snapshot of the task that hit full storage. A pending one of the same kind
            // is replaced.
            mHandler.removeMessages(LISTENER_ON_SDFULL);

            Message msg = mHandler.obtainMessage(LISTENER_ON_SDFULL);
            try {
                msg.obj = task.clone();
            } catch (CloneNotSupportedException e) {
                msg.obj = task;
            }
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean pauseDownload() {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###pauseDownload()");
        }
        return mTaskMgr.pause();
    }

    @Override
    public boolean pauseDownload(String id, boolean apiStop) {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###pauseDownload(), taskId:" + id + " apiStop: " + apiStop);
        }
        return mTaskMgr.pause(id, apiStop);
    }

    @Override
    public boolean pauseDownload(XFilter<B> xFilter) {
        return mTaskMgr.pauseByFilter(xFilter);
    }

    @Override
    public boolean pauseDownload(String id) {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###pauseDownload(), taskId:" + id);
        }
        return mTaskMgr.pause(id);
    }

    /**
     * The error code is forwarded unchanged. sdCardRemove calls the task manager's version
     * directly with 10.
     */
    @Override
    public boolean pauseDownloadAbnormally(int errorcode) {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###pauseDownload()");
        }
        return mTaskMgr.pauseDownloadAbnormally(errorcode);
    }

    @Override
    public boolean pauseDownloadAbnormally(int errorcode, String id) {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###pauseDownload(), taskId:" + id);
        }
        return mTaskMgr.pauseDownloadAbnormally(errorcode, id);
    }

    @Override
    public void registerListener(IDownloaderListener<B> listener) {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###registerListener(), listener:" + listener);
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public boolean resumeDownload() {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###resumeDownload()");
        }
        return mTaskMgr.resume();
    }

    /**
     * 保存操作到公共应用，如数据库
     */
    protected abstract boolean saveToPersistence(final List<B> tasks, PersistenceType type, IsavePersistenceListener<B> listener);

    /**
     * Only the CREATE call in addDownloadTasks passes one. Every other saveToPersistence call
     * passes null, so implementations must accept a null listener.
     */
    public interface IsavePersistenceListener<B> {
        void addSuccess(List<B> taskBeens);

        void addFail();

    }

    /**
     * CREATE is used for new tasks, UPDATE for every status or flag change, and DELETE only after
     * file deletion has finished.
     */
    public enum PersistenceType {
        // 添加
        CREATE,
        // 删除
        DELETE,
        // 更新
        UPDATE
    }

    /**
     * Runs on the main looper. For task events, it first persists the bean or beans concerned as
     * UPDATE and then notifies each listener in registration order.
     */
    private class InnerHandler extends Handler {
        public InnerHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LISTENER_ON_LOAD:
                    if (DownloadContext.DEBUG) {
                        Log.d(TAG, ">>>onLoad");
                    }
                    for (IDownloaderListener<B> listener : mListeners) {
                        // msg.obj is null when load returned early because data was already
                        // loaded.
                        listener.onLoad((List<B>) msg.obj);
                    }
                    break;

                case LISTENER_ON_ADD:
                    for (IDownloaderListener<B> listener : mListeners) {
                        listener.onAdd((List<B>) msg.obj);
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, ">>>onAdd : " + (mAllDownloadData == null ? " null " : mAllDownloadData.size()));
                        }
                    }
                    break;

                case LISTENER_ON_DELETE:
                    for (IDownloaderListener<B> listener : mListeners) {
                        listener.onDelete((List<B>) msg.obj);
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, ">>>onDelete");
                        }
                    }
                    break;

                case LISTENER_ON_UPDATE:
                    for (IDownloaderListener<B> listener : mListeners) {
                        // arg1 carries the key set by updateDownloadTasks with ids, key and value.
                        listener.onUpdate((List<B>) msg.obj, msg.arg1);
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, ">>>onUpdate");
                        }
                    }
                    break;

                case LISTENER_ON_START:
                    B startObj = (B) msg.obj;
                    List<B> startList = new ArrayList<B>();
                    startList.add(startObj);
                    // 记录下载中的状态
                    saveToPersistence(startList, PersistenceType.UPDATE, null);

                    for (IDownloaderListener<B> listener : mListeners) {
                        listener.onStart(startObj);
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, ">>>onStart");
                        }
                    }
                    break;

                case LISTENER_ON_PAUSE:
                    B pauseObj = (B) msg.obj;
                    List<B> pauseList = new ArrayList<B>();
                    pauseList.add(pauseObj);
                    // 记录暂停状态
                    saveToPersistence(pauseList, PersistenceType.UPDATE, null);

                    for (IDownloaderListener<B> listener : mListeners) {
                        listener.onPause(pauseObj);
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, ">>>onPause");
                        }
                    }
                    break;

                case LISTENER_ON_ERROR:
                    B errorObj = (B) msg.obj;
                    List<B> errorList = new ArrayList<B>();
                    errorList.add(errorObj);
                    // 记录错误状态
                    saveToPersistence(errorList, PersistenceType.UPDATE, null);

                    for (IDownloaderListener<B> listener : mListeners) {
                        listener.onError(errorObj);
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, ">>>onError");
                        }
                    }
                    break;

                case LISTENER_ON_COMPLETE:
                    B completeObj = (B) msg.obj;
                    List<B> completeList = new ArrayList<B>();
                    completeList.add(completeObj);
                    // Forces status 2 before persisting, so a completion reported with another
                    // status is still stored and shown as done.
                    if (completeObj.getStatus() != 2) {
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, "###onComplete() task Status is not done!");
                        }
                        completeObj.setStatus(2);
                    }
                    // 记录完成状态
                    saveToPersistence(completeList, PersistenceType.UPDATE, null);

                    for (IDownloaderListener<B> listener : mListeners) {
                        listener.onComplete(completeObj);
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, "d>>>onComplete and taskId:" + completeObj.getId() + " and status:" + completeObj.getStatus());
                        }
                    }
                    break;

                case LISTENER_ON_FINISH_ALL:
                    for (IDownloaderListener<B> listener : mListeners) {
                        listener.onFinishAll();
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, ">>>onFinishAll");
                        }
                    }
                    break;

                case LISTENER_ON_STOP_ALL:
                    for (IDownloaderListener<B> listener : mListeners) {
                        listener.onNoDowningTask();
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, ">>>onNoDowningTask");
                        }
                    }
                    break;

                case LISTENER_ON_DOWNLOADING:
                    B downloadingObj = (B) msg.obj;
                    List<B> downloadingList = new ArrayList<B>();
                    downloadingList.add(downloadingObj);
                    // 记录下载中状态，包括progress
                    saveToPersistence(downloadingList, PersistenceType.UPDATE, null);
                    if (DownloadContext.DEBUG) {
                        Log.w(TAG, ">>>onNoDowningTask LISTENER_ON_DOWNLOADING : " + mListeners);
                    }
                    for (IDownloaderListener<B> listener : mListeners) {
                        listener.onDownloading(downloadingObj);
                    }
                    break;

                case LISTENER_ON_NO_NETWORK:
                    for (IDownloaderListener<B> listener : mListeners) {
                        listener.onNoNetwork();
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, " >>>onNoNetwork");
                        }
                    }
                    break;

                case LISTENER_ON_NETWORK_NOT_WIFI:
                    for (IDownloaderListener<B> listener : mListeners) {
                        listener.onNetworkNotWifi();
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, " >>>onNetworkNotWifi");
                        }
                    }
                    break;

                case LISTENER_ON_NETWORK_WIFI:
                    for (IDownloaderListener<B> listener : mListeners) {
                        listener.onNetworkWifi();
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, " >>>onNetworkWifi");
                        }
                    }
                    break;

                case LISTENER_ON_MOUNTED_SD_CARD:
                    for (IDownloaderListener<B> listener : mListeners) {
                        listener.onMountedSdCard();
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, " >>>onMountedSdCard");
                        }
                    }
                    break;

                case LISTENER_ON_UNMOUNTED_SD_CARD:
                    for (IDownloaderListener<B> listener : mListeners) {
                        // arg1 1 becomes true, meaning sdCardRemove found that task's save
                        // directory unavailable.
                        listener.onUnmountedSdCard(msg.arg1 != 0);
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, " >>>onUnmountedSdCard");
                        }
                    }
                    break;

                case LISTENER_ON_PREPARE:
                    // Works on the live beans in the data source. It resets every non-null task
                    // that is not status 2 or 1 to status 0, then writes the whole list. For
                    // example, statuses [2, 1, 3, 5] become [2, 1, 0, 0].
                    BaseDownloadDataSource<B> allTasksToPrepare = mAllDownloadData;
                    for (int i = 0, len = allTasksToPrepare.size(); i < len; i++) {
                        B task = allTasksToPrepare.get(i);
                        if (task == null || task.getStatus() == 2 || task.getStatus() == 1) {
                            continue;
                        }
                        task.setStatus(0);
                    }
                    // 记录待下载状态
                    saveToPersistence(allTasksToPrepare.getAll(), PersistenceType.UPDATE, null);

                    for (IDownloaderListener<B> listener : mListeners) {
                        listener.onPrepare();
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, " >>>onPrepare");
                        }
                    }
                    break;

                case LISTENER_ON_PAUSE_ALL:
                    // Sets every non-null task that is not status 2 or 3 to status 5, then writes
                    // the whole list. For example, [0, 1, 2, 3] becomes [5, 5, 2, 3].
                    BaseDownloadDataSource<B> allTasksToPause = mAllDownloadData;
                    for (int i = 0, len = allTasksToPause.size(); i < len; i++) {
                        B task = allTasksToPause.get(i);
                        if (task == null || task.getStatus() == 2 || task.getStatus() == 3) {
                            continue;
                        }
                        task.setStatus(5);
                    }
                    // 记录待暂停状态
                    saveToPersistence(allTasksToPause.getAll(), PersistenceType.UPDATE, null);

                    for (IDownloaderListener<B> listener : mListeners) {
                        listener.onPauseAll();
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, ">>>onPauseAll");
                        }
                    }
                    break;

                case LISTENER_ON_SDFULL:
                    // Uses raw listener types, so the snapshot is passed as XTaskBean with no
                    // generic cast.
                    for (IDownloaderListener listener : mListeners) {
                        listener.onSDFull((XTaskBean) msg.obj);
                        if (DownloadContext.DEBUG) {
                            Log.d(TAG, " >>>onSDFull");
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Notifies listeners of the mount, then resumes only when the current network is Wi-Fi. On
     * mobile or no network, the queue stays as it is.
     */
    protected void sdCardInsert() {
        Log.d(TAG, "resume BaseDownloader ###sdCardInsert()");
        mHandler.obtainMessage(LISTENER_ON_MOUNTED_SD_CARD).sendToTarget();
        if (NetWorkTypeUtils.getNetworkStatus(mContext) == NetworkStatus.WIFI) {
            mTaskMgr.resume();
        }
    }

    /**
     * Checks each running task's save directory and posts nothing when the task manager returns
     * null or an empty list. A task whose directory is unavailable posts an unmounted event with
     * arg1 1 and calls the task manager's abnormal pause with code 10; otherwise arg1 is 0. One
     * event is posted per running task, so two running tasks give two onUnmountedSdCard calls.
     */
    protected void sdCardRemove() {
        final List<TaskBean<B>> tasks = mTaskMgr.getRunningTask();
        if (tasks == null) {
            return;
        }
        for (int i = 0, len = tasks.size(); i < len; i++) {
            TaskBean<B> task = tasks.get(i);
            // Entries without a download task, or whose task has no bean, fall into the else
            // branch and report arg1 0.
            B bean = task.mDownloadTask == null ? null : task.mDownloadTask.getBean();
            if (bean != null && (!StorageCheckors.isDestinationPathAvailable(bean.getSaveDir()))) {
                Message msg = mHandler.obtainMessage(LISTENER_ON_UNMOUNTED_SD_CARD);
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                mTaskMgr.pauseDownloadAbnormally(10);
            } else {
                Message msg = mHandler.obtainMessage(LISTENER_ON_UNMOUNTED_SD_CARD);
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void setAutoRunning(boolean isAutoRunning) {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###setAutoRunning(), auto:" + isAutoRunning);
        }
        mTaskMgr.setAutoRunning(isAutoRunning);
    }

    /**
     * 将需要删除的记录设置删除标志
     */
    protected abstract void setDeleteFlag(List<B> tasks);

    @Override
    public void setFilter(XFilter<B> filter) {
    }

    @Override
    public void setScheduler(XTaskScheduler<B> scheduler) {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###setScheduler(), scheduler:" + scheduler);
        }
    }

    @Override
    public void setTaskStatus(B task, int status) {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###setTaskStatus()");
        }
        mTaskMgr.setTaskStatus(task, status);
    }

    @Override
    public boolean startAllDownload() {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###startAllDownload()");
        }
        return mTaskMgr.startAll();
    }

    @Override
    public boolean startDownload() {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###startDownload()");
        }
        return mTaskMgr.start();
    }

    @Override
    public boolean startDownload(String id) {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###startDownload(), taskId:" + id);
        }
        return mTaskMgr.start(id);
    }

    @Override
    public boolean stopAllDownload() {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###stopAllDownload()");
        }
        return mTaskMgr.stopAll();
    }

    @Override
    public void stopAndClear() {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###stopAndClear()");
        }
        mTaskMgr.stopAndReset();
        mAllDownloadData.clear();
        hasLoaded = false;
    }

    @Override
    public boolean stopDownload() {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###stopDownload()");
        }
        return mTaskMgr.stop();
    }

    @Override
    public boolean stopDownload(String id) {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###pauseDownload(), taskId:" + id);
        }
        return mTaskMgr.stop(id);
    }

    @Override
    public void unregisterListener(IDownloaderListener<B> listener) {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###unregisterListener(), listener:" + listener);
        }
        mListeners.remove(listener);
    }

    @Override
    public final boolean updateDownloadTasks(final List<String> tasksIds, final int key, final Object value) {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###updateDownloadTasks(), tasksIds:" + tasksIds + ", key:" + key + ", value:" + value);
        }
        if (mAllDownloadData.size() == 0 || tasksIds == null || tasksIds.size() == 0 || value == null) {
            return false;
        }
        final List<B> willUpdatedTasks = new ArrayList<B>();
        for (String id : tasksIds) {
            B task = mAllDownloadData.getById(id);
            if (task != null) {
                willUpdatedTasks.add(task);
            }
        }

        if (willUpdatedTasks.size() == 0) {
            return false;
        }

        if (!onUpdateDownloadTask(willUpdatedTasks, key, value)) {
            return false;
        }
        // 更新数据存储
        saveToPersistence(willUpdatedTasks, PersistenceType.UPDATE, null);

        final Message msg = mHandler.obtainMessage(LISTENER_ON_UPDATE);
        msg.obj = willUpdatedTasks;
        msg.arg1 = key;
        mHandler.sendMessage(msg);
        return true;
    }

    @Override
    public boolean updateDownloadTasks(final List<B> tasks, final int key) {
        if (DownloadContext.DEBUG) {
            Log.d(TAG, "###updateDownloadTasks(List<B> tasks)");
        }
        if (mAllDownloadData.size() == 0 || tasks == null || tasks.size() == 0) {
            return false;
        }
        final List<B> willUpdatedTasks = new ArrayList<B>();
        for (B task : tasks) {
            if (mAllDownloadData.contains(task)) {
                willUpdatedTasks.add(task);
            }
        }
        if (willUpdatedTasks.size() == 0) {
            return false;
        }
        if (!onUpdateDownloadTask(willUpdatedTasks, key)) {
            return false;
        }
        // 更新数据存储
        saveToPersistence(willUpdatedTasks, PersistenceType.UPDATE, null);

        final Message msg = mHandler.obtainMessage(LISTENER_ON_UPDATE);
        msg.obj = willUpdatedTasks;
        mHandler.sendMessage(msg);
        return true;
    }

    /**
     * 预添加
     */
    public List<B> onPreAddDownloadTask(final List<B> tasks) {
        if (tasks == null || tasks.size() == 0) {
            return null;
        }

        List<B> willAddedTasks = new ArrayList<B>();

        for (B task : tasks) {
            if (!mAllDownloadData.contains(task)) {
                willAddedTasks.add(task);
            }
        }
        if (willAddedTasks.size() == 0) {
            return null;
        } else {
            return willAddedTasks;
        }
    }

    /**
     * 更新
     */
    protected abstract boolean onUpdateDownloadTask(final List<B> tasks, final int key, final Object value);

    /**
     * 更新
     */
    protected abstract boolean onUpdateDownloadTask(final List<B> tasks, final int key);
}
