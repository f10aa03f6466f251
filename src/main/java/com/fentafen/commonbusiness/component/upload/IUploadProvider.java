/*
 * Describes the upload component that PublishProviderProxy looks up. It receives the host's
 * IPublishCooperation and follows login events. It starts, stops and removes tasks by id or all at
 * once, and publishes an UploadDataItem with or without an IPublishCallback. VSUploadCallBack
 * listeners can be registered and unregistered.
 */
package com.fentafen.commonbusiness.component.upload;

import android.content.Context;

import com.fentafen.commonbusiness.component.IComponentProvider;
import com.fentafen.commonbusiness.upload.VSUploadCallBack;

public interface IUploadProvider extends IComponentProvider {
    void outerCallInjectCooperationImpl(IPublishCooperation mPublishCooperation);

    void onUserLogin();

    void onLoginEvent(boolean isLogin);

    void start(String taskId);

    void stop(String taskId);

    void startAll();

    void stopAll();

    void publish(UploadDataItem dataItem);

    void publish(UploadDataItem dataItem, IPublishCallback publishCallback);

    void remove(String taskId);

    void refreshRegion();

    void register(VSUploadCallBack uploadCallBack);

    void unregister(VSUploadCallBack uploadCallBack);

    void destroy();

    void clear();

    void restart();

    void setCustomDomain(String domainType, String domain);

    void initialize(Context context);
}
