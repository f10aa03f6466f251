package com.fentafen.download;

import android.content.Context;

/**
 * The app's entry to the download engine: init sets up DownloadContext (store, controllers and
 * downloaders, which reload the stored tasks); the task manager and the store drop the download
 * and the cached file of a video that is gone.
 */
public class DownloadManager2 {

    private static final DownloadManager2 INSTANCE = new DownloadManager2();

    private final TaskManager mTaskManager = new TaskManager();
    private final DownloadStore mDownloadStore = new DownloadStore();

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        DownloadContext.shared().init(context);
    }

    public TaskManager getTaskManager() {
        return mTaskManager;
    }

    public DownloadStore getDownloadStore() {
        return mDownloadStore;
    }

    public static class TaskManager {
        /**
         * Stops the video's short-video download and deletes its record and file.
         */
        public void removeTask(String videoId) {
            DownloadContext.shared().getShortDownloadControllerExt().removeDownloadTaskAsync(videoId);
        }
    }

    public static class DownloadStore {
        /**
         * Clears the cached copy of the video: its download record and file.
         */
        public void removeByVideoId(String videoId) {
            DownloadContext.shared().getShortDownloadControllerExt().removeDownloadTaskAsync(videoId);
        }
    }
}
