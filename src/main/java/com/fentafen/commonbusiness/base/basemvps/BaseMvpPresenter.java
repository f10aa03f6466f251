/*
 * Generic presenter base holding a view and a BaseImpl host. It reads the page identifier from the
 * view at construction and forwards context and activity state to the host. onDestroy drops both
 * references, so later isActive calls return false.
 */
package com.fentafen.commonbusiness.base.basemvps;

import android.content.Context;

import com.fentafen.commonbusiness.base.BaseImpl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 基类Presenter
 * <p>
 * {@link BaseModel} {@link BaseMvpView} 建 议 继 承
 */

public abstract class BaseMvpPresenter<T extends BaseMvpView> {
    protected T mView;
    protected int fromSource;
    protected BaseImpl baseImpl;

    public static final int DATA_REQUEST_INIT = 1;
    public static final int DATA_REQUEST_START = 2;
    public static final int DATA_REQUEST_FINISH_SUCCESS = 3;
    public static final int DATA_REQUEST_FINISH_FAIL = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DatRequestStatus {
    }

    public BaseMvpPresenter(T baseMvpView, BaseImpl baseImpl) {
        mView = baseMvpView;
        this.baseImpl = baseImpl;
        // The view must be non-null here, since getPageDef is called on it at once.
        this.fromSource = mView.getPageDef();
    }

    public Context getContext() {
        // Unlike isActive, this has no null check, so it throws once onDestroy has cleared
        // baseImpl.
        return baseImpl.getContext();
    }

    public boolean isActive() {
        return (baseImpl != null) && baseImpl.isActive();
    }

    public void onDestroy() {
        mView = null;
        baseImpl = null;
    }
}
