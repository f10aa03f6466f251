/*
 * Creates NewsForCommentPresenter instances either from a view alone, which leaves the model field
 * unset, or from a pair of Providers that supply both the view and the model.
 */
package com.fentafen.app.news;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsForCommentPresenter_Factory implements Factory<NewsForCommentPresenter> {
    private final Provider<NewsForCommentModel> mNewsForCommentModelProvider;
    private final Provider<NewsForCommentContract.INewsForCommentView> viewProvider;

    public NewsForCommentPresenter_Factory(Provider<NewsForCommentContract.INewsForCommentView> viewProvider, Provider<NewsForCommentModel> mNewsForCommentModelProvider) {
        this.viewProvider = viewProvider;
        this.mNewsForCommentModelProvider = mNewsForCommentModelProvider;
    }

    public static NewsForCommentPresenter_Factory create(Provider<NewsForCommentContract.INewsForCommentView> viewProvider, Provider<NewsForCommentModel> mNewsForCommentModelProvider) {
        return new NewsForCommentPresenter_Factory(viewProvider, mNewsForCommentModelProvider);
    }

    /**
     * Returns a presenter whose model is still unset; the caller must inject the model before any
     * request method is used, as the component does.
     */
    public static NewsForCommentPresenter newNewsForCommentPresenter(NewsForCommentContract.INewsForCommentView view) {
        return new NewsForCommentPresenter(view);
    }

    /**
     * The constructor runs first and the field is set after it, because the model is not a
     * constructor argument; each call asks both Providers again.
     */
    public NewsForCommentPresenter get() {
        NewsForCommentPresenter instance = new NewsForCommentPresenter(this.viewProvider.get());
        NewsForCommentPresenter_MembersInjector.injectMNewsForCommentModel(instance, this.mNewsForCommentModelProvider.get());
        return instance;
    }
}
