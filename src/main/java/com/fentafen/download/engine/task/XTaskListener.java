/*
 * Callbacks XBaseTaskExecutor raises for one task. onPause follows a worker stopped by pause, and
 * onAbort comes from abort.
 */
package com.fentafen.download.engine.task;

/**
 * Events of one running executor.
 */
public interface XTaskListener<B> {
    void onStart(B task);

    void onDoing(B task, long progress);

    void onComplete(B task);

    void onError(B task, String error, boolean delete);

    void onPause(B task);

    void onAbort(B task);
}
