package com.fentafen.app.presenter;

import android.content.Context;

import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.RewardCoinBean;

import io.reactivex.functions.Consumer;

/**
 * Reward (gold coin) tasks: reports a fulfilled task to the wallet and asks for the last reward of
 * a task type; the coins granted go to the view.
 */
public class TakeRewardPresenter {

    private final Context mContext;
    private final TakeRewardView mView;

    public TakeRewardPresenter(Context context, TakeRewardView view) {
        mContext = context;
        mView = view;
    }

    public void handleRewardCoinsTask(final int typeId, String businessId) {
        ApiClient.getInstance().getApiWallet().takeRewardTask(typeId, businessId)
                .compose(RxSchedulers.schedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<RewardCoinBean>() {
                    @Override
                    public void accept(RewardCoinBean bean) throws Exception {
                        mView.updateRewardLogTask(bean, typeId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void obtainRewardLogTask(final int typeId) {
        ApiClient.getInstance().getApiWallet().getRewardLog(typeId)
                .compose(RxSchedulers.schedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<RewardCoinBean>() {
                    @Override
                    public void accept(RewardCoinBean bean) throws Exception {
                        mView.updateRewardLogTask(bean, typeId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
