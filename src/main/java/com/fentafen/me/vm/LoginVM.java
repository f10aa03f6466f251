package com.fentafen.me.vm;

import androidx.lifecycle.ViewModel;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.api.osea.LiveDataResult;
import com.fentafen.commonbusiness.model.MineDataWrapper;
import com.fentafen.commonbusiness.model.UserBasic;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of LoginActivity: send a login code to a phone or email, log in with that code or with
 * a third-party account, and copy the profile of the account used before into a new one.
 * Source/type "20" is a phone, "21" an email, "13" Google.
 */
public class LoginVM extends ViewModel {

    public final LiveDataResult<Boolean> sendCodeResult = new LiveDataResult<>();
    public final LiveDataResult<MineDataWrapper> loginResult = new LiveDataResult<>();
    public final LiveDataResult<Boolean> copyResult = new LiveDataResult<>();

    /**
     * channel is "phone" or "email"; the server tells them apart by type.
     */
    public void sendLoginCodeTask(String channel, String account, String type) {
        ApiClient.getInstance().getApiService().sendLoginCode(account, "", type)
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(data -> sendCodeResult.post(true),
                        e -> sendCodeResult.post(false, -1, e.getMessage()));
    }

    public void loginEmailOrPhone(String account, String code, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("source", type);
        map.put("account", account);
        map.put("code", code);
        login(map);
    }

    public void login(Map<String, String> map) {
        ApiClient.getInstance().getApiService().getLoginInfoByThirdWay(map)
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(loginResult::post, e -> loginResult.post(null, -1, e.getMessage()));
    }

    /**
     * Reads the profile of the earlier account and writes its name, summary, gender and avatar to
     * the account now signed in.
     */
    public void copyInfo(String oldUserId) {
        Map<String, String> query = new HashMap<>();
        query.put("userId", oldUserId);
        ApiClient.getInstance().getApiService().getUserInfo(query)
                .compose(RxHelp.transformerServerDataForFlowable())
                .flatMap(old -> {
                    UserBasic info = old.getInfo().getUserBasic();
                    Map<String, String> update = new HashMap<>();
                    update.put("userName", info.getUserName());
                    update.put("summary", info.getSummary());
                    update.put("sex", info.getSex());
                    update.put("userIcon", info.getUserIcon());
                    return ApiClient.getInstance().getApiService().updateMineAccountInfo(update);
                })
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(data -> copyResult.post(true), e -> copyResult.post(false, -1, e.getMessage()));
    }
}
