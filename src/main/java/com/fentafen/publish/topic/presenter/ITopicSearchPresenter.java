/*
 * Defines the base presenter for topic search, built on the publish module's BasePresenter. It
 * leaves subscribe and unSubscribe empty.
 */
package com.fentafen.publish.topic.presenter;

import android.content.Context;
import android.os.Bundle;

import com.fentafen.publish.pub.base.mvp.BasePresenter;
import com.fentafen.publish.topic.view.ITopicSearchView;

public abstract class ITopicSearchPresenter extends BasePresenter<ITopicSearchView> {

    public abstract void init(Context context, Bundle arguments);

    public abstract void newTopic(String title);

    public abstract void nextPage();

    public void onDestroy() {
        // Destroying is started from the page's own onDestroy, through this method.
        destroy();
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
    }
}
