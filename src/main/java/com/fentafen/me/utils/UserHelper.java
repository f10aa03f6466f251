/*
 * Carries out IUser's account and share requests for the me module. Login and account-management
 * calls only open LoginActivity or UserLoginActivity with a flow flag. Phone login, bind, unbind
 * and change go to the API server through call, which runs the request on an io thread and reports
 * to the listener on the main thread. Third-party authorisation reports its outcome as an
 * AccountAuthorizeEvent on EventBus rather than to the caller. Share calls stamp a share way on
 * the bean and hand it to CommonShareUtils, or open CommonShareDialog for way 6.
 */
package com.fentafen.me.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.fentafen.commonbusiness.api.ApiException;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.eventbus.AccountAuthorizeEvent;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.user.IUser;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.OnCheckAccountBindListener;
import com.fentafen.commonbusiness.user.OnPhoneBindListener;
import com.fentafen.commonbusiness.user.OnPhoneChangebindListener;
import com.fentafen.commonbusiness.user.OnPhoneLoginListener;
import com.fentafen.commonbusiness.user.OnPhoneUnbindListener;
import com.fentafen.commonbusiness.user.OnSinaFriendsListRetriveListener;
import com.fentafen.commonbusiness.user.OnThirdPartAccountUnbindListener;
import com.fentafen.commonbusiness.user.OnUserInfoUpdateListener;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserManager2;
import com.fentafen.me.UmengApi;
import com.fentafen.me.share.CommonShareDialog;
import com.fentafen.me.share.CommonShareUtils;
import com.fentafen.me.share.UmengAuthorizeCallback;
import com.fentafen.me.ui.LoginActivity;
import com.fentafen.me.ui.UserLoginActivity;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

/**
 * The me module's account and share operations behind UserImpl: login screens, the account
 * requests to the API server, third-party authorisation (Umeng: answers not signed in) and the
 * share dialog and share ways.
 */
public class UserHelper implements IUser<ShareBean> {

    @Override
    public void init(Application application) {
        // Runs at application start with the Application, ahead of any authorisation below.
        UmengApi.newInstance().init(application);
    }

    @Override
    public void login(Activity activity, String action, LoginStrategy strategy) {
        // action and strategy are not used; every login request opens the same LoginActivity.
        LoginActivity.goActivity(activity);
    }

