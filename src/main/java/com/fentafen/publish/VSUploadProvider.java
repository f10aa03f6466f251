/*
 * Exposes the upload component through IUploadProvider as a thin facade. initialize hands the
 * context to VSPublish, and task control by id goes straight to VSUploadManager. publish goes to
 * the VSPublish instance, and login, region and domain events pass on to VSPublishSource.
 */
package com.fentafen.publish;

import android.content.Context;

import com.fentafen.commonbusiness.component.upload.IPublishCallback;
import com.fentafen.commonbusiness.component.upload.IPublishCooperation;
import com.fentafen.commonbusiness.component.upload.IUploadProvider;
import com.fentafen.commonbusiness.component.upload.UploadDataItem;
import com.fentafen.commonbusiness.upload.VSUploadCallBack;
import com.fentafen.upload.VSUploadManager;

public class VSUploadProvider implements IUploadProvider {
    @Override
    public void initialize(Context context) {
        VSPublish.initialized(context);
    }

    /**
     * Leaves the publisher and its listener registration in place; only VSPublish's own destroy
     * removes them.
     */
    public void destroy() {
    }

    public void clear() {
        // Deletes every queued task in the manager, not only the ones added through publish.
        VSUploadManager.getInstance().delAllTask();
    }

    public void start(String taskId) {
        VSUploadManager.getInstance().startTask(taskId);
    }

    /**
     * Goes through VSPublish rather than the manager, so VSPublishImpl also clears its updatedUser
     * flag before restarting.
     */
    public void restart() {
        VSPublish.getInstance().restartTask();
    }

    public void stop(String taskId) {
        VSUploadManager.getInstance().stopTask(taskId);
    }

    public void remove(String taskId) {
        VSUploadManager.getInstance().delTask(taskId);
    }

    public void startAll() {
        VSUploadManager.getInstance().startAllTask();
    }

    public void stopAll() {
        VSUploadManager.getInstance().stopAllTask();
    }

    /**
     * With a null callback, AddTaskCallback still queues the task, but nobody is told whether it
     * was added or failed.
     */
    public void publish(UploadDataItem uploadDataItem) {
        publish(uploadDataItem, null);
    }

    @Override
    public void publish(UploadDataItem uploadDataItem, IPublishCallback callback) {
        VSPublish.getInstance().publish(uploadDataItem, callback);
    }

    @Override
    public void register(VSUploadCallBack callBack) {
        VSUploadManager.getInstance().register(callBack);
    }

    @Override
    public void unregister(VSUploadCallBack callBack) {
        VSUploadManager.getInstance().unRegister(callBack);
    }

    @Override
    public void outerCallInjectCooperationImpl(IPublishCooperation publishCooperation) {
        PublishCooperation.getInstance().outerCallInjectCooperationImpl(publishCooperation);
    }

    @Override
    public void setCustomDomain(String name, String domain) {
        VSPublishSource.getInstance().setCustomDomain(name, domain);
    }

    @Override
    public void onUserLogin() {
        VSPublishSource.getInstance().onUserLogin();
    }

    @Override
    public void onLoginEvent(boolean event) {
        VSPublishSource.getInstance().onLoginEvent(event);
    }

    @Override
    public void refreshRegion() {
        VSPublishSource.getInstance().refreshRegion();
    }
}
