/*
 * Runs a queue of short-video downloads on top of BaseDownloader, with at most three running at
 * once. The task manager orders pending tasks with the scheduler comparator and asks
 * DownloadTaskCreator to build an executor for each id. Both look ids up in the shared
 * mAllDownloadData cache. Records move to and from the short-download table through database tasks
 * queued on mDbController: loadFromPersistence reads them back and restores numeric states, and
 * saveToPersistence queues creates, updates and deletes. Records flagged by setDeleteFlag are
 * purged on a later load, and a preference listener switches auto-running when the Wi-Fi-only
 * setting changes while off Wi-Fi.
 */
package com.fentafen.download.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.download.BaseDownloader;
import com.fentafen.download.DownloadContext;
import com.fentafen.download.ITaskCreator;
import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.bean.ShortVideoObject;
import com.fentafen.download.bean.TaskBean;
import com.fentafen.download.database.DBRequestController;
import com.fentafen.download.database.DBTaskDeleteDownloadObjectRemote;
import com.fentafen.download.database.DBTaskGetDownloadList;
import com.fentafen.download.database.DBTaskUpdateDownload;
import com.fentafen.download.database.DBTaskUpdateOrSaveDownloadList;
import com.fentafen.download.database.DataBaseFactory;
import com.fentafen.download.database.queue.AbstractTask;
import com.fentafen.download.engine.XTaskScheduler;
import com.fentafen.download.engine.cache.BaseDownloadDataSource;
import com.fentafen.download.engine.task.XBaseTaskExecutor;
import com.fentafen.download.engine.taskmgr.XConcurrentMgrImpl;
import com.fentafen.download.task.M3u8DownloadTask;
import com.fentafen.download.task.SingleHttpDownloadTask;
import com.fentafen.download.utils.DownloadUtil;
import com.fentafen.download.utils.NetWorkTypeUtils;
import com.fentafen.download.utils.NetworkStatus;
import com.fentafen.download.utils.StringUtils;
import com.fentafen.utils.logger.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the preference listener so the constructor can register this instance and be told
 * when the Wi-Fi-only download setting changes.
 */
