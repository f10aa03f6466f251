/*
 * Carries out each step of replacing the bound phone or email as one request whose outcome goes to
 * one of four LiveDataResult fields, which the screen observes to move to the next step. Most
 * steps go through the shared post helper. That helper runs the call off the main thread, delivers
 * on the main thread, unwraps the server reply and throws away the payload. verify and
 * refreshUserInfo read the reply itself. verify compares the reply's user with the PvUserInfo
 * singleton, and refreshUserInfo writes the reply back into that singleton.
 */
package com.fentafen.me.vm;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.api.osea.LiveDataResult;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.me.ui.ReplaceActivity1;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;

/**
 * Steps of replacing the bound phone or email: send a code; check the code of the bound account
 * (verify: a code sign-in that must name the signed-in user); take the code of the new account
 * (verifyCode: the server checks it on reset); bind the new account (resetAccount); reload the
 * user. Each result carries true on success, false with the server's message otherwise. type is
 * ReplaceActivity1's TYPE_PHONE or TYPE_EMAIL.
 */
public class ReplaceAccountViewModel extends ViewModel {

    public final LiveDataResult<Boolean> sendCodeResult = new LiveDataResult<>();
    /**
     * Both verify and verifyCode post here, so an observer gets one stream for both checks and has
     * to know which step the screen is on.
     */
    public final LiveDataResult<Boolean> verifyResult = new LiveDataResult<>();
    public final LiveDataResult<Boolean> resetResult = new LiveDataResult<>();
    public final LiveDataResult<Boolean> userInfoResult = new LiveDataResult<>();

    /**
     * Only TYPE_PHONE gives "20"; TYPE_EMAIL and any other value give "21", the same source values
     * LoginVM sends for phone and email.
     */
    private static String source(int type) {
        return type == ReplaceActivity1.TYPE_PHONE ? "20" : "21";
    }

    /**
     * The scheduler compose comes before the server-data transformer. On success the target gets
     * true; on failure it gets false, code -1 and the error's message.
     */
    private static <T> void post(Flowable<ServerDataResult<T>> call, LiveDataResult<Boolean> target) {
        call.compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(data -> target.post(true), e -> target.post(false, -1, e.getMessage()));
    }

    public void sendCode(String channel, String account, String type) {
        post(ApiClient.getInstance().getApiService().sendLoginCode(account, "", type), sendCodeResult);
    }

    /**
     * Runs a code sign-in only as a check, and does not keep the reply as the session.
     */
    public void verify(String account, String code, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("source", source(type));
        map.put("account", account);
        map.put("code", code);
        ApiClient.getInstance().getApiService().getLoginInfoByThirdWay(map)
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(data -> {
                    // The null checks make a reply with no info or no basic user post false
                    // instead of throwing inside the subscriber.
                    boolean same = data.getInfo() != null && data.getInfo().getUserBasic() != null
                            && TextUtils.equals(data.getInfo().getUserBasic().getUserId(), PvUserInfo.getInstance().getUserId());
                    // Success posts code 0 and an empty message; a reply for a different user id
                    // posts -1 with an explanatory text.
                    verifyResult.post(same, same ? 0 : -1, same ? "" : "the code belongs to another account");
                }, e -> verifyResult.post(false, -1, e.getMessage()));
    }

    public void verifyCode(String account, String code, int type) {
        boolean given = !TextUtils.isEmpty(account) && !TextUtils.isEmpty(code);
        verifyResult.post(given, given ? 0 : -1, given ? "" : "no code");
    }

    public void resetAccount(String account, String code, int type) {
        Map<String, String> map = new HashMap<>();
        // The key follows type: TYPE_PHONE sends "phone", anything else sends "email". It goes
        // with the code to the same endpoint that profile edits use.
        map.put(type == ReplaceActivity1.TYPE_PHONE ? "phone" : "email", account);
        map.put("code", code);
        post(ApiClient.getInstance().getApiService().updateMineAccountInfo(map), resetResult);
    }

    public void refreshUserInfo() {
        ApiClient.getInstance().getApiService().getUserInfo(new HashMap<>())
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(data -> {
                    // The user is updated before true is posted, so observers of userInfoResult
                    // already read the new account.
                    PvUserInfo.getInstance().updateUserInfo(data.getInfo());
                    userInfoResult.post(true);
                }, e -> userInfoResult.post(false, -1, e.getMessage()));
    }
}
