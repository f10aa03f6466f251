/*
 * Sends the card binding form map to the server as given and publishes the outcome in
 * bindCardResult: code 0 with the answer wrapped, or null with code -1 and the error message.
 */
package com.fentafen.player.pay.viewmodel;

import androidx.lifecycle.ViewModel;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.api.osea.ApiResult;
import com.fentafen.commonbusiness.api.osea.LiveDataResult;
import com.fentafen.commonbusiness.api.osea.ResultData;

import java.util.Map;

/**
 * Sends the card binding form of BindCardActivity2; the result tells whether the card was bound
 * and carries the server's answer.
 */
public class PayViewModel extends ViewModel {

    public LiveDataResult<ApiResult<String>> bindCardResult = new LiveDataResult<>();

    public void bindCard(Map<String, Object> map) {
        ApiClient.getInstance().getApiService().bindCard(map)
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(answer -> {
                    // The server's string answer is wrapped in a ResultData marked successful
                    // because observers receive an ApiResult, not the bare string; a failure posts
                    // no ResultData at all.
                    ResultData<String> data = new ResultData<>();
                    data.setSuccess(true);
                    data.setData(answer);
                    bindCardResult.post(data, 0, "ok");
                }, e -> bindCardResult.post(null, -1, e.getMessage()));
    }
}
