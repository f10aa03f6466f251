/*
 * Shows a topic picker with two sources: paged recommended topics from VSTopicRecommend, and the
 * topic ids kept in VSTopicHistory, which one bundle-details request turns into video items. init
 * must run first, because requestHistory does nothing while history is null and clearHistory then
 * only empties the view. The presenter registers itself as the recommend callback, so onSuccess,
 * onFailed and onConnectFailed pass recommend results on to the view. onDestroy cancels a pending
 * history request and destroys the recommend loader.
 */
package com.fentafen.publish.topic.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.base.BaseImpl;
import com.fentafen.commonbusiness.model.BundleVideoInfoWrapper;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.Util;
import com.fentafen.publish.topic.VSTopicHistory;
import com.fentafen.publish.topic.model.VSTopicRecommend;
import com.fentafen.publish.topic.view.ITopicRecommendAndHistoryView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicRecommendAndHistoryPresenter extends ITopicRecommendAndHistoryPresenter {

    /**
     * Null until init is called.
     */
    private VSTopicHistory history;
    private VSTopicRecommend recommend;
    /**
     * Holds only the latest history request, so a new request or onDestroy can cancel it.
     */
    private Disposable mDisposable;
    public TopicRecommendAndHistoryPresenter(ITopicRecommendAndHistoryView view, BaseImpl impl) {
        super(view, impl);
        this.mView = view;
    }

    @Override
    public void clearHistory() {
        if (history != null) {
            history.clear();
        }
        if (mView != null) {
            // An empty list makes the view drop its history section at once, without reading the
            // store again.
            mView.refreshHistory(new ArrayList<OseaVideoItem>());
        }
    }

    @Override
    public void init(Context context) {
        history = VSTopicHistory.create(context);
    }

    @Override
    public void nextPage() {
        // The first call loads page one instead of advancing. Because recommend is already set
        // here, requestRecommend only attaches the callback and calls firstPage.
        if (recommend == null) {
            recommend = VSTopicRecommend.create();
            requestRecommend();
        } else {
            recommend.nextPage();
        }
    }

    @Override
    public void onConnectFailed(ConnectException e, boolean showToast) {
        Logger.d("recommend.onFailed", e);
        if (mView != null) {
            mView.onFailed(showToast);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a late history response from reaching the view after the screen is
        // gone.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (recommend != null) {
            recommend.destroy();
        }
    }

    @Override
    public void onFailed(Throwable e, boolean showToast) {
        Logger.d("recommend.onFailed", e);
        if (mView != null) {
            mView.onFailed(showToast);
        }
    }

    @Override
    public void onSuccess(List<OseaVideoItem> videos, int page, boolean hasMore, boolean allowCreate) {
        if (mView == null) {
            return;
        }
        mView.recommend(videos, page, hasMore, allowCreate);
    }

    @Override
    public void requestHistory() {
        if (history == null) {
            return;
        }
        String[] ids = history.get();
        // When there are no ids, no request is sent and the view keeps what it already shows.
        if (Util.isEmpty(ids)) {
            return;
        }

        // Joins the ids with commas and skips empty entries, so {"12", "", "34"} becomes "12,34".
        StringBuilder v = new StringBuilder();
        boolean isFirst = true;
        for (String id : ids) {
            if (TextUtils.isEmpty(id)) continue;
            if (isFirst) {
                v.append(id);
                isFirst = false;
            } else {
                v.append(",").append(id);
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("videoIds", v.toString());
        // Any earlier request is cancelled, so only the newest response can refresh the history.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        mDisposable = ApiClient.getInstance().getApiService().getBundleVideoDetails(params)
                .compose(RxHelp.<BundleVideoInfoWrapper>transformerServerDataForFlowable())
                .compose(RxHelp.<BundleVideoInfoWrapper>applySchedulers_io2main_flowable())
                .subscribe(new Consumer<BundleVideoInfoWrapper>() {
                    @Override
                    public void accept(BundleVideoInfoWrapper bundleVideoInfoWrapper) throws Exception {
                        if (mView == null) {
                            return;
                        }
                        // A missing or empty list leaves the shown history as it is, instead of
                        // blanking it.
                        if (bundleVideoInfoWrapper.getVideos() == null || bundleVideoInfoWrapper.getVideos().isEmpty()) {
                            return;
                        }
                        mView.refreshHistory(bundleVideoInfoWrapper.getVideos());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // errors while loading the history are ignored
                    }
                });

    }

    @Override
    public void requestRecommend() {
        if (recommend == null) {
            recommend = VSTopicRecommend.create();
        }
        // The callback is set again on every call, so results reach this presenter even when
        // nextPage created the loader.
        recommend.setCallback(this);
        recommend.firstPage();
    }
}
