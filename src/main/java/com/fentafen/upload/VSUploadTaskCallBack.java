package com.fentafen.upload;

import com.fentafen.commonbusiness.upload.entities.VSUploadEntity;
import com.fentafen.core.exception.CodeException;
import com.fentafen.core.util.Device;

/**
 * 单个任务回调
 */
public interface VSUploadTaskCallBack {
    /**
     * 添加任务回调
     */
    void onAdd(VSUploadEntity entity);
    /**
     * 开始
     */
    void onStart(VSUploadEntity entity);
    /**
     * 失败
     */
    void onFailed(VSUploadEntity entity, CodeException e);
    /**
     * 错误
     */
    void onError(VSUploadEntity entity, CodeException e);
    /**
     * 返回进度
     */
    void onProgress(VSUploadEntity entity, float progress);
    /**
     * 上传成功
     */
    void onSuccess(VSUploadEntity entity);
    /**
     * 取消上传
     */
    void onCanceled(VSUploadEntity entity);
    /**
     * 重试回调
     */
    void onRetry(VSUploadEntity entity);
    /**
     * 网络状态变化回调
     */
    void onNetWorkChanged(Device.NetType netType);
}
