/*
 * Operations that PublishProviderProxy forwards once an implementation is bound: refreshing the
 * user and initialising, publishing a VSPublishEntity with a result callback, registering upload
 * listeners, and starting or stopping tasks by id. It also loads drafts and opens the publish,
 * draft box and topic search screens. The two enterImagePublishActivity overloads differ only in
 * whether they pass a title and content.
 */
package com.fentafen.commonbusiness.component.upload;

import android.app.Activity;
import android.content.Context;

import com.fentafen.commonbusiness.upload.VSUploadCallBack;

public interface IPublishExtraCooperation {
    void refreshUser_VSPublish(Context context, String userId, String token);

    void initialized_VSPublish(Context context);

    void publish_VSPublish(VSPublishEntity entity, IPublishCallback callback);

    void register_VSUploadManager(VSUploadCallBack callBack);

    void unRegister_VSUploadManager(VSUploadCallBack callBack);

    void startTask_VSUploadManager(String taskId);

    void stopTask_VSUploadManager(String taskId);

    void enterImagePublishActivity(Context context, String title, String content, int source);

    void executeLoadGetDraft(IGetDraftListCallback callback);

    void enterImagePublishActivity(Context context, int source);

    void enterLinkPublishActivity(Context context,String topicId, String topicName, String linkUrl, int source);

    void showDaftBox(Activity activity, int source);


    void enterTopicSearchActivity(Activity activity, int source);
}
