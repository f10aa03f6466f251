package com.fentafen.player.pay.viewmodel;

import androidx.lifecycle.ViewModel;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.api.osea.LiveDataResult;
import com.fentafen.commonbusiness.model.pay.CardBean;
import com.fentafen.commonbusiness.model.pay.PayBean;
import com.fentafen.commonbusiness.user.PvUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests of PaymentActivity: a transfer order for a plan, a card payment, and the user's cards.
 * Each posts code 0 on success and -1 on failure.
 */
public class PaymentViewModel extends ViewModel {

    public LiveDataResult<PayBean> payResult = new LiveDataResult<>();
    public LiveDataResult<Boolean> checkResult = new LiveDataResult<>();
    public LiveDataResult<List<CardBean>> cardsResult = new LiveDataResult<>();

    /**
     * Creates a transfer order for the plan vipId with the chosen transfer type.
     */
    public void requestBtbPayment(String vipId, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("payPackageId", vipId);
        map.put("payPassAccountId", type);
        map.put("userId", PvUserInfo.getInstance().getUserId());
        map.put("token", PvUserInfo.getInstance().getToken());
        ApiClient.getInstance().getApiService().changeOrder(map)
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(bean -> payResult.post(bean, 0, "ok"),
                        e -> payResult.post(null, -1, e.getMessage()));
    }

    /**
     * Pays the plan vipId with a bound card; the data is true only when the server accepted the
     * payment.
     */
    public void payByCard(String vipId, String cardId) {
        ApiClient.getInstance().getApiService().payInCard(vipId, cardId)
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(result -> checkResult.post(true, 0, "ok"),
                        e -> checkResult.post(false, -1, e.getMessage()));
    }

    public void loadCards() {
        ApiClient.getInstance().getApiService().getMyCardList(new HashMap<String, Object>())
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(list -> cardsResult.post(list, 0, "ok"),
                        e -> cardsResult.post(null, -1, e.getMessage()));
    }
}