public class ShortVideoDownloader extends BaseDownloader<ShortVideoObject> implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "VideoDownloader";
    /**
     * Queue that carries every read and write of the short-download table; it is also handed to
     * each download task the creator builds.
     */
    private DBRequestController           mDbController;

    public ShortVideoDownloader(Context context, DBRequestController dbController) {
        super(new XConcurrentMgrImpl<ShortVideoObject>());
        // Pending-task ordering rule; it reads mAllDownloadData each time it is called, so the
        // data source assigned at the end of this constructor is used once tasks are compared.
        mTaskMgr.setTaskScheduler(new XTaskScheduler<TaskBean<ShortVideoObject>>() {
            @Override
            public int compare(TaskBean<ShortVideoObject> lhs, TaskBean<ShortVideoObject> rhs, TaskBean<ShortVideoObject> runningTask) {
                // Starts at -1, which is also the result when the source, either TaskBean or
                // either cached record is missing; runningTask is never read and 0 is never
                // returned.
                int result = -1;
                ShortVideoObject runningDownloadObject = null;
                ShortVideoObject task = null;
                BaseDownloadDataSource<ShortVideoObject> source = mAllDownloadData;
                if(source != null && lhs != null && rhs != null){
                    task = mAllDownloadData.getById(lhs.getId());
                    runningDownloadObject = mAllDownloadData.getById(rhs.getId());
                    // Returns 1 only when lhs ended earlier: lhs endTime 100 against rhs endTime
                    // 250 gives -150, so the result is 1; equal times fall through to -1.
                    if(task != null && runningDownloadObject != null && (task.endTime - runningDownloadObject.endTime) < 0){
                        result = 1;
                    }
                }
                return result;
            }
        });
        // Caps concurrent short-video downloads at three.
        mTaskMgr.setMaxTask(3);
        mContext = context;
        mDbController = dbController;
        mTaskMgr.setDownloadCreator(new DownloadTaskCreator());
        // From here on, every preference change reaches onSharedPreferenceChanged, which filters
        // for the Wi-Fi-only key.
        SPTools.getInstance().getSP().registerOnSharedPreferenceChangeListener(this);
        // In-memory cache keyed by each record's own getId(); a null record maps to a null id.
        mAllDownloadData = new BaseDownloadDataSource<ShortVideoObject>() {
            @Override
            public String getId(ShortVideoObject t) {
                if (t != null) {
                    return t.getId();
                } else {
                    return null;
                }
            }

            @Override
            public String getSourceName() {
                return "VIDEO";
            }
        };
    }

    @Override
    public void deleteLocalFile(final List<ShortVideoObject> shortVideoObjectList) {
        deleteLocalFile(shortVideoObjectList, new IdeleteFileListener<ShortVideoObject>() {
            @Override
            public void deleteFinish(List<ShortVideoObject> downloadObjectList) {
                //不需要额外操作
            }
        });
    }

    @Override
    protected boolean deleteLocalFile(List<ShortVideoObject> shortVideoObjectList, IdeleteFileListener<ShortVideoObject> listener) {
        // Exceptions from file removal are printed and make this return false.
        try {
            // Copied into a List<DownloadObject> because that is the list type removeDownloadFile
            // takes.
            List<DownloadObject> downloadObjectList = new ArrayList<>();
            downloadObjectList.addAll(shortVideoObjectList);
            DebugLog.e("BaseDownloader", "deleteLocalFile   delete now");
            DownloadUtil.removeDownloadFile(downloadObjectList);
            // The listener is told only after file removal returns without throwing.
            if (listener != null) {
                listener.deleteFinish(shortVideoObjectList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void exit() {
        DebugLog.d(TAG, "VideoDownloader exit");
        stopAndClear();
    }

    @Override
    public void init() {

    }

    @Override
    public boolean isAutoRunning() {
        return mTaskMgr.isAutoRunning();
    }

    @Override
    protected void loadFromPersistence(final IloadFromPersistenceListener<ShortVideoObject> listener) {
        mDbController.addDBTask(new DBTaskGetDownloadList(DataBaseFactory.mShortDownloadOp, new AbstractTask.CallBack() {
            @Override
            public void callBack(int taskType, Object loadData) {
                // The callback hands over an untyped Object, cast unchecked to the list of
                // short-video records; null and empty lists both lead to loadFail.
                ArrayList<ShortVideoObject> success = (ArrayList<ShortVideoObject>) loadData;
                if (!StringUtils.isEmptyList(success)) {
                    ArrayList<ShortVideoObject> needDel = new ArrayList<>();
                    for (ShortVideoObject downloadObject : success) {
                        // Error codes from an earlier run are cleared, so a reloaded record starts
                        // without one.
                        downloadObject.errorCode = "";
                        // map the persisted status back to its numeric download state
                        switch (downloadObject.status) {
                            case WAITING:
                                downloadObject.setStatus(-1);
                                break;
                            case PAUSING_NO_NETWORK:
                                downloadObject.setStatus(7);
                                break;
                            case PAUSING_NO_WIFI:
                                downloadObject.setStatus(8);
                                break;
                            case PAUSING_SDFULL:
                                downloadObject.setStatus(9);
                                break;
                            case PAUSING_SDREMOVE:
                                downloadObject.setStatus(10);
                                break;
                            case PAUSING:
                                downloadObject.setStatus(5);
                                break;
                            case DEFAULT:
                            case STARTING:
                                downloadObject.setStatus(0);
                                break;
                            case DOWNLOADING:
                                downloadObject.setStatus(1);
                                break;
                            case FINISHED:
                                downloadObject.setStatus(2);
                                break;
                            case FAILED:
                                downloadObject.setStatus(3);
                                break;
                            default:
                                break;
                        }
                        // Records flagged through setDeleteFlag are gathered here and removed
                        // after the loop, because removing them during the for-each would break
                        // iteration.
                        if (downloadObject.mNeedDel == 1) {
                            needDel.add(downloadObject);
                        }
                    }
                    // removeAll is true only if a flagged record was present, so
                    // deleteDownloadTasks runs only when something must be purged; if every record
                    // was flagged, loadSuccess still receives an empty list.
                    boolean delResult = success.removeAll(needDel);
                    if (delResult) {
                        ArrayList<String> delIds = new ArrayList<>();
                        for (DownloadObject item : needDel) {
                            delIds.add(item.getId());
                        }
                        deleteDownloadTasks(delIds, true);
                        DebugLog.d(TAG, "to del needDel=1 record succ！delete task total：" + needDel.size());
                    }
                    if (listener != null) {
                        listener.loadSuccess(success);
                        DebugLog.d(TAG, "loadFromPersistence 加载下载对象的个数：" + success.size());
                    }
                } else {
                    if (listener != null) {
                        listener.loadFail();
                        DebugLog.d(TAG, "loadFromPersistence loadData is null");
                    }
                }
            }
        }));
    }


    @Override
    protected void netWorkOff() {
        super.netWorkOff();
    }

    @Override
    protected void netWorkToMobile() {
        super.netWorkToMobile();
        // setNetModel has an empty body here, so the 2 passed for mobile and the 1 passed for
        // Wi-Fi matter only to an override.
        setNetModel(2);
    }

    @Override
    protected void netWorkToWifi() {
        super.netWorkToWifi();
        setNetModel(1);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the Wi-Fi-only key is handled, and its new value is read back through SPTools
        // rather than from the sharedPreferences argument.
        if (TextUtils.equals(key, "setting_only_download_in_wifi")) {
            boolean onlyDownloadInWifi = SPTools.getInstance().getBoolean("setting_only_download_in_wifi", false);
            NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(DownloadContext.shared().getContext());
            // With no network nothing changes, and on Wi-Fi the setting needs no action; only
            // other connection types switch auto-running.
            if (NetworkStatus.OFF == status) {
                return;
            } else if (NetworkStatus.WIFI != status) {
                // Turning the setting on stops auto-running and pauses with 8, the value
                // loadFromPersistence gives PAUSING_NO_WIFI records. Turning it off lets tasks
                // start automatically again.
                setAutoRunning(!onlyDownloadInWifi);
                if (onlyDownloadInWifi) {
                    pauseDownloadAbnormally(8);
                }
            }
        }

    }

    @Override
    protected boolean onUpdateDownloadTask(List<ShortVideoObject> downloadList, int updateType) {
        boolean isNeedUpdateDB = false;
        switch (updateType) {
            case 16:
                for (DownloadObject downloadObject : downloadList) {
                    // Records in state 2, the value restored for FINISHED, keep their directory
                    // and size; every other record gets its directory recomputed from DOWNLOAD_KEY
                    // and its completed size reset to 0.
                    if (downloadObject.getStatus() != 2) {
                        isNeedUpdateDB = true;
                        downloadObject.downloadFileDir = DownloadUtil.getShortDownloadFileDir(mContext, downloadObject.DOWNLOAD_KEY);
                        downloadObject.setCompleteSize(0L);
                    }
                }
                break;
        }
        return isNeedUpdateDB;
    }

    @Override
    protected boolean onUpdateDownloadTask(List<ShortVideoObject> downloadList, int updateType, Object value) {
        switch (updateType) {
            case 21:
                for (DownloadObject downloadObject : downloadList) {
                    // The value must be a Long; the endTime set here is what the scheduler
                    // comparator orders by.
                    downloadObject.endTime = (Long) value;
                }
                break;
            case 17:
                for (DownloadObject downloadObject : downloadList) {
                    // The value is a percentage; fileSize is multiplied before dividing by 100, so
                    // a 2000-byte file at 25 gives 50000 / 100 = 500 completed bytes.
                    downloadObject.setCompleteSize(downloadObject.fileSize * (Integer) value / 100);
                }
                break;
        }
        return false;
    }

    @Override
    protected boolean saveToPersistence(final List<ShortVideoObject> beans, PersistenceType opType, final IsavePersistenceListener<ShortVideoObject> listener) {
        boolean canHandle = false;
        if (beans == null || beans.size() == 0) {
            return false;
        }
        final List<DownloadObject> downloadObjectList = new ArrayList<>();
        // The database tasks get this copy, while the CREATE callback reports the original beans
        // list.
        downloadObjectList.addAll(beans);
        switch (opType) {
            case CREATE:
                mDbController.addDBTask(new DBTaskUpdateOrSaveDownloadList(DataBaseFactory.mShortDownloadOp, new AbstractTask.CallBack() {
                    @Override
                    public void callBack(int taskType, Object loadData) {
                        // Any callback type except -1 counts as success; the listener is called
                        // with no null check, so CREATE needs a non-null listener.
                        if (taskType != -1) {
                            listener.addSuccess(beans);
                            DebugLog.d(TAG, "saveToPersistence>>> success!");
                            if (DebugLog.isDebug()) {
                                for (DownloadObject task : downloadObjectList) {
                                    DebugLog.d(TAG, "name:" + task.fileName + ";status:" + task.getStatus());
                                }
                            }
                        }
                    }
                }, downloadObjectList));
                canHandle = true;
                break;
            case UPDATE:
                // UPDATE and DELETE pass a null callback, so the listener hears nothing when they
                // complete.
                mDbController.addDBTask(new DBTaskUpdateDownload(DataBaseFactory.mShortDownloadOp, downloadObjectList, null));
                canHandle = true;
                break;
            case DELETE:
                mDbController.addDBTask(new DBTaskDeleteDownloadObjectRemote(DataBaseFactory.mShortDownloadOp, downloadObjectList, null));
                canHandle = true;
                break;
        }
        // Any operation type other than the three cases leaves canHandle false.
        return canHandle;
    }

    @Override
    protected void setDeleteFlag(List<ShortVideoObject> objectList) {
        for (DownloadObject downloadObject : objectList) {
            downloadObject.mNeedDel = 1;
        }
    }

    /**
     * Hook called with 2 on mobile and 1 on Wi-Fi; it does nothing unless overridden.
     */
    protected void setNetModel(int model) {
    }


    /**
     * Factory the task manager uses to turn an id into a TaskBean and an executor, both built from
     * the record currently cached in mAllDownloadData.
     */
    public class DownloadTaskCreator implements
            ITaskCreator<ShortVideoObject> {

        @Override
        public XBaseTaskExecutor createDownloadTask(String key) {
            DebugLog.d(TAG, "createDownloadTask taskId:" + key);
            ShortVideoObject mBean = mAllDownloadData.getById(key);
            if (mBean == null) {
                DebugLog.d(TAG, "createDownloadTask mBean is null");
                return null;
            }
            DebugLog.d(TAG, "createDownloadTask downloadWay:" + mBean.downloadWay);
            // downloadWay 4 gets an M3u8DownloadTask and 1 a SingleHttpDownloadTask, both sharing
            // this class's context and database queue; any other value, like an unknown id, yields
            // null.
            if (mBean.downloadWay == 4) {
                return new M3u8DownloadTask(mContext, mBean, mDbController);
            } else if (mBean.downloadWay == 1) {
                return new SingleHttpDownloadTask(mContext, mBean, mDbController);
            }
            return null;
        }

        @Override
        public TaskBean<ShortVideoObject> createTaskBean(String key) {
            ShortVideoObject task = mAllDownloadData.getById(key);
            if (task == null) {
                DebugLog.d(TAG, "createTaskBean  task ==null");
                return null;
            }
            // Pairs the id with the record's status as read at this moment.
            return new TaskBean<ShortVideoObject>(key, task.getStatus());
        }
    }
}
