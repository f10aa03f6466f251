/*
 * Events keyed by task id. The two onSuccess overloads report either one finished data part or the
 * whole task with its video id. The two onRefreshConfig overloads carry the same arguments as
 * DBManagerImpl's two refreshConfig methods, per part and per task.
 */
package com.fentafen.upload.upload;

import com.fentafen.commonbusiness.upload.entities.VSUploadDataEntity;
import com.fentafen.core.exception.CodeException;
import com.fentafen.upload.entities.VSConfigDataEntity;

/**
 * Events of one upload task, reported by its worker thread.
 */
public interface UploadCallBack {

    void onStart(String taskId);

    void onProgress(String taskId, VSUploadDataEntity entity, float progress);

    void onSuccess(String taskId, VSUploadDataEntity entity);

    void onSuccess(String taskId, String videoId);

    void onFailed(String taskId, CodeException e);

    void onCanceled(String taskId);

    void onRetry(String taskId);

    void onRefreshConfig(String taskId, VSUploadDataEntity entity, VSConfigDataEntity config);

    void onRefreshConfig(String taskId, String scid, String storage, String remoteFolder);
}
