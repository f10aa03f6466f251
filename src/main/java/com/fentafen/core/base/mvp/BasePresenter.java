package com.fentafen.core.base.mvp;

/**
 * A presenter holding its view until it is destroyed.
 */
public abstract class BasePresenter<V> {

    protected V mView;

    public void setView(V view) {
        mView = view;
    }

    public void onDestroy() {
        mView = null;
    }
}
