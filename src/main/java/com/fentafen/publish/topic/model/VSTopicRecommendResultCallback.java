/*
 * Receives one page of the recommended topic list and forwards it to an IVSTopicsQueryCallback
 * held through a SoftReference. Each instance serves a single request. Whichever of success,
 * failure or destroy() comes first calls completed(), which sets page to -1, marks the instance
 * done and clears the reference, so later events find no listener. Connection errors are reported
 * apart from other failures, and every report says whether this was page 1.
 */
package com.fentafen.publish.topic.model;

import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.model.VideoDataWrapper;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.core.util.Util;

import java.lang.ref.SoftReference;
import java.net.ConnectException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VSTopicRecommendResultCallback implements Callback<ServerDataResult<VideoDataWrapper>> {

    private boolean destroy = false;
    private boolean completed = false;
    /**
     * A SoftReference can be cleared by the garbage collector under memory pressure, and a cleared
     * listener silently loses the result.
     */
    private SoftReference<IVSTopicsQueryCallback> reference;
    private boolean firstPage = false;
    private int page;
    private int pageSize;

    /**
     * In this single-page form, page is 1 and pageSize is 0, so a page counts as last only when it
     * comes back empty.
     */
    VSTopicRecommendResultCallback(IVSTopicsQueryCallback callback) {
        this.page = 1;
        this.pageSize = 0;
        this.reference = new SoftReference<>(callback);
        refreshFirstPage();
    }

    VSTopicRecommendResultCallback(int page, int pageSize, IVSTopicsQueryCallback callback) {
        this.page = page;
        this.pageSize = pageSize;
        this.reference = new SoftReference<>(callback);
        refreshFirstPage();
    }

    private void completed() {
        page = -1;
        completed = true;
        if (this.reference != null) {
            this.reference.clear();
        }
    }

    private IVSTopicsQueryCallback getCallback() {
        return this.reference == null ? null : this.reference.get();
    }

    /**
     * this.page is read before completed() overwrites it with -1, so the listener still gets the
     * requested page number.
     */
    private void onSuccess(List<OseaVideoItem> list, int page, boolean lastPage) {
        IVSTopicsQueryCallback c = getCallback();
        int p = this.page;
        completed();
        if (this.destroy || c == null) {
            return;
        }
        c.onSuccess(list, p, firstPage, lastPage);
    }

    private void refreshFirstPage() {
        // Computed once at construction from the requested page and kept after page is reset.
        firstPage = page == 1;
    }

    public int getPage() {
        return page;
    }

    public void destroy() {
        this.destroy = true;
        completed();
    }

    public boolean equalsTask(int page) {
        // True only while this request for the given page is still pending.
        return !destroy && !completed && (this.page == page);
    }

    void onFailed(final Throwable t) {
        IVSTopicsQueryCallback c = getCallback();
        completed();
        if (this.destroy || c == null) {
            return;
        }
        // A null throwable fails the instanceof test and goes to onFailed.
        if (t != null && t instanceof ConnectException) {
            c.onConnectFailed((ConnectException) t, firstPage);
        } else {
            c.onFailed(t, firstPage);
        }
    }

    @Override
    public void onFailure(Call<ServerDataResult<VideoDataWrapper>> call, Throwable t) {
        onFailed(t);
    }

    @Override
    public void onResponse(Call<ServerDataResult<VideoDataWrapper>> call, Response<ServerDataResult<VideoDataWrapper>> response) {
        // With no listener left, the instance is still marked complete but nothing is reported.
        if (this.destroy || getCallback() == null) {
            completed();
            return;
        }
        if(response == null || !response.isSuccessful()) {
            onFailed(new Exception("result failed"));
            return;
        }
        ServerDataResult<VideoDataWrapper> result = response.body();
        if (result == null || result.getData() == null) {
            onFailed(new Exception("result is null or code != 0"));
            return;
        }
        VideoDataWrapper wrapper = result.getData();
        List<OseaVideoItem> list = wrapper.getVideos();
        if (list == null) {
            onFailed(new Exception("result is null"));
            return;
        }

        // Example: with pageSize 20, a reply of 13 items is the last page. Exactly 20 items is
        // not, so one more request may come back empty.
        boolean lastPage = Util.isEmpty(list) || pageSize > list.size();

        onSuccess(list, page, lastPage);
    }
}
