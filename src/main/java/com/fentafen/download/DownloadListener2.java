/*
 * Receives a DownloadQueue's events. List events carry the downloader's raw lists, and single-task
 * events carry a DownloadTask wrapper built for that event.
 */
package com.fentafen.download;

import com.fentafen.download.task.DownloadTask;

import java.util.List;

/**
 * Events of a DownloadQueue as DownloadCenterService hears them.
 */
public interface DownloadListener2 {
    void onLoad2(List list);

    void onAdd2(List list);

    void onDelete2(List list);

    /**
     * how is the key the downloader passed to onUpdate, handed on unchanged.
     */
    void onUpdate2(List list, int how);

    void onStart2(DownloadTask task);

    void onPause2(DownloadTask task);

    void onComplete2(DownloadTask task);

    void onError2(DownloadTask task);

    void onRemove(DownloadTask task);

    void onCancel(DownloadTask task);

    void onPauseAll();

    void onFinishAll2();

    void onNoDowningTask();

    void onPrepare2();

    void onNetworkNotWifi2();

    void onNoNetwork2();

    void onNetworkWifi2();

    void onMountedSdCard2();

    /**
     * isStopNow carries the downloader's isAllSdCardUnmounted flag.
     */
    void onUnmountedSdCard2(boolean isStopNow);
}
