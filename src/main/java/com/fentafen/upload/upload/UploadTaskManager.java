/*
 * Abstract entry point for upload task control, with one lazily created UploadTaskManagerImpl held
 * in a static field. initialized() creates or fetches that instance and applies init settings in
 * one call. Tasks are added, started with credentials and a callback, stopped or deleted by id,
 * and each action returns a Response. destroy() drops the instance so the next getInstance()
 * builds a new one.
 */
package com.fentafen.upload.upload;

import android.content.Context;

import com.fentafen.upload.entities.Response;
import com.fentafen.upload.entities.VSUploadEntityImpl;

public abstract class UploadTaskManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UploadTaskManager instance;

    public static UploadTaskManager getInstance() {
        if (instance == null) {
            synchronized (UploadTaskManager.class) {
                if (instance == null) {
                    instance = new UploadTaskManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化配置信息
     */
    public abstract UploadTaskManager init(Context context, int taskMax, int retry,
                                           long[] limitSize, String tmpDir);

    public static UploadTaskManager initialized(Context context, int taskMax, int retry,
                                                long[] limitSize, String tmpDir) {
        // Calls init on the existing instance if there is one, so calling this again re-applies
        // settings to the same manager.
        return UploadTaskManager.getInstance().init(context, taskMax, retry, limitSize, tmpDir);
    }

    /**
     * 添加任务
     **/
    public abstract Response addTask(VSUploadEntityImpl task);

    /**
     * 开始任务
     */
    public abstract Response startTask(String taskId, String appKey, String secretKey,
                                       UploadCallBack callBack);

    /**
     * 停止任务
     **/
    public abstract Response stopTask(String taskId);

    public abstract Response stopAllTask();

    /**
     * 删除任务
     **/
    public abstract Response delTask(String taskId);

    public abstract Response delAllTask();

    public abstract boolean hasRunningTask();

    /**
     * 重置单例
     */
    public boolean destroy() {
        // Only clears the static reference; callers still holding the old instance keep using it,
        // and the result is always true.
        instance = null;
        return true;
    }
}