    @Override
    public void loginForResult(Activity activity, int requestCode, String action, LoginStrategy strategy) {
        // The result comes back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    @Override
    public void loginForResult(Fragment fragment, int requestCode, String action, LoginStrategy strategy) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), LoginActivity.class), requestCode);
    }

    @Override
    public void logout() {
        // Only the stored user data is cleared; no server request is made here.
        UserManager2.getInstance().clearUserData();
    }

    private void authorize(Activity activity, boolean wechat) {
        // Success posts true, and both error and cancel post false, so subscribers cannot tell a
        // failure from a cancel; the authorised data map is not passed on.
        UmengAuthorizeCallback callback = new UmengAuthorizeCallback() {
            @Override
            public void onAuthorizeSucceed(Map<String, String> data) {
                EventBus.getDefault().post(new AccountAuthorizeEvent(true));
            }

            @Override
            public void onAuthorizError(String errorMessage) {
                EventBus.getDefault().post(new AccountAuthorizeEvent(false));
            }

            @Override
            public void onAuthorizeCancel() {
                EventBus.getDefault().post(new AccountAuthorizeEvent(false));
            }
        };
        if (wechat) {
            UmengApi.newInstance().doOauthVerifyByWX(activity, callback);
        } else {
            UmengApi.newInstance().doOauthVerify(activity, SHARE_MEDIA.SINA, callback);
        }
    }

    @Override
    public void doOauthVerifyByWechat(Activity activity) {
        authorize(activity, true);
    }

    @Override
    public void doOauthVerifyBySina(Activity activity) {
        authorize(activity, false);
    }

    /**
     * No Sina account is signed in here, so there is no friend list.
     */
    @Override
    public void getSinaFriendsList(String userId, long oseaUserId, int page, OnSinaFriendsListRetriveListener listener) {
        listener.onError("-1", "not signed in to Sina");
    }

    @Override
    public void checkIfAccountHasBinded(String thirdPartAccountToken, Map<String, String> extraInfos, OnCheckAccountBindListener listener) {
        // Always fails at once with code "-1", so no account ever reads as bound.
        listener.onCheckError("-1", "not signed in to the third-party account");
    }

    private static String code(Throwable e) {
        // An error that is not an ApiException, such as a network failure, reports code "-1", the
        // same code the stub methods use.
        return e instanceof ApiException ? ((ApiException) e).getCode() : "-1";
    }

    private static <T> void call(Flowable<com.fentafen.commonbusiness.api.ServerDataResult<T>> call,
                                 io.reactivex.functions.Consumer<T> success, io.reactivex.functions.Consumer<Throwable> failure) {
        // Subscribes on an io thread, observes on the main thread and unwraps ServerDataResult so
        // that success gets the payload. The Disposable is not kept, so the caller cannot cancel
        // the request.
        call.compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(success, failure);
    }

    /**
     * A profile update that sets the bound phone ("" removes it); the code proves the phone.
     */
    private static Map<String, String> phoneUpdate(String phone, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        return map;
    }

    @Override
    public void attemptLoginByPhone(String accountName, String accountToken, OnPhoneLoginListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("source", "20");
        map.put("account", accountName);
        map.put("code", accountToken);
        call(ApiClient.getInstance().getApiService().getLoginInfoByThirdWay(map), data -> {
            // The token is set before the profile, and both are set before the listener runs, so
            // the listener already sees a signed-in session.
            PvUserInfo.getInstance().setToken(data.getToken());
            PvUserInfo.getInstance().updateUserInfo(data.getInfo());
            listener.onPhoneLoginSucced();
        }, e -> listener.onPhoneLoginFailed(code(e), e.getMessage()));
    }

    @Override
    public void attemptBindPhone(String accountName, String accountToken, OnPhoneBindListener listener) {
        // accountName is the new phone and accountToken its code; binding is a profile update, not
        // a separate request.
        call(ApiClient.getInstance().getApiService().updateMineAccountInfo(phoneUpdate(accountName, accountToken)),
                data -> listener.onPhoneBindSucced(), e -> listener.onPhoneBindFailed(code(e), e.getMessage()));
    }

    @Override
    public void attemptUnbindThirdPartAccount(String accountName, String accountToken, String type, OnThirdPartAccountUnbindListener listener) {
        // no third-party account is signed in here, so none is bound
        listener.onThirdPartAccountUnbindFailed("-1", "no third-party account is bound");
    }

    @Override
    public void attemptUnbindPhone(String accountName, String accountToken, OnPhoneUnbindListener listener) {
        // Unbinding is the same profile update with an empty phone; accountName is not sent.
        call(ApiClient.getInstance().getApiService().updateMineAccountInfo(phoneUpdate("", accountToken)),
                data -> listener.onPhoneUnbindSucced(), e -> listener.onPhoneUnbindFailed(code(e), e.getMessage()));
    }

    @Override
    public void attemptChangebindPhone(String newAccountName, String newAccountToken, String oldAccountName, String oldAccountToken, OnPhoneChangebindListener listener) {
        // Only the new phone and its code are sent; the old phone and its code are not used.
        call(ApiClient.getInstance().getApiService().updateMineAccountInfo(phoneUpdate(newAccountName, newAccountToken)),
                data -> listener.onPhoneChangbindSucced(), e -> listener.onPhoneChangbindFailed(code(e), e.getMessage()));
    }

    @Override
    public Disposable updateUserInfo(String source, OnUserInfoUpdateListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", source);
        // Unlike call, this returns the subscription so the caller can dispose of it; the listener
        // may be null.
        return ApiClient.getInstance().getApiService().getUserInfo(map)
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(data -> {
                    // another user's profile (their page) is not the session's
                    if (TextUtils.equals(source, PvUserInfo.getInstance().getUserId())) {
                        // With the signed-in user's id the session profile is refreshed; with any
                        // other id only the listener receives the data.
                        PvUserInfo.getInstance().updateUserInfo(data.getInfo());
                    }
                    if (listener != null) {
                        listener.onUserInfoUpdateSucceed(data.getInfo());
                    }
                }, e -> {
                    if (listener != null) {
                        listener.onUserInfoUpdateEror(e.getMessage());
                    }
                });
    }

    @Override
    public void setupToken(String tokenStr) {
        // Replaces the session token alone; the profile is not fetched again.
        PvUserInfo.getInstance().setToken(tokenStr);
    }

    private void shareBy(Activity activity, ShareBean params, int way) {
        if (params != null) {
            // Writes the way into the caller's bean, so the bean keeps that way after the call. A
            // null bean is passed on and dropped by CommonShareUtils.share.
            params.shareWay = way;
        }
        CommonShareUtils.share(activity, params);
    }

    @Override
    public void share(Activity activity, ShareBean params) {
        // Any other way, 10 included, goes straight to CommonShareUtils.
        if (params != null && params.shareWay == 6) { // a page's "more": the share panel
            showShareDialog(activity, params);
            return;
        }
        CommonShareUtils.share(activity, params);
    }

    @Override
    public void shareByWechat(Activity activity, ShareBean params) {
        shareBy(activity, params, 1);
    }

    @Override
    public void shareByWechatCircle(Activity activity, ShareBean params) {
        shareBy(activity, params, 2);
    }

    @Override
    public void shareByQQ(Activity activity, ShareBean params) {
        shareBy(activity, params, 3);
    }

    @Override
    public void shareByQQZone(Activity activity, ShareBean params) {
        shareBy(activity, params, 4);
    }

    @Override
    public void shareBySina(Activity activity, ShareBean params) {
        shareBy(activity, params, 5);
    }

    @Override
    public void shareByFacebook(Activity activity, ShareBean params) {
        shareBy(activity, params, 18);
    }

    @Override
    public void shareByLine(Activity activity, ShareBean params) {
        shareBy(activity, params, 19);
    }

    @Override
    public void shareByTwitter(Activity activity, ShareBean params) {
        shareBy(activity, params, 21);
    }

    @Override
    public void shareByViber(Activity activity, ShareBean params) {
        shareBy(activity, params, 22);
    }

    @Override
    public void shareByWhatsapp(Activity activity, ShareBean params) {
        shareBy(activity, params, 24);
    }

    @Override
    public void shareByZalo(Activity activity, ShareBean params) {
        shareBy(activity, params, 25);
    }

    @Override
    public void showShareDialog(Activity activity, ShareBean params) {
        new CommonShareDialog.ShareDialogBuilder(activity).setShareBean(params).build().show();
    }

    private void openAccountPage(Activity activity, int flag, String extra) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        // The flag picks the flow that UserLoginActivity runs; extra is null when unbinding or
        // changing the phone.
        intent.putExtra(UserLoginActivity.FLAG_USER_BUSINESS, flag);
        intent.putExtra("extra_param_for_third_part", extra);
        activity.startActivity(intent);
    }

    @Override
    public void unbindThirdPartAccount(Activity activity, String type) {
        // The third-party type travels as the extra, under "extra_param_for_third_part".
        openAccountPage(activity, UserLoginActivity.FLAG_USER_BUSINESS_FOR_UNBIND_THIRD_PART, type);
    }

    @Override
    public void unbindPhone(Activity activity) {
        openAccountPage(activity, UserLoginActivity.FLAG_USER_BUSINESS_FOR_UNBIND_PHONE, null);
    }

    @Override
    public void bindThirdPartAccount(Activity activity, String type) {
        // Only the exact string "wechat" selects WeChat; any other type, including null or
        // different letter case, authorises through Sina. The result arrives as an
        // AccountAuthorizeEvent, not through a page.
        authorize(activity, "wechat".equals(type));
    }

    @Override
    public void bindPhone(Activity activity, String extra) {
        // extra is passed through unchanged to the bind flow.
        openAccountPage(activity, UserLoginActivity.FLAG_USER_BUSINESS_FOR_BIND_PHONE, extra);
    }

    @Override
    public void changeBindPhone(Activity activity) {
        openAccountPage(activity, UserLoginActivity.FLAG_USER_BUSINESS_FOR_CHANGE_PHONE, null);
    }
}
