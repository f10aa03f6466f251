package com.fentafen.commonbusiness.user;

import android.app.Activity;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The user actions as the screens ask for them: sign in, share, bind a phone, load the profile,
 * restore or clear the session. The work is UserImpl's (the login module) and PvUserInfo's.
 */
public class UserManager2 {

    private static final UserManager2 INSTANCE = new UserManager2();

    /** Taps that asked for a sign-in first, replayed by their pages after LoginEvent. */
    private final List<LoginNavigatorBuilder> pendingActions = new ArrayList<>();

    public static UserManager2 getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        UserImpl.getInstance().login(activity, "login", LoginStrategy.OTHER);
    }

    public void login(Activity activity, String source, LoginStrategy strategy) {
        UserImpl.getInstance().login(activity, source, strategy);
    }

    public void login(Activity activity, int requestCode, String source, LoginStrategy strategy) {
        UserImpl.getInstance().loginForResult(activity, requestCode, source, strategy);
    }

    public void addPendingAction(LoginNavigatorBuilder builder) {
        pendingActions.add(builder);
    }

    public List<LoginNavigatorBuilder> getPendingActions() {
        return pendingActions;
    }

    public void openLoginPanel(Activity activity) {
        login(activity);
    }

    /** Sign-in asked by a page (its type and page), from the screen on top. */
    public void startLogin(LoginNavigatorBuilder builder) {
        Activity activity = Global.getCurTopActivity();
        if (activity != null) {
            login(activity, "login_from_" + builder.type, LoginStrategy.OTHER);
        }
    }

    public void wxAuthorize(Activity activity, String source, LoginStrategy strategy) {
        UserImpl.getInstance().doOauthVerifyByWechat(activity);
    }

    public void share(Activity activity, ShareBean shareBean) {
        UserImpl.getInstance().share(activity, shareBean);
    }

    public void showSharePanel(Activity activity, ShareBean shareBean) {
        UserImpl.getInstance().showShareDialog(activity, shareBean);
    }

    public void shareUser(Activity activity, ShareBean shareBean) {
        UserImpl.getInstance().showShareDialog(activity, shareBean);
    }

    public void bindPhone(Activity activity, String from) {
        UserImpl.getInstance().bindPhone(activity, from);
    }

    /** Puts back the stored session token. */
    public void restoreToken(String token) {
        PvUserInfo.getInstance().setToken(token);
        UserImpl.getInstance().setupToken(token);
    }

    public Disposable refreshUserInfo(String userId, OnUserInfoUpdateListener listener) {
        return UserImpl.getInstance().updateUserInfo(userId, listener);
    }

    public Disposable loadUserInfo(String userId, OnUserInfoUpdateListener listener) {
        return refreshUserInfo(userId, listener);
    }

    public Disposable requestUserInfo(String userId, final UserInfoCallback callback) {
        return refreshUserInfo(userId, new OnUserInfoUpdateListener() {
            @Override
            public void onUserInfoUpdateSucceed(OseaUserInfo userInfo) {
                callback.onSuccess(userInfo);
            }

            @Override
            public void onUserInfoUpdateEror(String message) {
                callback.onFail(message);
            }
        });
    }

    /** Forgets the signed-in user on this device. */
    public void clearUserData() {
        PvUserInfo.getInstance().forceClearInfo();
    }

    /** Who asks for the sign-in: a type and the page; a pending action also its request code and target. */
    public static class LoginNavigatorBuilder {
        private int type;
        public int pageDef;
        public int requestCode;
        public Object target;
        public boolean consumed;

        public LoginNavigatorBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public LoginNavigatorBuilder setPageDef(int pageDef) {
            this.pageDef = pageDef;
            return this;
        }

        public LoginNavigatorBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public LoginNavigatorBuilder setTarget(Object target) {
            this.target = target;
            return this;
        }
    }
}
