/*
 * Keeps download queues keyed by class. start asks each queue to load its stored tasks, and stop
 * stops each queue's downloads, in registration order.
 */
package com.fentafen.download;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starting loads every registered queue's stored tasks; stopping stops all their downloads.
 */
public class DownloadControllerImpl implements DownloadManager3 {

    /**
     * LinkedHashMap keeps the order of registration. Registering the same class again replaces its
     * queue but keeps the class's first position.
     */
    private final Map<Class<?>, DownloadQueue<?>> mQueues = new LinkedHashMap<>();

    public DownloadControllerImpl(Context context) {
    }

    @Override
    public void register(Class<?> clazz, DownloadQueue<?> queue) {
        mQueues.put(clazz, queue);
    }

    @Override
    public void start() {
        for (DownloadQueue<?> queue : mQueues.values()) {
            queue.load();
        }
    }

    @Override
    public void stop() {
        for (DownloadQueue<?> queue : mQueues.values()) {
            queue.stop();
        }
    }
}
