package com.fentafen.app.news;

import dagger.Component;

/**
 * Injects the message list's presenter (DaggerNewsForCommentComponent is its generated form).
 */
@Component(modules = NewsForCommentPresenterModule.class)
public interface NewsForCommentComponent {
    void inject(MessageForAllFragment fragment);
}
