/*
 * Defines the base presenter for the page that lists topic history and recommended topics. Because
 * it implements IVSTopicsQueryCallback, subclasses receive each queried page through that
 * callback. Subclasses supply setup, clearing the history, paging and the two requests.
 */
package com.fentafen.publish.topic.presenter;

import android.content.Context;

import com.fentafen.commonbusiness.base.BaseImpl;
import com.fentafen.commonbusiness.base.basemvps.BaseMvpPresenter;
import com.fentafen.publish.topic.model.IVSTopicsQueryCallback;
import com.fentafen.publish.topic.view.ITopicRecommendAndHistoryView;

public abstract class ITopicRecommendAndHistoryPresenter extends BaseMvpPresenter<ITopicRecommendAndHistoryView>
        implements IVSTopicsQueryCallback {

    /**
     * Passes the view and impl to BaseMvpPresenter.
     */
    public ITopicRecommendAndHistoryPresenter(ITopicRecommendAndHistoryView view, BaseImpl impl) {
        super(view, impl);
    }

    public abstract void init(Context context);

    public abstract void clearHistory();

    public abstract void nextPage();

    public abstract void requestHistory();

    public abstract void requestRecommend();
}
