/*
 * Turns the create-topic reply into a video item for the listener, which is held through a
 * SoftReference; if the listener has been collected, the result is silently dropped. A reply
 * counts as success only when the HTTP call succeeded and the body carries data with a non-empty
 * media id. Every other case goes to onFailed, which sends ConnectException to onConnectFailed and
 * all other errors to onFailed.
 */
package com.fentafen.publish.topic.model;

import android.text.TextUtils;

import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.model.TopicOperationBean;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.publish.topic.TopicSearchFragment;

import java.lang.ref.SoftReference;
import java.net.ConnectException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VSTopicResultCreatorCallback implements Callback<ServerDataResult<TopicOperationBean>> {

    private SoftReference<IVSTopicCreateCallback> reference;

    public VSTopicResultCreatorCallback(IVSTopicCreateCallback callback) {
        this.reference = new SoftReference<>(callback);
    }

    private IVSTopicCreateCallback getCallback() {
        return reference == null ? null : reference.get();
    }

    private void onFailed(final Throwable t) {
        IVSTopicCreateCallback c = getCallback();
        if (c == null) {
            return;
        }
        // A null throwable fails the instanceof test and is passed to onFailed.
        if (t != null && t instanceof ConnectException) {
            c.onConnectFailed((ConnectException) t);
        } else {
            c.onFailed(t);
        }
    }

    private void onSuccess(OseaVideoItem item) {
        IVSTopicCreateCallback c = getCallback();
        if (c == null) {
            return;
        }
        c.onSuccess(item);
    }

    @Override
    public void onFailure(Call<ServerDataResult<TopicOperationBean>> call, Throwable t) {
        onFailed(t);
    }

    @Override
    public void onResponse(Call<ServerDataResult<TopicOperationBean>> call, Response<ServerDataResult<TopicOperationBean>> response) {
        // With no listener left, the reply is ignored and nothing is reported.
        if (reference == null || reference.get() == null) {
            return;
        }
        if (response == null || !response.isSuccessful()) {
            onFailed(new Exception("result failed"));
            return;
        }
        ServerDataResult<TopicOperationBean> result = response.body();
        if (result == null) {
            onFailed(new Exception("result is null"));
            return;
        }
        TopicOperationBean data = result.getData();
        // An empty media id is treated the same as missing data.
        if (data == null || TextUtils.isEmpty(data.getMediaId())) {
            onFailed(new Exception("result is null"));
            return;
        }
        // The new item carries the server media id on both the item and its basic record.
        OseaVideoItem item = TopicSearchFragment.createVideoItemForTopic("");
        item.setMediaId(data.getMediaId());
        item.getBasic().setMediaId(data.getMediaId());
        onSuccess(item);
    }

}
