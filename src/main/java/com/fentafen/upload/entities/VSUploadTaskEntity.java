/*
 * Pairs an upload entity with the task running it and the Future from its submission, and lets
 * callers check or stop that pair. invalid is true when either handle is missing, when either
 * reports cancellation, or when the task reports deletion. deleted and cancel both cancel the
 * future with interruption, then call the task's matching method, and clear each handle. The
 * result is true only if every present handle reported success, so a repeated call finds nothing
 * to stop and returns true.
 */
package com.fentafen.upload.entities;

import com.fentafen.upload.upload.UploadBaseTask;

import java.util.concurrent.Future;

public class VSUploadTaskEntity {

    private VSUploadEntityImpl entity;
    private UploadBaseTask task;
    private Future<?> future;

    public VSUploadTaskEntity(VSUploadEntityImpl entity) {
        this.entity = entity;
    }

    public VSUploadTaskEntity(VSUploadEntityImpl entity, UploadBaseTask task, Future<?> future) {
        this.entity = entity;
        this.task = task;
        this.future = future;
    }

    public VSUploadEntityImpl getEntity() {
        return entity;
    }

    public void setTask(UploadBaseTask task, Future<?> future) {
        this.task = task;
        this.future = future;
    }

    public boolean invalid() {
        return future == null || future.isCancelled() || task == null
                || task.isCanceled() || task.isDeleted();
    }

    public boolean deleted() {
        boolean result = true;
        if (future != null) {
            result = future.cancel(true);
            future = null;
        }
        
        if (task != null) {
            result &= task.deleted();
            task = null;
        }
        
        return result;
    }

    public boolean cancel() {
        boolean result = true;
        if (future != null) {
            result = future.cancel(true);
            future = null;
        }

        if (task != null) {
            result &= task.cancel();
            task = null;
        }

        return result;
    }
}
