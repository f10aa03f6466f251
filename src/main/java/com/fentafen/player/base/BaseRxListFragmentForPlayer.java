/*
 * Inflates a fragment's layout once, keeps it across view recreations, and attaches a card adapter
 * for player lists. Subclasses supply the layout id, the card event listener, the view setup and
 * how the adapter is attached to views. The first onCreateView calls these in a fixed order:
 * provideLayoutId, then createCardEventListener while the adapter is built, then initView, then
 * onBindAdapter2View. ButterKnife binding runs before initView, so bound fields are ready there,
 * and onDestroyView releases them.
 */
package com.fentafen.player.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fentafen.commonbusiness.base.BaseLazyLoadFragment;
import com.fentafen.commonbusiness.card.CardAdapter;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.CardAdapterForPlayer;
import com.fentafen.player.playercard.CardItemViewFactoryForPlayer;

/**
 * 带Rx管理的Fragment，基于刷新列表的视图
 */

public abstract class BaseRxListFragmentForPlayer extends BaseLazyLoadFragment {
    /**
     * Built once per fragment instance and kept across view recreations, like mView.
     */
    protected CardAdapterForPlayer mCardAdapter;
    protected View mView;
    /**
     * Stays null when useButterKnife returns false, so onDestroyView then has nothing to release.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated only once per fragment instance. A later onCreateView returns the
        // same view, so adapter creation and initView run only on the first call. Binding is
        // redone on later calls because onDestroyView unbinds.
        if (mView == null) {
            mView = inflater.inflate(provideLayoutId(), container, false);
            if (useButterKnife()) {
                unbinder = ButterKnife.bind(this, mView);
            }
            // The adapter is assigned before initView, so subclass setup can already reach
            // mCardAdapter and its click listener.
            mCardAdapter = new CardAdapterForPlayer(getContext(), createCardEventListener(), CardItemViewFactoryForPlayer.getFactory());
            initView(mView);
            // Runs after initView, so views that initView finds or configures exist when the
            // adapter is attached to them.
            onBindAdapter2View(mCardAdapter);
        } else if (useButterKnife()) {
            unbinder = ButterKnife.bind(this, mView);
        }
        return mView;
    }

    protected abstract CardEventListener<CardDataItemForPlayer, CardEventParamsForPlayer> createCardEventListener();

    protected abstract void initView(View view);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Binding is redone on each onCreateView, so this unbind pairs with the latest bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @LayoutRes
    protected abstract int provideLayoutId();

    /**
     * Subclasses that find their views by hand return false to skip both binding and unbinding.
     */
    protected boolean useButterKnife() {
        return true;
    }

    protected abstract void onBindAdapter2View(CardAdapter<CardDataItemForPlayer, CardEventParamsForPlayer> adapter);
}
