/*
 * Defines the base presenter for the recommended-topics page, bound to ITopicRecommendView.
 * Subclasses supply setup, the first request and paging.
 */
package com.fentafen.publish.topic.presenter;

import android.content.Context;

import com.fentafen.commonbusiness.base.BaseImpl;
import com.fentafen.commonbusiness.base.basemvps.BaseMvpPresenter;
import com.fentafen.publish.topic.view.ITopicRecommendView;

public abstract class ITopicRecommendPresenter extends BaseMvpPresenter<ITopicRecommendView> {

    public ITopicRecommendPresenter(ITopicRecommendView view, BaseImpl impl) {
        super(view, impl);
    }

    public abstract void init(Context context);

    public abstract void nextPage();

    public abstract void requestRecommend();
}
