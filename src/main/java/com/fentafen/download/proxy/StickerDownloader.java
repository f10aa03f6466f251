/*
 * Runs a queue of sticker downloads on top of BaseDownloader, allowing up to five at once. The
 * task manager orders pending tasks by record endTime through the scheduler comparator and builds
 * executors through DownloadTaskCreator, which resolves ids in the shared mAllDownloadData cache.
 * Persistence goes through tasks queued on mDbController against the sticker-download table:
 * loadFromPersistence restores numeric states and purges records carrying the delete flag, and
 * saveToPersistence queues creates, updates and deletes. A preference listener reacts to the
 * Wi-Fi-only setting when the device is on a non-Wi-Fi connection.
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
import com.fentafen.download.bean.StickerObject;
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
import com.fentafen.download.task.StickerHttpDownloadTask;
import com.fentafen.download.utils.DownloadUtil;
import com.fentafen.download.utils.NetWorkTypeUtils;
import com.fentafen.download.utils.NetworkStatus;
import com.fentafen.download.utils.StringUtils;
import com.fentafen.utils.logger.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered in the constructor as a shared-preference listener so it can follow the Wi-Fi-only
 * download setting.
 */
public class StickerDownloader extends BaseDownloader<StickerObject> implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "VideoDownloader";
    /**
     * Database queue used for every sticker-table operation and passed on to each executor the
     * creator builds.
     */
    private DBRequestController mDbController;

    public StickerDownloader(Context context, DBRequestController dbController) {
        super(new XConcurrentMgrImpl<StickerObject>());
        // Compares two pending tasks by their cached records' endTime; both ids must resolve in
        // mAllDownloadData, because the records are dereferenced without checks.
        mTaskMgr.setTaskScheduler(new XTaskScheduler<TaskBean<StickerObject>>() {
            @Override
            public int compare(TaskBean<StickerObject> lhs, TaskBean<StickerObject> rhs, TaskBean<StickerObject> runningTask) {
                StickerObject leftTask = mAllDownloadData.getById(lhs.getId());
                StickerObject rightTask = mAllDownloadData.getById(rhs.getId());
                // An earlier lhs endTime gives 1: with 300 against 500 the difference is -200, so
                // 1 is returned. Equal or later times give -1, and runningTask is not used.
                if ((leftTask.endTime - rightTask.endTime) < 0) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        // Allows five sticker downloads to run concurrently.
        mTaskMgr.setMaxTask(5);
        mContext = context;
        mDbController = dbController;
        mTaskMgr.setDownloadCreator(new DownloadTaskCreator());
        // Registration sends every preference change to onSharedPreferenceChanged, which ignores
        // all keys but the Wi-Fi-only one.
        SPTools.getInstance().getSP().registerOnSharedPreferenceChangeListener(this);
        // Cache that the comparator, the task creator and the load cleanup all read; assigned last
        // in the constructor, and read only when those callbacks run.
        mAllDownloadData = new BaseDownloadDataSource<StickerObject>() {
            @Override
            public String getId(StickerObject t) {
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
    public void deleteLocalFile(final List<StickerObject> stickerObjectList) {
        deleteLocalFile(stickerObjectList, new IdeleteFileListener<StickerObject>() {
            @Override
            public void deleteFinish(List<StickerObject> downloadObjectList) {
                //不需要额外操作
            }
        });
    }

    @Override
    protected boolean deleteLocalFile(List<StickerObject> shortVideoObjectList, IdeleteFileListener<StickerObject> listener) {
        // Exceptions from file removal are printed and make this return false.
        try {
            List<DownloadObject> downloadObjectList = new ArrayList<>();
            // removeDownloadFile takes a List<DownloadObject>, hence this copy of the sticker
            // records.
            downloadObjectList.addAll(shortVideoObjectList);
            DebugLog.e("BaseDownloader", "deleteLocalFile   delete now");
            DownloadUtil.removeDownloadFile(downloadObjectList);
            // Called only when removal finished without an exception.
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
    protected void loadFromPersistence(final IloadFromPersistenceListener<StickerObject> listener) {
        mDbController.addDBTask(new DBTaskGetDownloadList(DataBaseFactory.mStickerDownloadOp, new AbstractTask.CallBack() {
            @Override
            public void callBack(int taskType, Object loadData) {
                // Unchecked cast of the callback's Object to sticker records; null or empty goes
                // to the else branch.
                ArrayList<StickerObject> success = (ArrayList<StickerObject>) loadData;
                if (!StringUtils.isEmptyList(success)) {
                    ArrayList<StickerObject> needDel = new ArrayList<>();
                    for (StickerObject downloadObject : success) {
                        // Clears any stored error code so reloaded records start clean.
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
                        // Flagged records are collected first and removed after the loop, since
                        // removing them inside the for-each would break iteration.
                        if (downloadObject.mNeedDel == 1) {
                            needDel.add(downloadObject);
                        }
                    }
                    // True only when flagged records existed; their ids are then passed to
                    // deleteDownloadTasks with true, and the listener still gets the remaining,
                    // possibly empty, list.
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
                        DebugLog.d(TAG, "loadFromPersistence sticker 加载下载对象的个数：" + success.size());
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
        // setNetModel is empty in this class, so the 2 here and the 1 for Wi-Fi reach only an
        // override.
        setNetModel(2);
    }

    @Override
    protected void netWorkToWifi() {
        super.netWorkToWifi();
        setNetModel(1);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals(key, "setting_only_download_in_wifi")) {
            // The new setting is read through SPTools with false as default, not from the
            // sharedPreferences parameter.
            boolean onlyDownloadInWifi = SPTools.getInstance().getBoolean("setting_only_download_in_wifi", false);
            NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(DownloadContext.shared().getContext());
            // Off-network and Wi-Fi cases need no change; only other connection types reach the
            // auto-running switch.
            if (NetworkStatus.OFF == status) {
                return;
            } else if (NetworkStatus.WIFI != status) {
                // Enabling Wi-Fi-only disables auto-running and pauses with 8, matching the
                // PAUSING_NO_WIFI mapping in loadFromPersistence; disabling it re-enables
                // auto-running.
                setAutoRunning(!onlyDownloadInWifi);
                if (onlyDownloadInWifi) {
                    pauseDownloadAbnormally(8);
                }
            }
        }

    }

    @Override
    protected boolean onUpdateDownloadTask(List<StickerObject> downloadList, int updateType) {
        boolean isNeedUpdateDB = false;
        switch (updateType) {
            case 16:
                for (DownloadObject downloadObject : downloadList) {
                    // Records in state 2, the FINISHED mapping, are left alone; others get a
                    // directory from getShortDownloadFileDir for their DOWNLOAD_KEY and a
                    // completed size of 0.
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
    protected boolean onUpdateDownloadTask(List<StickerObject> downloadList, int updateType, Object value) {
        switch (updateType) {
            case 21:
                for (DownloadObject downloadObject : downloadList) {
                    // Expects a Long; this endTime is the value the scheduler comparator orders
                    // on.
                    downloadObject.endTime = (Long) value;
                }
                break;
            case 17:
                for (DownloadObject downloadObject : downloadList) {
                    // Treats the value as a percentage: fileSize 4000 at 50 gives 4000 * 50 / 100
                    // = 2000 completed bytes, multiplying before dividing.
                    downloadObject.setCompleteSize(downloadObject.fileSize * (Integer) value / 100);
                }
                break;
        }
        return false;
    }

    @Override
    protected boolean saveToPersistence(final List<StickerObject> beans, PersistenceType opType, final IsavePersistenceListener<StickerObject> listener) {
        boolean canHandle = false;
        if (beans == null || beans.size() == 0) {
            return false;
        }
        final List<DownloadObject> downloadObjectList = new ArrayList<>();
        // The DB tasks take this List<DownloadObject> copy; the CREATE listener is given the
        // original beans.
        downloadObjectList.addAll(beans);
        switch (opType) {
            case CREATE:
                mDbController.addDBTask(new DBTaskUpdateOrSaveDownloadList(DataBaseFactory.mStickerDownloadOp, new AbstractTask.CallBack() {
                    @Override
                    public void callBack(int taskType, Object loadData) {
                        // Anything but -1 is treated as success, and the listener is called
                        // directly, so CREATE callers must pass one.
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
                // A null callback is passed for UPDATE and DELETE, so no completion notice reaches
                // the listener.
                mDbController.addDBTask(new DBTaskUpdateDownload(DataBaseFactory.mStickerDownloadOp, downloadObjectList, null));
                canHandle = true;
                break;
            case DELETE:
                mDbController.addDBTask(new DBTaskDeleteDownloadObjectRemote(DataBaseFactory.mStickerDownloadOp, downloadObjectList, null));
                canHandle = true;
                break;
        }
        return canHandle;
    }

    @Override
    protected void setDeleteFlag(List<StickerObject> objectList) {
        for (DownloadObject downloadObject : objectList) {
            downloadObject.mNeedDel = 1;
        }
    }

    /**
     * Empty hook receiving 2 for mobile and 1 for Wi-Fi from the network callbacks.
     */
    protected void setNetModel(int model) {
    }


    /**
     * Builds TaskBeans and executors for the task manager from records cached in mAllDownloadData.
     */
    public class DownloadTaskCreator implements
            ITaskCreator<StickerObject> {

        @Override
        public XBaseTaskExecutor createDownloadTask(String key) {
            DebugLog.d(TAG, "createDownloadTask taskId:" + key);
            StickerObject mBean = mAllDownloadData.getById(key);
            if (mBean == null) {
                DebugLog.d(TAG, "createDownloadTask mBean is null");
                return null;
            }
            DebugLog.d(TAG, "createDownloadTask downloadWay:" + mBean.downloadWay);
            // Way 4 builds an M3u8DownloadTask and way 1 a StickerHttpDownloadTask; any other way,
            // or an id missing from the cache, returns null.
            if (mBean.downloadWay == 4) {
                return new M3u8DownloadTask(mContext, mBean, mDbController);
            } else if (mBean.downloadWay == 1) {
                return new StickerHttpDownloadTask(mContext, mBean, mDbController);
            }
            return null;
        }

        @Override
        public TaskBean<StickerObject> createTaskBean(String key) {
            StickerObject task = mAllDownloadData.getById(key);
            if (task == null) {
                DebugLog.d(TAG, "createTaskBean  task ==null");
                return null;
            }
            // The TaskBean holds the id and the status the record has at this point.
            return new TaskBean<StickerObject>(key, task.getStatus());
        }
    }
}
