/*
 * Supplies NewsForCommentModel instances through one shared factory object; each get call builds a
 * new model and nothing is cached.
 */
package com.fentafen.app.news;

import dagger.internal.Factory;

public final class NewsForCommentModel_Factory implements Factory<NewsForCommentModel> {
    private static final NewsForCommentModel_Factory INSTANCE = new NewsForCommentModel_Factory();

    public static NewsForCommentModel_Factory create() {
        return INSTANCE;
    }

    public NewsForCommentModel get() {
        return new NewsForCommentModel();
    }
}
