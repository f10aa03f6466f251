/*
 * Fetches the VIP plans through the shared ApiClient and publishes them in vipListResult: the list
 * with code 0 and "ok", or null with code -1 and the error's message.
 */
package com.fentafen.player.pay.viewmodel;

import androidx.lifecycle.ViewModel;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.api.osea.LiveDataResult;
import com.fentafen.commonbusiness.model.pay.PayVipBean;

import java.util.List;

/**
 * Loads the VIP plans for BuyVipActivity; each load posts one result, code 0 on success and -1 on
 * failure.
 */
public class BuyVipViewModel extends ViewModel {

    public LiveDataResult<List<PayVipBean>> vipListResult = new LiveDataResult<>();

    public void loadVipList() {
        // Each call sends a new request, and the answer passes through RxHelp's scheduler and
        // server-data transformers before either callback posts.
        ApiClient.getInstance().getApiService().getVipList()
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(list -> vipListResult.post(list, 0, "ok"),
                        e -> vipListResult.post(null, -1, e.getMessage()));
    }
}
