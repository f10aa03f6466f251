/*
 * Each loadCards call sends one request and posts the card list to cardsResult. A failure posts
 * null with code -1 and the error's message, so observers must handle a null list.
 */
package com.fentafen.me.vm;

import androidx.lifecycle.ViewModel;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.api.osea.LiveDataResult;
import com.fentafen.commonbusiness.model.pay.CardBean;

import java.util.HashMap;
import java.util.List;

/**
 * The bound cards the settings card row lists.
 */
public class SettingViewModel extends ViewModel {

    public final LiveDataResult<List<CardBean>> cardsResult = new LiveDataResult<>();

    public void loadCards() {
        // The empty map sends no filter parameters.
        ApiClient.getInstance().getApiService().getMyCardList(new HashMap<>())
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(cardsResult::post, e -> cardsResult.post(null, -1, e.getMessage()));
    }
}
