/*
 * Declares the upload task manager as an abstract singleton, whose single VSUploadManagerImpl is
 * created lazily with double-checked locking. init and setUser are protected, reachable from this
 * package, where VSUploadImpl's build and setUser call them with the context and user. Tasks are
 * then added, started, stopped, found and deleted by their string ID, and listeners are attached
 * with register and detached with unRegister.
 */
package com.fentafen.upload;

import android.content.Context;

import com.fentafen.commonbusiness.upload.VSUploadCallBack;
import com.fentafen.commonbusiness.upload.entities.VSUploadEntity;
import com.fentafen.core.exception.CodeException;
import com.fentafen.upload.entities.VSUploadEntityImpl;

import java.util.List;

public abstract class VSUploadManager {

    private static volatile VSUploadManager instance;

    public static VSUploadManager getInstance() {
        if (instance == null) {
            synchronized (VSUploadManager.class) {
                if (instance == null) {
                    instance = new VSUploadManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Package-level entry used by VSUploadImpl.build: it creates the singleton if needed and
     * returns whether init succeeded, and build turns false into CodeException 999.
     */
    protected static boolean initialized(Context context, String userId, String token) throws CodeException {
        return getInstance().init(context, userId, token);
    }

    public abstract boolean addTask(VSUploadEntityImpl vsUploadEntity, VSUploadTaskCallBack callBack);

    public abstract List<VSUploadEntity> allTasks();

    public abstract void delAllTask();

    public abstract void delTask(String taskId);

    public abstract void destroy();

    public abstract VSUploadEntity find(String taskId);

    protected abstract boolean init(Context context, String userId, String token) throws CodeException;

    public abstract void register(VSUploadCallBack vSUploadCallBack);

    public abstract void removeTaskCallBack(String taskId);

    public abstract void restartTask();

    protected abstract void setUser(String userId, String token);

    public abstract void startAllTask();

    public abstract void startTask(String taskId);

    public abstract void stopAllTask();

    public abstract void stopTask(String taskId);

    public abstract void unRegister(VSUploadCallBack vSUploadCallBack);

}
