/*
 * Injects a MessageForAllFragment with a presenter built from a module the caller supplies.
 * Callers get a Builder, must set the NewsForCommentPresenterModule, then call build. inject asks
 * the module for the view, builds a presenter around it, gives that presenter a new
 * NewsForCommentModel, and stores it in the fragment's field. Nothing is cached, so each inject
 * call yields a new presenter and model.
 */
package com.fentafen.app.news;

import dagger.internal.Preconditions;

public final class DaggerNewsForCommentComponent implements NewsForCommentComponent {
    private NewsForCommentPresenterModule newsForCommentPresenterModule;

    private DaggerNewsForCommentComponent(Builder builder) {
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Steps run in order: the module supplies the view (a null view is rejected), the presenter is
     * built with that view, then its model field is set; every call makes a new pair.
     */
    private NewsForCommentPresenter getNewsForCommentPresenter() {
        return this.injectNewsForCommentPresenter(NewsForCommentPresenter_Factory.newNewsForCommentPresenter(NewsForCommentPresenterModule_ProvideINewsForCommentViewFactory.proxyProvideINewsForCommentView(this.newsForCommentPresenterModule)));
    }

    private void initialize(Builder builder) {
        this.newsForCommentPresenterModule = builder.newsForCommentPresenterModule;
    }

    private MessageForAllFragment injectMessageForAllFragment(MessageForAllFragment instance) {
        MessageForAllFragment_MembersInjector.injectMNewsForCommentPresenter(instance, this.getNewsForCommentPresenter());
        return instance;
    }

    private NewsForCommentPresenter injectNewsForCommentPresenter(NewsForCommentPresenter instance) {
        NewsForCommentPresenter_MembersInjector.injectMNewsForCommentModel(instance, new NewsForCommentModel());
        return instance;
    }

    public void inject(MessageForAllFragment fragment) {
        this.injectMessageForAllFragment(fragment);
    }

    public static final class Builder {
        private NewsForCommentPresenterModule newsForCommentPresenterModule;

        private Builder() {
        }

        public DaggerNewsForCommentComponent.Builder newsForCommentPresenterModule(NewsForCommentPresenterModule newsForCommentPresenterModule) {
            this.newsForCommentPresenterModule = Preconditions.checkNotNull(newsForCommentPresenterModule);
            return this;
        }

        /**
         * Refuses to build without a module, because every injection needs the module to supply
         * the view.
         */
        public NewsForCommentComponent build() {
            if (this.newsForCommentPresenterModule == null) {
                throw new IllegalStateException(NewsForCommentPresenterModule.class.getCanonicalName() + " must be set");
            } else {
                return new DaggerNewsForCommentComponent(this);
            }
        }
    }
}
