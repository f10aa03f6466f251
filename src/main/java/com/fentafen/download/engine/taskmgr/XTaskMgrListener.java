/*
 * Callbacks through which a task manager reports each task of type B starting, pausing,
 * progressing, failing or finishing, along with list-wide add, remove, pause-all and finish-all
 * events.
 */
package com.fentafen.download.engine.taskmgr;

import java.util.List;

/**
 * Events of the task manager.
 */
public interface XTaskMgrListener<B> {
    void onStart(B task);

    void onPause(B task);

    void onDoing(B task, long progress);

    void onError(B task, String error);

    void onComplete(B task);

    void onFinishAll();

    void onNoDowningTask();

    void onAdd(B task);

    void onRemove(B task);

    void onAddAll(List<B> tasks);

    void onRemoveAll(List<B> tasks);

    void onPrepare();

    void onPauseAll();

    void onSDFull(B task);
}
