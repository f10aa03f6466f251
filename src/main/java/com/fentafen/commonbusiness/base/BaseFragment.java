package com.fentafen.commonbusiness.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page fragment built in steps: its layout, bound views, initView, registerEvents, setListeners,
 * then loadData.
 */
public abstract class BaseFragment extends Fragment {

    protected Unbinder mUnbinder;

    /** The child fragment of parent added under tag, or null. */
    public static Fragment findFragmentByTag(Fragment parent, String tag) {
        return parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        initView();
        registerEvents();
        setListeners();
        loadData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    /** A new presenter of the class (it needs a public no-argument constructor). */
    protected <P> P createPresenter(Class<P> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /** Subscribes to the presenters made in initView; runs before loadData. Nothing by default. */
    protected void registerEvents() {
    }

    protected abstract void setListeners();

    protected abstract void loadData();
}
