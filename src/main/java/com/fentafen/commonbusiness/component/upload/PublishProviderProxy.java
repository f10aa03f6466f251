/*
 * Gives one entry point for upload and publish calls that runs whether or not an upload component
 * is registered. Each IUploadProvider method looks the provider up again in ComponentManager under
 * a fixed key and forwards the call only when it finds one; otherwise the call does nothing. Each
 * IPublishExtraCooperation method forwards to the cooperation last passed to
 * bindPublishExtraCooperation, and does nothing before a binding. No call reports whether it was
 * forwarded or skipped, so callers that need to know should test isEnableUpload first.
 */
package com.fentafen.commonbusiness.component.upload;

import android.app.Activity;
import android.content.Context;

import com.fentafen.commonbusiness.component.ComponentManager;
import com.fentafen.commonbusiness.upload.VSUploadCallBack;

public class PublishProviderProxy implements IUploadProvider, IPublishExtraCooperation {

    /**
     * Set only by bindPublishExtraCooperation and null until then.
     */
    private IPublishExtraCooperation mExtraCooperation;

    /**
     * Private, so getInstance is the only way to obtain the shared instance.
     */
    private PublishProviderProxy() {

    }

    private static PublishProviderProxy instance;


    /**
     * Runs on every call instead of being cached, so each call sees whatever ComponentManager
     * holds under this key at that moment.
     */
    private IUploadProvider getProvider() {
        return ComponentManager.getInstance().getProvider("component.osea.publish.publish");
    }

    /**
     * Replaces any earlier cooperation; binding null makes every extra method a no-op again.
     */
    public void bindPublishExtraCooperation(IPublishExtraCooperation cooperation) {
        mExtraCooperation = cooperation;
    }

    /**
     * The outer null test skips locking once the instance exists. The inner test, under the class
     * lock, stops two threads that both saw null from creating two instances.
     */
    public static PublishProviderProxy getInstance() {
        if (instance == null) {
            synchronized (PublishProviderProxy.class) {
                if (instance == null) {
                    instance = new PublishProviderProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Reflects the lookup at call time only, the same lookup every forwarding method makes.
     */
    public boolean isEnableUpload() {
        // 检测当前是否具有上传功能
        IUploadProvider provider = getProvider();
        if (provider == null) {
            return false;
        }
        return true;
    }

    @Override
    public void outerCallInjectCooperationImpl(IPublishCooperation mPublishCooperation) {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.outerCallInjectCooperationImpl(mPublishCooperation);
        }
    }

    @Override
    public void onUserLogin() {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.onUserLogin();
        }
    }

    @Override
    public void onLoginEvent(boolean isLogin) {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.onLoginEvent(isLogin);
        }
    }

    /**
     * Like every task method here, this skips the call silently when no provider is found.
     */
    @Override
    public void start(String taskId) {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.start(taskId);
        }
    }

    @Override
    public void stop(String taskId) {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.stop(taskId);
        }
    }

    @Override
    public void startAll() {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.startAll();
        }
    }

    @Override
    public void stopAll() {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.stopAll();
        }
    }

    @Override
    public void publish(UploadDataItem dataItem) {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.publish(dataItem);
        }
    }

    @Override
    public void publish(UploadDataItem dataItem, IPublishCallback publishCallback) {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.publish(dataItem, publishCallback);
        }
    }

    @Override
    public void remove(String taskId) {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.remove(taskId);
        }
    }

    @Override
    public void refreshRegion() {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.refreshRegion();
        }
    }

    @Override
    public void register(VSUploadCallBack uploadCallBack) {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.register(uploadCallBack);
        }
    }

    @Override
    public void unregister(VSUploadCallBack uploadCallBack) {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.unregister(uploadCallBack);
        }
    }

    @Override
    public void destroy() {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.destroy();
        }
    }

    @Override
    public void clear() {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.clear();
        }
    }

    @Override
    public void restart() {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.restart();
        }
    }

    @Override
    public void setCustomDomain(String domainType, String domain) {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.setCustomDomain(domainType, domain);
        }
    }

    @Override
    public void initialize(Context context) {
        IUploadProvider provider = getProvider();
        if (provider != null) {
            provider.initialize(context);
        }
    }

    @Override
    public void refreshUser_VSPublish(Context context, String userId, String token) {
        if (mExtraCooperation != null) {
            mExtraCooperation.refreshUser_VSPublish(context, userId, token);
        }
    }

    @Override
    public void initialized_VSPublish(Context context) {
        if (mExtraCooperation != null) {
            mExtraCooperation.initialized_VSPublish(context);
        }
    }

    @Override
    public void publish_VSPublish(VSPublishEntity entity, IPublishCallback callback) {
        if (mExtraCooperation != null) {
            mExtraCooperation.publish_VSPublish(entity, callback);
        }
    }

    @Override
    public void register_VSUploadManager(VSUploadCallBack callBack) {
        if (mExtraCooperation != null) {
            mExtraCooperation.register_VSUploadManager(callBack);
        }
    }

    @Override
    public void unRegister_VSUploadManager(VSUploadCallBack callBack) {
        if (mExtraCooperation != null) {
            mExtraCooperation.unRegister_VSUploadManager(callBack);
        }
    }

    @Override
    public void startTask_VSUploadManager(String taskId) {
        if (mExtraCooperation != null) {
            mExtraCooperation.startTask_VSUploadManager(taskId);
        }
    }

    @Override
    public void stopTask_VSUploadManager(String taskId) {
        if (mExtraCooperation != null) {
            mExtraCooperation.stopTask_VSUploadManager(taskId);
        }
    }

    @Override
    public void enterImagePublishActivity(Context context, int source) {
        if (mExtraCooperation != null) {
            mExtraCooperation.enterImagePublishActivity(context, source);
        }
    }

    @Override
    public void executeLoadGetDraft(IGetDraftListCallback callback) {
        if (mExtraCooperation != null) {
            mExtraCooperation.executeLoadGetDraft(callback);
        }
    }

    @Override
    public void enterImagePublishActivity(Context context, String title, String content, int source) {
        if (mExtraCooperation != null) {
            mExtraCooperation.enterImagePublishActivity(context, title, content, source);
        }
    }

    @Override
    public void enterLinkPublishActivity(Context context, String topicId, String topicName, String linkUrl, int source) {
        if (mExtraCooperation != null) {
            mExtraCooperation.enterLinkPublishActivity(context,topicId, topicName, linkUrl, source);
        }
    }

    @Override
    public void showDaftBox(Activity activity, int source) {
        if (mExtraCooperation != null) {
            mExtraCooperation.showDaftBox(activity, source);
        }
    }

    @Override
    public void enterTopicSearchActivity(Activity activity, int source) {
        if (mExtraCooperation != null) {
            mExtraCooperation.enterTopicSearchActivity(activity, source);
        }
    }
}
