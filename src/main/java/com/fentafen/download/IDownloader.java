/*
 * Contract for a downloader of one kind of XTaskBean. It covers loading its task list, adding,
 * updating and deleting tasks by object or id, starting, pausing and stopping tasks, and reporting
 * to registered IDownloaderListeners. DownloadQueue uses only registerListener, hasTaskRunning,
 * load and stopAllDownload.
 */
package com.fentafen.download;

import com.fentafen.download.engine.XFilter;
import com.fentafen.download.engine.XTaskBean;
import com.fentafen.download.engine.XTaskScheduler;

import java.util.List;

/**
 * A downloader of one kind of object: its list, its persistence and its task manager.
 */
public interface IDownloader<B extends XTaskBean> {

    void init();

    void exit();

    /**
     * DownloadQueue calls this with isForce false when DownloadControllerImpl starts.
     */
    void load(boolean isForce);

    boolean addDownloadTasks(List<B> tasks);

    boolean canAddToTaskMgr();

    void clearAllDownloadTask();

    boolean deleteDownloadTasks(List<String> tasksIds, boolean isDeleteFile);

    void deleteLocalFile(List<B> tasks);

    List<B> getAllDownloadTask();

    List<B> getRunningObject();

    void handleNetWorkChange(int netWorkStatus);

    void handleSdCardChange(int sdcardStatus);

    /**
     * DownloadQueue.hasRunningTask answers with this result whenever a downloader is present.
     */
    boolean hasTaskRunning();

    int hasTaskRunningCount();

    boolean isAutoRunning();

    boolean pauseDownload();

    boolean pauseDownload(String id, boolean apiStop);

    boolean pauseDownload(XFilter<B> xFilter);

    boolean pauseDownload(String id);

    boolean pauseDownloadAbnormally(int errorcode);

    boolean pauseDownloadAbnormally(int errorcode, String id);

    /**
     * DownloadQueue registers one Forwarder here in its constructor and keeps no reference with
     * which to unregister it.
     */
    void registerListener(IDownloaderListener<B> listener);

    void unregisterListener(IDownloaderListener<B> listener);

    boolean resumeDownload();

    void setAutoRunning(boolean isAutoRunning);

    void setFilter(XFilter<B> filter);

    void setScheduler(XTaskScheduler<B> scheduler);

    void setTaskStatus(B task, int status);

    boolean startAllDownload();

    boolean startDownload();

    boolean startDownload(String id);

    /**
     * DownloadControllerImpl.stop reaches this through each DownloadQueue.stop, which ignores the
     * result.
     */
    boolean stopAllDownload();

    void stopAndClear();

    boolean stopDownload();

    boolean stopDownload(String id);

    boolean updateDownloadTasks(List<String> tasksIds, int key, Object value);

    boolean updateDownloadTasks(List<B> tasks, int key);
}
