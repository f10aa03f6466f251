/*
 * Dagger module that keeps the view passed to its constructor and provides that same instance
 * whenever the news-comment presenter's graph needs the view.
 */
package com.fentafen.app.news;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies the view the presenter reports to.
 */
@Module
public class NewsForCommentPresenterModule {

    private final NewsForCommentContract.INewsForCommentView mView;

    public NewsForCommentPresenterModule(NewsForCommentContract.INewsForCommentView view) {
        mView = view;
    }

    @Provides
    NewsForCommentContract.INewsForCommentView provideINewsForCommentView() {
        return mView;
    }
}
