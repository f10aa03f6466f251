/*
 * Generic presenter that holds a view reference, set through setView and cleared by destroy, plus
 * a container for Rx disposables; subclasses supply subscribe and unSubscribe.
 */
package com.fentafen.publish.pub.base.mvp;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<V> {
    protected V mView;
    protected CompositeDisposable mComposite = new CompositeDisposable();


    public void destroy() {
        mView = null;
    }

    public void setView(V v) {
        mView = v;
    }

    public abstract void subscribe();

    public abstract void unSubscribe();


}
