/*
 * Receives one page of keyword topic-group search results and forwards it to an
 * IVSTopicsQueryCallback held through a SoftReference. Each instance serves one request. The first
 * of success, failure or destroy() runs completed(), which sets page to -1, flags the instance
 * done and clears the reference, so later events are dropped. The paging query class reads
 * getPage() to test whether a request is in flight, and it overrides onFailed to roll its own page
 * back.
 */
package com.fentafen.publish.topic.model;

import com.fentafen.commonbusiness.model.TopicGroupWrapper;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.core.util.Util;

import java.lang.ref.SoftReference;
import java.net.ConnectException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VSTopicResultQueryCallback implements Callback<TopicGroupWrapper> {

    private boolean destroy = false;
    private boolean completed = false;
    private SoftReference<IVSTopicsQueryCallback> reference;
    private boolean firstPage = false;
    private int page;
    private int pageSize;

    /**
     * In this single-page form, page is 1 and pageSize is 0, so a page counts as last only when
     * its list is empty.
     */
    VSTopicResultQueryCallback(IVSTopicsQueryCallback callback) {
        this.page = 1;
        this.pageSize = 0;
        this.reference = new SoftReference<>(callback);
        refreshFirstPage();
    }

    VSTopicResultQueryCallback(int page, int pageSize, IVSTopicsQueryCallback callback) {
        this.page = page;
        this.pageSize = pageSize;
        this.reference = new SoftReference<>(callback);
        refreshFirstPage();
    }

    /**
     * The page becomes -1 here, which tells the paging class that no request for its current page
     * is pending. Calling this twice only repeats the same resets.
     */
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
     * this.page is captured before completed() resets it, so the listener receives the requested
     * page.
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
        firstPage = page == 1;
    }

    public int getPage() {
        return page;
    }

    public void destroy() {
        this.destroy = true;
        completed();
    }

    /**
     * True only while this request for the given page is still pending and has not been destroyed.
     */
    public boolean equalsTask(int page) {
        return !destroy && !completed && (this.page == page);
    }

    /**
     * Package-visible so the paging query class can override it; that override calls this method
     * first.
     */
    void onFailed(final Throwable t) {
        IVSTopicsQueryCallback c = getCallback();
        completed();
        if (this.destroy || c == null) {
            return;
        }
        if (t != null && t instanceof ConnectException) {
            c.onConnectFailed((ConnectException) t, firstPage);
        } else {
            c.onFailed(t, firstPage);
        }
    }

    @Override
    public void onFailure(Call<TopicGroupWrapper> call, Throwable t) {
        onFailed(t);
    }

    @Override
    public void onResponse(Call<TopicGroupWrapper> call, Response<TopicGroupWrapper> response) {
        // When the listener is gone or the instance was destroyed, the instance is marked complete
        // and nothing is reported.
        if (this.destroy || getCallback() == null) {
            completed();
            return;
        }
        if(response == null || !response.isSuccessful()) {
            onFailed(new Exception("result failed"));
            return;
        }
        TopicGroupWrapper result = response.body();
        if (result == null) {
            onFailed(new Exception("result is null or code != 0"));
            return;
        }
        // getData() is cast to a list without a type check. Null data is reported as a failure,
        // while an empty list is a success on the last page.
        List<OseaVideoItem> list = (List) result.getData();
        if (list == null) {
            onFailed(new Exception("result is null"));
            return;
        }

        // Example: with pageSize 20, a reply of 7 items ends the list. A full 20 leaves room for
        // another page.
        boolean lastPage = Util.isEmpty(list) || pageSize > list.size();

        onSuccess(list, page, lastPage);
    }
}
