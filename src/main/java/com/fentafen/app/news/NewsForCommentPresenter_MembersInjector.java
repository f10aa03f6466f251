/*
 * Fills the model field of a NewsForCommentPresenter, either directly through a static setter or
 * from a Provider that is asked on each injectMembers call.
 */
package com.fentafen.app.news;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsForCommentPresenter_MembersInjector implements MembersInjector<NewsForCommentPresenter> {
    private final Provider<NewsForCommentModel> mNewsForCommentModelProvider;

    public NewsForCommentPresenter_MembersInjector(Provider<NewsForCommentModel> mNewsForCommentModelProvider) {
        this.mNewsForCommentModelProvider = mNewsForCommentModelProvider;
    }

    public static MembersInjector<NewsForCommentPresenter> create(Provider<NewsForCommentModel> mNewsForCommentModelProvider) {
        return new NewsForCommentPresenter_MembersInjector(mNewsForCommentModelProvider);
    }

    /**
     * Overwrites any model already set; the component passes a newly constructed model here.
     */
    public static void injectMNewsForCommentModel(NewsForCommentPresenter instance, NewsForCommentModel mNewsForCommentModel) {
        instance.mNewsForCommentModel = mNewsForCommentModel;
    }

    /**
     * Each call replaces the model with whatever the Provider returns next.
     */
    public void injectMembers(NewsForCommentPresenter instance) {
        injectMNewsForCommentModel(instance, this.mNewsForCommentModelProvider.get());
    }
}
