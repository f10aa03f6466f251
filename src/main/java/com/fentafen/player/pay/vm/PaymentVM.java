/*
 * Runs three payment requests and publishes each outcome to its own LiveDataResult, which screens
 * observe. The requests are changing an order, loading the card list, and paying with a card
 * package. On success each posts the data (or true) with code 0 and "请求成功!". On error each posts
 * null (or false) with code -1 and "请求失败!". The calls are independent and share no state beyond
 * the singletons they read.
 */
package com.fentafen.player.pay.vm;

import android.app.Application;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.api.osea.LiveDataResult;
import com.fentafen.commonbusiness.model.pay.CardBean;
import com.fentafen.commonbusiness.model.pay.PayBean;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.rxjava.rxlife.ScopeViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentVM extends ScopeViewModel {

    public LiveDataResult<List<CardBean>> cardListResult = new LiveDataResult<>();
    public LiveDataResult<Boolean> payResult = new LiveDataResult<>();
    public LiveDataResult<PayBean> btbPatResult = new LiveDataResult<>();



    public PaymentVM(Application application) {
        super(application);
    }

    /**
     *订单变更接口
     */
    public void changeOrder(String payPackageId,String payPassAccountId){
        // The user id and token are read from PvUserInfo when the call is made, so they reflect
        // whoever is logged in at that moment.
        Map map = new HashMap<>();
        map.put("payPackageId", payPackageId);
        map.put("payPassAccountId", payPassAccountId);
        map.put("userId", PvUserInfo.getInstance().getUserId());
        map.put("token", PvUserInfo.getInstance().getToken());
        ApiClient.getInstance().getApiService().changeOrder(map).compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(bean -> btbPatResult.post(bean, 0, "请求成功!"), e -> btbPatResult.post(null, -1,
                        "请求失败!"));

    }
    /**
     * 获取卡包列表
     */
    public void getCardList() {
        // An empty map is sent, so the request carries no parameters of its own.
        HashMap map = new HashMap<>();
        ApiClient.getInstance().getApiService().getMyCardList(map)
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(list -> cardListResult.post(list, 0, "请求成功!"), e -> cardListResult.post(null, -1,
                        "请求失败!"));
    }

    /**
     * 卡包支付
     */
    public void payItem(String cardPackageId,int cardNum) {
        // The card count is sent as a string. Any successful emission posts true without
        // inspecting the returned value.
        ApiClient.getInstance().getApiService().payInCard(cardPackageId,String.valueOf(cardNum))
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(result -> payResult.post(true , 0, "请求成功!"), e -> payResult.post(false , -1,
                "请求失败!"));
    }
}
