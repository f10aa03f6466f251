package com.fentafen.me.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.fentafen.commonbusiness.api.ApiException;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataSimpleResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.base.BaseImpl;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.eventbus.AccountBindChangedEvent;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.global.CommonUtils;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.ResUtil;
import com.fentafen.commonbusiness.model.MineDataWrapper;
import com.fentafen.commonbusiness.ui.PromptTools;
import com.fentafen.commonbusiness.ui.TipDialogHelper;
import com.fentafen.commonbusiness.user.OnPhoneBindListener;
import com.fentafen.commonbusiness.user.OnPhoneChangebindListener;
import com.fentafen.commonbusiness.user.OnPhoneLoginListener;
import com.fentafen.commonbusiness.user.OnPhoneUnbindListener;
import com.fentafen.commonbusiness.user.OnThirdPartAccountUnbindListener;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.me.R;
import com.fentafen.me.UmengApi;
import com.fentafen.me.share.UmengLoginCallback;
import com.fentafen.social.base.ILoginCallback;
import com.fentafen.social.base.IPlatformFactory;
import com.fentafen.social.base.ThirdPlatformApi;
import com.fentafen.social.entity.LoginError;
import com.fentafen.social.entity.LoginResult;
import com.fentafen.utils.logger.DebugLog;
import com.umeng.socialize.sina.helper.MD5;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginPresent extends LoginContract.BaseLoginPresenter implements UmengLoginCallback {

    public static final int LOGIN_BY_WECHAT = 1;
    public static final int LOGIN_BY_QQ = 2;
    public static final int LOGIN_BY_SINA = 3;
    private String fromSource;

    @Retention(RetentionPolicy.SOURCE)
    @interface LoginWay {
    }

    private LoginModel loginModel;
    private Dialog mLoadingDialog;
    private static final String TAG = "LoginTag";
    private int mChosedLoginWay; //当前登录的方式

    public LoginPresent(LoginContract.LoginView loginBaseView, BaseImpl baseImpl, String fromSource) {
        super(loginBaseView, baseImpl);
        this.fromSource = fromSource;

        loginModel = new LoginModel();
    }

    /**
     * 检查手机号码正确性
     *
     * @return 号码不合法时返回 true
     */
    private boolean checkphonenNumber(String phoneNumeber) {
        if (TextUtils.isEmpty(phoneNumeber) || TextUtils.getTrimmedLength(phoneNumeber) != 11) {
            baseImpl.showMsg(ResUtil.getString(R.string.mine_illegal_phone));
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLoadingDialog = null;
    }

    /**
     * 执行发送验证码操作，结果通过 view 回调。
     *
     * @return 始终返回 false
     */
    public boolean doSendVerifyCode(String phoneNumber) {
        Statistics.onEventDeliverForAll("login_tel_captcha_again");
        if (checkphonenNumber(phoneNumber)) {
            return false;
        }

        Disposable disposable = ApiClient.getInstance().getApiService()
                .getVerificationCode(phoneNumber)
                .compose(RxHelp.transformerServerDataForFlowable())
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .subscribe(new Consumer<ServerDataSimpleResult>() {
                    @Override
                    public void accept(ServerDataSimpleResult result) throws Exception {
                        Statistics.onEventDeliverForAll("login_tel_captcha_success");
                        if (isActive()) {
                            if (result.getRet() == 1) {
                                mView.onSendVerificodeResult(true);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isActive()) {
                            if (null != throwable && throwable instanceof ApiException) {
                                ApiException exception = (ApiException) throwable;
                                if (!TextUtils.isEmpty(exception.getErrorMsg())) {
                                    baseImpl.showMsg(exception.getErrorMsg());
                                }
                            }
                            mView.onSendVerificodeResult(false);
                        }
                    }
                });
        baseImpl.addRxDestroy(disposable);
        return false;
    }

    /**
     * 入口参数类型：phone:电话号码 captcha：验证码,type：请求类型。
     */
    public boolean sendLoginCodeTask(String phone, String captcha, String type) {

        Statistics.onEventDeliverForAll("login_tel_captcha_again");
        Disposable disposable = ApiClient.getInstance().getApiService()
                .sendLoginCode(phone, captcha, type)
                .compose(RxHelp.transformerServerDataForFlowable())
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .subscribe(new Consumer<ServerDataSimpleResult>() {
                    @Override
                    public void accept(ServerDataSimpleResult result) throws Exception {
                        Statistics.onEventDeliverForAll("login_tel_captcha_success");
                        if (isActive()) {
                            mView.onSendVerificodeResult(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isActive()) {
                            if (null != throwable && throwable instanceof ApiException) {
                                ApiException exception = (ApiException) throwable;
                                if (!TextUtils.isEmpty(exception.getErrorMsg())) {
                                    baseImpl.showMsg(exception.getErrorMsg());
                                }
                            }
                            mView.onSendVerificodeResult(false);
                        }
                    }
                });
        baseImpl.addRxDestroy(disposable);

        return false;

    }

    /**
     * 执行登录操作（目前此方法只针对手机号码）。
     */
    public void doLogin(String phoneNumeber, String verifyCode) {
        if (checkphonenNumber(phoneNumeber)) {
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            baseImpl.showMsg(ResUtil.getString(R.string.mine_str_0001));
            return;
        }
        showLoading();
        UserImpl.getInstance().attemptLoginByPhone(phoneNumeber, verifyCode, new OnPhoneLoginListener() {
            @Override
            public void onPhoneLoginFailed(String errorCode, String errorMsg) {
                if (isActive()) {
                    dismissLoading();
                    onVerificationError(errorCode, TextUtils.isEmpty(errorMsg) ?
                            getContext().getString(R.string.account_manage_bind_failed) : errorMsg);
                    mView.onLoginResult(false);
                }
                Statistics.sendLoginStatistic(4);
            }

            @Override
            public void onPhoneLoginSucced() {
                if (isActive()) {
                    dismissLoading();
                    mView.onLoginResult(true);
                    mView.onLoginSucess();
                    baseImpl.showMsg(getContext().getString(R.string.mine_login_succeed));
                }
                new StatisticsRecoder().p("phone", phoneNumeber).onEvent("login_tel_success").record();
                Statistics.sendLoginStatistic(4);
            }
        });
    }

    /**
     * 执行绑定操作（bind 为 true 时将手机号码绑定至当前帐号，否则解绑该手机号码）。
     */
    public void doBindPhone(String phoneNumeber, String verifyCode, boolean bind) {
        if (checkphonenNumber(phoneNumeber)) {
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            baseImpl.showMsg(ResUtil.getString(R.string.mine_str_0001));
            return;
        }
        showLoading();
        if (bind) {
            UserImpl.getInstance().attemptBindPhone(phoneNumeber, verifyCode, new OnPhoneBindListener() {
                @Override
                public void onPhoneBindFailed(String errorCode, String errorMsg) {
                    onVerificationError(errorCode, TextUtils.isEmpty(errorMsg) ?
                            getContext().getString(R.string.account_manage_bind_failed) : errorMsg);
                }

                @Override
                public void onPhoneBindSucced() {
                    EventBus.getDefault().post(new AccountBindChangedEvent());
                    if (isActive()) {
                        dismissLoading();
                        if ("bind_phone_from_my_wallet".equals(fromSource)) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("phone", phoneNumeber);
                            Statistics.onEventDeliverForAll("tel_binding_withdraw", map);
                            mView.onLoginSucess();
                        } else {
                            TipDialogHelper.showSimpleTipDialog((Activity) getContext(), ResUtil.getString(R.string.mine_str_0002),
                                    getContext().getString(R.string.common_dialog_known), "", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("phone", phoneNumeber);
                                            Statistics.onEventDeliverForAll("tel_binding_account", map);
                                            mView.onLoginSucess();
                                        }
                                    }, null);
                        }
                    }
                }
            });
        } else {
            UserImpl.getInstance().attemptUnbindPhone(phoneNumeber, verifyCode, new OnPhoneUnbindListener() {
                @Override
                public void onPhoneUnbindFailed(String errorCode, String errorMsg) {
                    onVerificationError(errorCode, TextUtils.isEmpty(errorMsg) ?
                            getContext().getString(R.string.account_manage_bind_failed) : errorMsg);
                }

                @Override
                public void onPhoneUnbindSucced() {
                    if (isActive()) {
                        PvUserInfo.getInstance().getInfo().getUserPravicy().setPhone(null);
                        EventBus.getDefault().post(new AccountBindChangedEvent());
                        TipDialogHelper.showSimpleTipDialog((Activity) baseImpl.getContext(), ResUtil.getString(R.string.mine_str_0003),
                                baseImpl.getContext().getString(R.string.common_dialog_known), "", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (isActive()) {
                                            mView.onLoginSucess();
                                        }
                                    }
                                }, null);
                    }
                }
            });
        }
    }

    /**
     * 获取当前绑定的电话号码，并将其更换为新的电话号码
     *
     * @param newPhoneNumber 新的电话号码
     * @param currentVerfycode 当前电话号码的验证码
     * @param newPhoneVerfycode 新电话号码的验证码
     */
    public void doChangePhone(String newPhoneNumber, String currentVerfycode, String newPhoneVerfycode) {
        UserImpl.getInstance().attemptChangebindPhone(PvUserInfo.getInstance().getInfo().getUserPravicy().getPhone(), currentVerfycode,
                newPhoneNumber, newPhoneVerfycode, new OnPhoneChangebindListener() {
                    @Override
                    public void onPhoneChangbindFailed(String errorcode, String erroMsg) {
                        onVerificationError(errorcode, TextUtils.isEmpty(erroMsg) ?
                                getContext().getString(R.string.account_manage_change_phone_failed) : erroMsg);
                    }

                    @Override
                    public void onPhoneChangbindSucced() {
                        PvUserInfo.getInstance().getInfo().getUserPravicy().setPhone(newPhoneNumber);
                        EventBus.getDefault().post(new AccountBindChangedEvent());
                        TipDialogHelper.showSimpleTipDialog((Activity) getContext(), String.valueOf(ResUtil.getString(R.string.mine_str_0005)),
                                getContext().getString(R.string.common_dialog_known), "", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (isActive()) {
                                            mView.onLoginSucess();
                                        }
                                    }
                                }, null);
                    }
                });
    }

    public void doAuthorize(IPlatformFactory.Platform platform) {
        showLoading();
        Statistics.sendLoginStatistic(getLoginSrcType(platform));
        DebugLog.d(TAG, "doAuthorize() called with: platform = [" + platform + "]");
        ThirdPlatformApi.getInstance().login((Activity) getContext(), platform, new ILoginCallback() {
            @Override
            public void onSuccess(final LoginResult result) {
                DebugLog.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if (result == null) {
                    if (isActive()) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoginError("获取数据失败");
                            }
                        });
                    }
                    return;
                }
                HashMap<String, String> loginJson = new HashMap<>();

                loginJson.put("source", getLoginSource(platform));
                loginJson.put("openId", TextUtils.isEmpty(result.getId()) ? "" : result.getId());
                loginJson.put("userName", TextUtils.isEmpty(result.getName()) ? "" : result.getName());
                loginJson.put("userIcon", TextUtils.isEmpty(result.getPhoto()) ? "" : result.getPhoto());
                loginJson.put("iconurl_forupload", TextUtils.isEmpty(result.getPhoto()) ? "" : result.getPhoto());
                loginJson.put("info", !TextUtils.isEmpty(result.getRawData()) ? result.getRawData() : "");

                onLoginSucceed(loginJson);
            }

            @Override
            public void onError(final LoginError error) {
                DebugLog.d(TAG, "onError() called with: error = [" + error + "]");
                if (isActive()) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            if (error != null) {
                                Throwable throwable = error.getThrowable();
                                if (throwable != null) {
                                    throwable.printStackTrace();
                                    onLoginError(throwable.getMessage());
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                DebugLog.d(TAG, "onCancel() called");
                if (isActive()) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            onLoginCancel();
                        }
                    });
                }
            }
        });
    }

    public void doLoginForEmail(String email, String pwd) {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd)) {
            return;
        }

        showLoading();
        final String deviceId = CommonUtils.getUDID(Global.getGlobalContext());

        HashMap<String, String> loginJson = new HashMap<>();

        loginJson.put("source", "19");
        loginJson.put("userName", email);
        loginJson.put("openId", MD5.hexdigest(deviceId + "19"));
        loginJson.put("accessToken", MD5.hexdigest(pwd));

        onLoginSucceed(loginJson);
    }

    public void startAutoLoginTask(String username, String origin) {
        if (TextUtils.isEmpty(username)) {
            baseImpl.showMsg(ResUtil.getString(R.string.mine_str_0000));
            return;
        }
        showLoading();

        HashMap<String, String> loginJson = new HashMap<>();

        loginJson.put("source", origin);
        loginJson.put("userName", username);
        loginJson.put("openId", MD5.hexdigest(username));

        onLoginSucceed(loginJson);
    }

    public void startLoginTask(String username, String token, String origin) {
        if (TextUtils.isEmpty(username)) {
            baseImpl.showMsg(ResUtil.getString(R.string.mine_str_0000));
            return;
        }

        if (TextUtils.isEmpty(token)) {
            baseImpl.showMsg(ResUtil.getString(R.string.mine_str_0001));
            return;
        }
        showLoading();

        HashMap<String, String> loginJson = new HashMap<>();

        loginJson.put("source", origin);
        loginJson.put("userName", username);
        loginJson.put("openId", MD5.hexdigest(username));
        loginJson.put("accessToken", token);

        onLoginSucceed(loginJson);
    }

    public void doThirdLogin(@LoginPresent.LoginWay int loginWay) {
        Activity activity = (Activity) getContext();

        mChosedLoginWay = loginWay;

        showLoading();
        switch (mChosedLoginWay) {
            case LOGIN_BY_WECHAT: {
                Statistics.sendLoginStatistic(1);
                boolean checkinstall = UmengApi.newInstance().isWXInstalled(activity);
                if (checkinstall) {
                    UmengApi.newInstance().loginByWX(activity, this);
                } else {
                    baseImpl.showMsg(getContext().getString(R.string.mine_tip_install_wechat));
                }
                break;
            }
            case LOGIN_BY_QQ: {
                if (UmengApi.newInstance().isQQInstalled(activity)) {
                    UmengApi.newInstance().loginByQQ(activity, this);
                } else {
                    baseImpl.showMsg(getContext().getString(R.string.mine_tip_install_qq));
                }
                break;
            }
            case LOGIN_BY_SINA: {
                Statistics.sendLoginStatistic(3);
                UmengApi.newInstance().loginByWB(activity, this);
                break;
            }
        }
    }

    /**
     * 三方渠道解绑
     */
    public void doUnbindThirdLogin(String source, String oseaThirdPartyId, String thirdPartyId) {
        UserImpl.getInstance().attemptUnbindThirdPartAccount(source, oseaThirdPartyId, thirdPartyId, new OnThirdPartAccountUnbindListener() {
            @Override
            public void onThirdPartAccountUnbindFailed(String errorCode, String errorMsg) {
                onVerificationError(errorCode, TextUtils.isEmpty(errorMsg) ?
                        getContext().getString(R.string.account_manage_bind_failed) : errorMsg);
            }

            @Override
            public void onThirdPartAccountUnbindSucceed() {
                EventBus.getDefault().post(new AccountBindChangedEvent());
                TipDialogHelper.showSimpleTipDialog((Activity) getContext(), ResUtil.getString(R.string.mine_str_0004),
                        getContext().getString(R.string.common_dialog_known), "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (isActive()) {
                                    mView.onLoginSucess();
                                }
                            }
                        }, null);
            }
        });
    }

    @Override
    public void onLoginSucceed(Map<String, String> map) {
        loginModel.getLoginInfoByThirdWay(map, new Consumer<MineDataWrapper>() {
            @Override
            public void accept(MineDataWrapper mineDataWrapper) throws Exception {
                if (DebugLog.isDebug()) {
                    DebugLog.e(TAG, "用户信息 mineDataWrapper : " + mineDataWrapper.toString() + " currentThread: " + Thread.currentThread());
                }
                EventBus.getDefault().post(new LoginEvent(true));
                if (baseImpl.isActive()) {
                    dismissLoading();
                    baseImpl.showMsg(getContext().getString(R.string.mine_login_succeed));
                    mView.onLoginSucess();

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (DebugLog.isDebug()) {
                    DebugLog.e(TAG, "用户信息获取失败 :  " + " info : " + throwable.toString());
                }
                if (isActive()) {
                    dismissLoading();
                    if (null != throwable && throwable instanceof ApiException) {
                        ApiException exception = (ApiException) throwable;
                        baseImpl.showMsg(TextUtils.isEmpty(exception.getErrorMsg()) ? getContext().getString(R.string.mine_login_error) : exception.getErrorMsg());
                    } else {
                        baseImpl.showMsg(getContext().getString(R.string.mine_login_error));
                    }

                }
            }
        });
    }

    @Override
    public void onLoginCancel() {
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, "onLoginCancel : ");
        }
        if (isActive()) {
            baseImpl.showMsg(getContext().getString(R.string.mine_login_cancel));
            dismissLoading();
        }
    }

    @Override
    public void onLoginError(String erroMsg) {
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, "onLoginError : " + erroMsg);
        }
        if (isActive()) {
            baseImpl.showMsg(getContext().getString(R.string.mine_login_error));
            dismissLoading();
        }
    }

    private void onVerificationError(String errorCodeStr, String errorMsg) {
        if (errorCodeStr.equals("-3100") && isActive()) {
            baseImpl.showMsg(TextUtils.isEmpty(errorMsg) ?
                    getContext().getString(R.string.account_manage_bind_failed) : errorMsg);
        }
        if (isActive()) {
            mView.onVerificationError();
            dismissLoading();
        }
    }

    private String getLoginSource(IPlatformFactory.Platform platform) {
        int src_type = getLoginSrcType(platform);
        return String.valueOf(src_type);
    }

    private int getLoginSrcType(IPlatformFactory.Platform platform) {
        if (IPlatformFactory.Platform.GOOGLE.equals(platform)) {
            return 13;
        }
        return -1;
    }

    private void showLoading() {
        Activity activity = (Activity) getContext();
        if (mLoadingDialog == null) {
            mLoadingDialog = PromptTools.getPromptImpl()
                    .showLoadingDialog(activity,
                            Global.getGlobalContext().getString(R.string.tip_loading), false);
        } else {
            mLoadingDialog.show();
        }
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
