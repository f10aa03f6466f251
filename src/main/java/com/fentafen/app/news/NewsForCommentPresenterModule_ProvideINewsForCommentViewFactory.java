/*
 * Gets the view from a NewsForCommentPresenterModule, either statically for a given module or
 * through a Factory bound to one module. Both paths throw a NullPointerException with the given
 * message if the module returns null, so a presenter never receives a null view through this
 * class.
 */
package com.fentafen.app.news;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NewsForCommentPresenterModule_ProvideINewsForCommentViewFactory implements Factory<NewsForCommentContract.INewsForCommentView> {
    private final NewsForCommentPresenterModule module;

    public NewsForCommentPresenterModule_ProvideINewsForCommentViewFactory(NewsForCommentPresenterModule module) {
        this.module = module;
    }

    public static NewsForCommentPresenterModule_ProvideINewsForCommentViewFactory create(NewsForCommentPresenterModule module) {
        return new NewsForCommentPresenterModule_ProvideINewsForCommentViewFactory(module);
    }

    public static NewsForCommentContract.INewsForCommentView proxyProvideINewsForCommentView(NewsForCommentPresenterModule instance) {
        return Preconditions.checkNotNull(instance.provideINewsForCommentView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Calls the module again on every get, so it returns whatever the module supplies at that
     * moment.
     */
    public NewsForCommentContract.INewsForCommentView get() {
        return Preconditions.checkNotNull(this.module.provideINewsForCommentView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
