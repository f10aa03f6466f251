/*
 * Page fragment that inflates its layout once and reuses that view across view recreations. It
 * takes the navigation bar from a host implementing SimpleCommNavUi.INavUi, and can bind
 * ButterKnife and register with EventBus. Subclasses supply the layout and fill in findViews or
 * onInitView, initViews and initData, which run in that order once the view is ready.
 */
package com.fentafen.commonbusiness.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelteno.view.SimpleCommNavUi;

import org.greenrobot.eventbus.EventBus;

/**
 * 常用功能的封装：title 的支持，一个container就行了。
 */

public abstract class CommonActivityFragment extends BaseRxFragment {

    protected View mRootView;
    protected Unbinder mUnbinder;
    protected SimpleCommNavUi mCommNavUi;
    /** Pages written against the other names (navUi, rootView, onInitView, initData, isEventBusEnabled) get the same things there. */
    protected SimpleCommNavUi navUi;
    protected View rootView;

    protected abstract int getLayoutResId();

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void findViews(View rootView) {
        onInitView(rootView);
    }

    protected void onInitView(View rootView) {
    }

    protected boolean useButterKnife() {
        return false;
    }

    /**
     * Both onCreateView and onDestroyView consult this, so it must return the same value across a
     * view's life, or the unregister step is skipped.
     */
    protected boolean useEventBus() {
        return isEventBusEnabled();
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (useEventBus()) {
            // Registration happens on every onCreateView, and the matching unregister is in
            // onDestroyView.
            EventBus.getDefault().register(this);
        }
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated only on the first call and kept after onDestroyView, so a returning page gets
        // the same view back. Passing no parent means the layout root's own layout params are not
        // applied.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutResId(), null);
        }

        Context context = getContext();
        if (context instanceof SimpleCommNavUi.INavUi) {
            // Left unchanged when the host is not an INavUi, so navUi may be null.
            mCommNavUi = ((SimpleCommNavUi.INavUi) context).getNavUI();
        }
        navUi = mCommNavUi;
        rootView = mRootView;
        if (useButterKnife()) {
            mUnbinder = ButterKnife.bind(this, mRootView);
        }
        findViews(mRootView);
        initViews();
        initData();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (useEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * 返回这里可以自己处理返回
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
