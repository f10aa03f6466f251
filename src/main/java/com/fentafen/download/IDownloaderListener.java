/*
 * Declares the callbacks of a downloader over beans of type B. List changes such as load, add,
 * delete and update carry task lists, and per-task state changes carry one task. Network, storage
 * and whole-queue events carry nothing, or one flag.
 */
package com.fentafen.download;

import java.util.List;

/**
 * Events of a downloader, delivered on the main thread.
 */
public interface IDownloaderListener<B> {

    void onLoad(List<B> tasks);

    void onAdd(List<B> tasks);

    void onDelete(List<B> tasks);

    void onUpdate(List<B> tasks, int key);

    void onStart(B task);

    void onPause(B task);

    void onDownloading(B task);

    void onError(B task);

    void onComplete(B task);

    void onFinishAll();

    void onNoDowningTask();

    void onNoNetwork();

    void onNetworkNotWifi();

    void onNetworkWifi();

    void onMountedSdCard();

    void onUnmountedSdCard(boolean isAllSdCardUnmounted);

    void onPrepare();

    void onPauseAll();

    void onSDFull(B task);
}
