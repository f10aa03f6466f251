/*
 * User-account service contract covering login, third-party authorization, phone and account
 * binding, user-info refresh, token setup and sharing. Login entry points take a LoginStrategy
 * that supplies the texts and step behaviour of the flow. Asynchronous account operations report
 * through the matching On...Listener interfaces with a code and message on failure. Sharing
 * methods take the implementation's own parameter type T.
 */
package com.fentafen.commonbusiness.user;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public interface IUser<T> {

    //    登陆相关
    void login(Activity activity, String action, LoginStrategy strategy);

    /**
     * Variants that also carry a requestCode, started from either an Activity or a Fragment.
     */
    void loginForResult(Activity activity, int requestCode, String action, LoginStrategy strategy);

    void loginForResult(Fragment fragment, int requestCode, String action, LoginStrategy strategy);

    void logout();

    //    第三方登陆相关
    void doOauthVerifyByWechat(Activity activity);

    void doOauthVerifyBySina(Activity activity);

    /**
     * Paged request: the listener receives one page of results together with the next page number.
     */
    void getSinaFriendsList(String userId, long oseaUserId, int page, OnSinaFriendsListRetriveListener listener);

    void checkIfAccountHasBinded(String thirdPartAccountToken, Map<String, String> extraInfos, OnCheckAccountBindListener listener);

    void attemptLoginByPhone(String accountName, String accountToken, OnPhoneLoginListener listener);

    void attemptBindPhone(String accountName, String accountToken, OnPhoneBindListener listener);

    void attemptUnbindThirdPartAccount(String accountName, String accountToken, String type, OnThirdPartAccountUnbindListener listener);

    void attemptUnbindPhone(String accountName, String accountToken, OnPhoneUnbindListener listener);

    void attemptChangebindPhone(String newAccountName, String newAccountToken, String oldAccountName, String oldAccountToken, OnPhoneChangebindListener listener);

    //        用户信息相关
    Disposable updateUserInfo(String userId, OnUserInfoUpdateListener listener);

    void setupToken(String tokenStr);

    //        分享相关
    void share(Activity activity, T params);

    void shareByQQ(Activity activity, T params);

    void shareByQQZone(Activity activity, T params);

    void shareByWechat(Activity activity, T params);

    void shareByWechatCircle(Activity activity, T params);

    void shareByFacebook(Activity activity, T params);

    void shareByTwitter(Activity activity, T params);

    void shareBySina(Activity activity, T params);

    void shareByWhatsapp(Activity activity, T params);

    void shareByLine(Activity activity, T params);

    void shareByViber(Activity activity, T params);

    void shareByZalo(Activity activity, T params);

    void init(Application application);

    void unbindThirdPartAccount(Activity activity, String type);

    void unbindPhone(Activity activity);

    void bindThirdPartAccount(Activity activity, String type);

    void bindPhone(Activity activity, String extra);

    void changeBindPhone(Activity activity);

    void showShareDialog(Activity activity, T params);
}
