/*
 * Loads recommended topics 30 per page and passes each page, or a failure, to the view. The first
 * nextPage or requestRecommend call creates the VSTopicRecommend loader and registers this
 * presenter as its callback. Later nextPage calls advance that same loader. onDestroy destroys it.
 */
package com.fentafen.publish.topic.presenter;

import android.content.Context;

import com.fentafen.commonbusiness.base.BaseImpl;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.core.util.Logger;
import com.fentafen.publish.topic.model.IVSTopicsQueryCallback;
import com.fentafen.publish.topic.model.VSTopicRecommend;
import com.fentafen.publish.topic.view.ITopicRecommendView;

import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.util.List;

public class TopicRecommendPresenter extends ITopicRecommendPresenter implements IVSTopicsQueryCallback {

    private VSTopicRecommend recommend;
    private Disposable mDisposable;
    /**
     * Passed to VSTopicRecommend.create, so every page asks for 30 topics.
     */
    private final int Page_Size =30;

    public TopicRecommendPresenter(ITopicRecommendView view, BaseImpl impl) {
        super(view, impl);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void nextPage() {
        // If no loader exists yet, this loads page one through requestRecommend rather than
        // advancing, so a page is never skipped.
        if (recommend == null) {
            recommend = VSTopicRecommend.create(Page_Size);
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
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (recommend != null) {
            // Stops the loader, so no further results come back through this presenter's
            // callbacks.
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
    public void requestRecommend() {
        // Both paths create the loader with Page_Size, so the page size stays the same whichever
        // method runs first.
        if (recommend == null) {
            recommend = VSTopicRecommend.create(Page_Size);
        }
        recommend.setCallback(this);
        recommend.firstPage();
    }
}
