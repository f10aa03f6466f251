/*
 * Listener contract through which uploads report each task's lifecycle: addition, start, progress,
 * retry, success, failure, error and cancellation. It also reports the full task list and changes
 * of network type.
 */
package com.fentafen.commonbusiness.upload;

import com.fentafen.commonbusiness.upload.entities.VSUploadEntity;
import com.fentafen.core.exception.CodeException;
import com.fentafen.core.util.Device;

import java.util.List;

public interface VSUploadCallBack {

    void onAdd(VSUploadEntity entity);

    void onAllTask(List<VSUploadEntity> entities);

    void onCanceled(VSUploadEntity entity);

    void onError(VSUploadEntity entity, CodeException exception);

    void onFailed(VSUploadEntity entity, CodeException exception);

    void onNetWorkChanged(Device.NetType type);

    void onProgress(VSUploadEntity entity, float progress);

    void onRetry(VSUploadEntity entity);

    void onStart(VSUploadEntity entity);

    void onSuccess(VSUploadEntity entity);
}
