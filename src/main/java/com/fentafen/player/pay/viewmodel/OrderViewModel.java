/*
 * Requests one page of the signed-in user's orders and publishes it in orderListResult: the page
 * with code 0, or null with code -1 and the error message.
 */
package com.fentafen.player.pay.viewmodel;

import androidx.lifecycle.ViewModel;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.api.osea.LiveDataResult;
import com.fentafen.commonbusiness.model.pay.OrderListBean;
import com.fentafen.commonbusiness.user.PvUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of the user's VIP orders for OrderActivity.
 */
public class OrderViewModel extends ViewModel {

    public LiveDataResult<OrderListBean> orderListResult = new LiveDataResult<>();

    public void loadOrders(int page) {
        Map<String, Object> map = new HashMap<>();
        // The page number is sent as given, with no range check, so the caller decides where
        // paging starts.
        map.put("page", page);
        // The user id is read from PvUserInfo on each call, so a request made after switching
        // accounts asks for the new user's orders.
        map.put("userId", PvUserInfo.getInstance().getUserId());
        ApiClient.getInstance().getApiService().getOrderList(map)
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(bean -> orderListResult.post(bean, 0, "ok"),
                        e -> orderListResult.post(null, -1, e.getMessage()));
    }
}
