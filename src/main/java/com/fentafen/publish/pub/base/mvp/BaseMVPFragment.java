package com.fentafen.publish.pub.base.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.fentafen.publish.pub.base.BaseFragment;

import java.lang.reflect.ParameterizedType;

/**
 * A BaseFragment with a presenter of the type named by the subclass: created in onCreate with the
 * fragment as its view, and let go in onDestroy.
 */
public abstract class BaseMVPFragment<P extends BasePresenter> extends BaseFragment {

    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Class<P> type = (Class<P>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            mPresenter = type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        mPresenter.setView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
