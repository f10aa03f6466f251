/*
 * Sets the presenter field of a MessageForAllFragment, either directly through a static setter or
 * from a Provider that is asked once per injectMembers call.
 */
package com.fentafen.app.news;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageForAllFragment_MembersInjector implements MembersInjector<MessageForAllFragment> {
    private final Provider<NewsForCommentPresenter> mNewsForCommentPresenterProvider;

    public MessageForAllFragment_MembersInjector(Provider<NewsForCommentPresenter> mNewsForCommentPresenterProvider) {
        this.mNewsForCommentPresenterProvider = mNewsForCommentPresenterProvider;
    }

    public static MembersInjector<MessageForAllFragment> create(Provider<NewsForCommentPresenter> mNewsForCommentPresenterProvider) {
        return new MessageForAllFragment_MembersInjector(mNewsForCommentPresenterProvider);
    }

    /**
     * Writes the field directly, so the field must be visible within the package; the component
     * uses this path without any Provider.
     */
    public static void injectMNewsForCommentPresenter(MessageForAllFragment instance, NewsForCommentPresenter mNewsForCommentPresenter) {
        instance.mNewsForCommentPresenter = mNewsForCommentPresenter;
    }

    /**
     * Asks the Provider again on each call; whether that gives a shared or a new presenter depends
     * on the Provider.
     */
    public void injectMembers(MessageForAllFragment instance) {
        injectMNewsForCommentPresenter(instance, this.mNewsForCommentPresenterProvider.get());
    }
}
