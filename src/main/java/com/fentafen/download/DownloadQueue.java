/*
 * Wraps one IDownloader and forwards its listener events to any number of DownloadListener2s. The
 * constructor registers a single Forwarder on the downloader. List events pass their lists on
 * unchanged, and single-task events are wrapped in a new DownloadTask for each listener. load and
 * stop forward to the downloader; with a null downloader these calls do nothing and hasRunningTask
 * answers false.
 */
package com.fentafen.download;

import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.task.DownloadTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One downloader's tasks as DownloadCenterService sees them: its events go to the added
 * DownloadListener2s. A queue without a downloader has no tasks.
 */
public class DownloadQueue<T extends DownloadObject> {

    protected final IDownloader<T> mDownloader;
    /**
     * CopyOnWriteArrayList lets a listener be added while an event is being forwarded on another
     * thread, since each loop walks a snapshot. Repeats are kept, so a listener added twice hears
     * every event twice.
     */
    private final List<DownloadListener2> mListeners = new CopyOnWriteArrayList<>();

    public DownloadQueue(IDownloader<T> downloader) {
        mDownloader = downloader;
        if (mDownloader != null) {
            // The Forwarder reads mListeners at each event, so listeners added after construction
            // still hear later events.
            mDownloader.registerListener(new Forwarder());
        }
    }

    public void addListener(DownloadListener2 listener) {
        mListeners.add(listener);
    }

    public boolean hasRunningTask() {
        return mDownloader != null && mDownloader.hasTaskRunning();
    }

    public void load() {
        if (mDownloader != null) {
            // Loads with isForce false; load returns nothing, so any tasks it loads reach
            // listeners only through onLoad.
            mDownloader.load(false);
        }
    }

    public void stop() {
        if (mDownloader != null) {
            // The boolean from stopAllDownload is dropped.
            mDownloader.stopAllDownload();
        }
    }

    private class Forwarder implements IDownloaderListener<T> {
        @Override
        public void onLoad(List<T> tasks) {
            for (DownloadListener2 l : mListeners) l.onLoad2(tasks);
        }

        @Override
        public void onAdd(List<T> tasks) {
            for (DownloadListener2 l : mListeners) l.onAdd2(tasks);
        }

        @Override
        public void onDelete(List<T> tasks) {
            for (DownloadListener2 l : mListeners) l.onDelete2(tasks);
        }

        @Override
        public void onUpdate(List<T> tasks, int key) {
            for (DownloadListener2 l : mListeners) l.onUpdate2(tasks, key);
        }

        @Override
        public void onStart(T task) {
            // A new DownloadTask is built per listener per event, so two listeners get different
            // wrapper objects for the same task.
            for (DownloadListener2 l : mListeners) l.onStart2(new DownloadTask(task));
        }

        @Override
        public void onPause(T task) {
            for (DownloadListener2 l : mListeners) l.onPause2(new DownloadTask(task));
        }

        /**
         * Progress events are not forwarded, so listeners hear no per-progress update.
         */
        @Override
        public void onDownloading(T task) {
        }

        @Override
        public void onError(T task) {
            for (DownloadListener2 l : mListeners) l.onError2(new DownloadTask(task));
        }

        @Override
        public void onComplete(T task) {
            for (DownloadListener2 l : mListeners) l.onComplete2(new DownloadTask(task));
        }

        @Override
        public void onFinishAll() {
            for (DownloadListener2 l : mListeners) l.onFinishAll2();
        }

        @Override
        public void onNoDowningTask() {
            for (DownloadListener2 l : mListeners) l.onNoDowningTask();
        }

        @Override
        public void onNoNetwork() {
            for (DownloadListener2 l : mListeners) l.onNoNetwork2();
        }

        @Override
        public void onNetworkNotWifi() {
            for (DownloadListener2 l : mListeners) l.onNetworkNotWifi2();
        }

        @Override
        public void onNetworkWifi() {
            for (DownloadListener2 l : mListeners) l.onNetworkWifi2();
        }

        @Override
        public void onMountedSdCard() {
            for (DownloadListener2 l : mListeners) l.onMountedSdCard2();
        }

        @Override
        public void onUnmountedSdCard(boolean isAllSdCardUnmounted) {
            // The downloader's isAllSdCardUnmounted becomes the listener's isStopNow.
            for (DownloadListener2 l : mListeners) l.onUnmountedSdCard2(isAllSdCardUnmounted);
        }

        @Override
        public void onPrepare() {
            for (DownloadListener2 l : mListeners) l.onPrepare2();
        }

        @Override
        public void onPauseAll() {
            for (DownloadListener2 l : mListeners) l.onPauseAll();
        }

        @Override
        public void onSDFull(T task) {
            // A full SD card reaches listeners as a pause of that task, since DownloadListener2
            // has no event of its own for it.
            for (DownloadListener2 l : mListeners) l.onPause2(new DownloadTask(task));
        }
    }
}
