/*
 * Hands database tasks to one AsyncTaskQueue that is created along with the controller. Tasks can
 * be added before or after init(), but the queue only starts when init() calls start().
 */
package com.fentafen.download.database;

import com.fentafen.download.database.queue.AbstractTask;
import com.fentafen.download.database.queue.AsyncTaskQueue;

/**
 * DataBase Operator Controller
 */
public class DBRequestController {
    private AsyncTaskQueue mDatabaseTaskQueue;

    public DBRequestController() {
        mDatabaseTaskQueue = new AsyncTaskQueue();
    }

    public void addDBTask(AbstractTask task) {
        mDatabaseTaskQueue.addTask(task);
    }

    /**
     * The priority is passed to the queue unchanged, so its meaning comes from AsyncTaskQueue.
     */
    public void addDBTask(AbstractTask task, int priority) {
        mDatabaseTaskQueue.addTask(task, priority);
    }

    public void init() {
        mDatabaseTaskQueue.start();
    }
}
