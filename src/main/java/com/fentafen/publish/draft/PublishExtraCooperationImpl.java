/*
 * Implements IPublishExtraCooperation by routing each call into the publish module. It opens the
 * message, link, topic-search and draft-box screens and loads the draft count. It also forwards
 * initialization, publishing, user refresh and upload-task control to VSPublish and
 * VSUploadManager. The class keeps no fields of its own, and draft loading runs asynchronously
 * through UseCaseHandler, reporting back only through the supplied callback.
 */
package com.fentafen.publish.draft;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fentafen.commonbusiness.component.upload.IGetDraftListCallback;
import com.fentafen.commonbusiness.component.upload.IPublishCallback;
import com.fentafen.commonbusiness.component.upload.IPublishExtraCooperation;
import com.fentafen.commonbusiness.component.upload.VSPublishEntity;
import com.fentafen.commonbusiness.db.DraftModel;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.upload.VSUploadCallBack;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.core.base.domain.UseCase;
import com.fentafen.core.base.domain.UseCaseHandler;
import com.fentafen.core.util.Utils;
import com.fentafen.publish.VSPublish;
import com.fentafen.publish.pub.ui.PublishMsgActivity;
import com.fentafen.publish.topic.TopicSearchActivity;
import com.fentafen.upload.VSUploadManager;
import com.fentafen.videoedit.ui.drafts.data.Draft;
import com.fentafen.videoedit.ui.drafts.data.DraftLocalDataSource;
import com.fentafen.videoedit.ui.drafts.usecase.GetDraftList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishExtraCooperationImpl implements IPublishExtraCooperation {
    @Override
    public void enterImagePublishActivity(Context context, int pageFrom) {
        Intent intent = new Intent(context, PublishMsgActivity.class);
        intent.putExtra("extra_data_page_from", pageFrom);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the new screen in its current
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void enterImagePublishActivity(Context context, String topicId, String topicName, int pageFrom) {
        // Works like the two-argument overload, but also passes the topic id and name.
        Intent intent = new Intent(context, PublishMsgActivity.class);
        intent.putExtra("extra_data_topic_id", topicId);
        intent.putExtra("extra_data_topic_name", topicName);
        intent.putExtra("extra_data_page_from", pageFrom);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void enterLinkPublishActivity(Context context, String topicId, String topicName, String linkUrl, int pageFrom) {
        // The intent comes from PublishMsgActivity.getCallingIntent with the link URL, and then
        // gets the same topic and page extras as the other overloads.
        Intent intent = PublishMsgActivity.getCallingIntent(context, true, linkUrl);
        intent.putExtra("extra_data_topic_id", topicId);
        intent.putExtra("extra_data_topic_name", topicName);
        intent.putExtra("extra_data_page_from", pageFrom);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void enterTopicSearchActivity(Activity activity, int reqCode) {
        String first = "4";
        String two = "0";
        String third = String.valueOf(63);
        String userId = PvUserInfo.getInstance().getUserId();
        TopicSearchActivity.start(activity, reqCode, 17, first, two, third, userId);
    }

    @Override
    public void executeLoadGetDraft(final IGetDraftListCallback callback) {
        // With no callback there is nowhere to report, so no query is started.
        if(callback == null){
            return;
        }
        GetDraftList draft = new GetDraftList(DraftLocalDataSource.getInstance(Utils.getApp()));
        GetDraftList.RequestValues values = new GetDraftList.RequestValues();
        UseCaseHandler.getInstance().execute(draft, values, new UseCase.UseCaseCallback<GetDraftList.ResponseValue>() {
            @Override
            public void onSuccess(GetDraftList.ResponseValue response) {
                // Reports the total count, plus a DraftModel holding the first draft's thumbnail
                // only when at least one draft exists. An empty list gives a count of 0 and a null
                // model.
                List<Draft> draftList = response.getDraftList();
                DraftModel draftModel = null;
                if(draftList.size() > 0){
                    draftModel = new DraftModel();
                    draftModel.setThumbnailPath(draftList.get(0).thumbnailPath);
                }
                if(callback != null){
                    callback.onSuccess(draftList.size(),draftModel);
                }
            }

            @Override
            public void onError() {
                if(callback != null){
                    callback.onError();
                }
            }
        });
    }

    @Override
    public void initialized_VSPublish(Context context) {
        VSPublish.initialized(context);
    }

    @Override
    public void publish_VSPublish(VSPublishEntity entity, IPublishCallback callback) {
        VSPublish.getInstance().publish(entity,callback);
    }

    @Override
    public void refreshUser_VSPublish(Context context, String id, String name) {
        // Calls initialized(context) and refreshes the user on the instance it returns.
        VSPublish.initialized(context).refreshUser(id,name);
    }

    @Override
    public void register_VSUploadManager(VSUploadCallBack VSUploadCallBack) {
        VSUploadManager.getInstance().register(VSUploadCallBack);
    }

    @Override
    public void showDaftBox(Activity activity, int pageFrom) {
        // A null activity is ignored. After opening the draft box, it records a drafts_enter_click
        // event with the page source as a string, so a pageFrom of 3 gives page "3".
        if(activity != null){
            Intent intent = new Intent(activity, DraftBoxActivity.class);
            activity.startActivity(intent);
            Map<String,String> map = new HashMap<>();
            map.put("page", "" + pageFrom);
            Statistics.onEventDeliverForAll("drafts_enter_click", map);
        }
    }

    @Override
    public void startTask_VSUploadManager(String id) {
        // Upload tasks are started and stopped by id on the VSUploadManager singleton.
        VSUploadManager.getInstance().startTask(id);
    }

    @Override
    public void stopTask_VSUploadManager(String taskId) {
        VSUploadManager.getInstance().stopTask(taskId);
    }

    @Override
    public void unRegister_VSUploadManager(VSUploadCallBack VSUploadCallBack) {
        VSUploadManager.getInstance().unRegister(VSUploadCallBack);
    }
}
