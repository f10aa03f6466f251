package com.fentafen.download;

/**
 * The download queues DownloadCenterService runs, one per object class.
 */
public interface DownloadManager3 {

    void register(Class<?> clazz, DownloadQueue<?> queue);

    void start();

    void stop();
}
