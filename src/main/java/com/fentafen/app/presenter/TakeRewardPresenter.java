package com.fentafen.app.presenter;

import android.content.Context;

import com.fentafen.commonbusiness.api.ApiResponse;
import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.RewardCoinBean;

import io.reactivex.Flowable;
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
        showReward(ApiClient.getInstance().getApiWallet().takeRewardTask(typeId, businessId), typeId);
    }

    public void obtainRewardLogTask(final int typeId) {
        showReward(ApiClient.getInstance().getApiWallet().getRewardLog(typeId), typeId);
    }

    /** Hands the coins of the wallet's answer to the view; a failed call shows nothing. */
    private void showReward(Flowable<ApiResponse<RewardCoinBean>> call, final int typeId) {
        call.compose(RxSchedulers.<ApiResponse<RewardCoinBean>>schedulers())
                .compose(RxSchedulers.<RewardCoinBean>handleResult())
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
