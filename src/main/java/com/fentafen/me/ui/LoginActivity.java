package com.fentafen.me.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentafen.commonbusiness.FlavorHelper;
import com.fentafen.commonbusiness.api.osea.ResultData;
import com.fentafen.commonbusiness.base.BaseActivity2;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.global.ResUtil;
import com.fentafen.commonbusiness.model.MineDataWrapper;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.me.R;
import com.fentafen.me.R2;
import com.fentafen.me.UmengApi;
import com.fentafen.me.utils.KeyboardUtils;
import com.fentafen.me.utils.TimerHandler;
import com.fentafen.me.vm.LoginVM;
import com.fentafen.me.weight.ConfirmBindDialog;
import com.fentafen.social.base.ILoginCallback;
import com.fentafen.social.base.IPlatformFactory;
import com.fentafen.social.base.ThirdPlatformApi;
import com.fentafen.social.entity.LoginError;
import com.fentafen.social.entity.LoginResult;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Login screen offering phone or email login by one-time code, plus Google login when the flavor
 * enables it. It also drives the resend-code countdown through TimerHandler ticks.
 */
public class LoginActivity extends BaseActivity2 implements TimerHandler.TimerHandlerListener {
    private static final int TYPE_LOGIN_PHONE = 0x100;
    private static final int TYPE_LOGIN_EMAIL = 0x101;

    @BindView(R2.id.id_view_switcher)
    ViewSwitcher mSwitcher;
    @BindView(R2.id.id_change_way_textView)
    TextView mChangeWayTextView;
    @BindView(R2.id.id_nation_code_textView)
    TextView mNationCodeTextView;
    @BindView(R2.id.id_email_edittext)
    EditText mEmailAddressEdittext;
    @BindView(R2.id.id_email_code_edittext)
    EditText mEmailCodeEdittext;
    @BindView(R2.id.id_phone_number_edittext)
    EditText mPhoneNumberEdittext;
    @BindView(R2.id.id_phone_code_edittext)
    EditText mPhoneCodeEdittext;
    @BindView(R2.id.id_send_phone_code_btn)
    TextView mSendPhoneCodeTextView;

    @BindView(R2.id.id_send_email_code_btn)
    TextView mSendEmailCodeTextView;

    @BindView(R2.id.id_btn_login_google)
    FrameLayout mGoogleLoginBtn;
    @BindView(R2.id.tv_login_hint)
    TextView tvHint;


    private int mLoginWay = TYPE_LOGIN_PHONE;
    private int mLoginIconClickCount = 0;
    private boolean hasStopAutoLogin = false;

    private boolean isGoogleLogin;
    private String oldUserId;

    private TimerHandler mTimer = null;
    private static final int MAX_TIME = 60;
    private int mTimeCount = MAX_TIME;

    private LoginVM loginVM;
    private ConfirmBindDialog confirmBindDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.black;
    }

    @Override
    protected void initView() {
        // Captured before any new login, so it is the id of the account that was signed in when
        // the screen opened. The bind dialog copies from that account.
        oldUserId = PvUserInfo.getInstance().getUserId();
        confirmBindDialog = new ConfirmBindDialog(this);

        loginVM = getViewModel(LoginVM.class);
        if (FlavorHelper.getInstance().showGoogleLoginTask()) {
            mLoginWay = TYPE_LOGIN_PHONE;
            mGoogleLoginBtn.setVisibility(View.VISIBLE);
        } else {
            mGoogleLoginBtn.setVisibility(View.GONE);
        }
        // changeLoginWayTask flips the way, so a screen that starts as TYPE_LOGIN_PHONE opens on
        // the email child (index 1).
        changeLoginWayTask();
    }

    @Override
    protected void initClickEvent() {
        // Declining the bind still counts as a finished login; nothing is copied.
        confirmBindDialog.addCancelListener(v -> {
            EventBus.getDefault().post(new LoginEvent(true));
            finish();
        });
        confirmBindDialog.addConfirmListener(v -> {
            // The copy runs only when an earlier user id exists; otherwise this behaves like
            // cancel.
            if (!TextUtils.isEmpty(oldUserId)) {
                showDialog("", false);
                loginVM.copyInfo(oldUserId);
            } else {
                EventBus.getDefault().post(new LoginEvent(true));
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        String text = getString(R.string.account_privacy_hint);
        SpannableString spannable = new SpannableString(text);
        // The string resource must contain " & ", because tmp[1] is read without a check. Each
        // link text is the tab-separated piece nearest the separator.
        int index = text.indexOf("&");
        String[] tmp = text.split(" & ");
        String[] first = tmp[0].split("\t");
        String[] second = tmp[1].split("\t");
        if (first != null && first.length > 0) {
            int length = first.length;
            // indexOf finds the first occurrence, so a link text that also appears earlier in the
            // string moves the span there.
            int start = text.indexOf(first[length - 1]);
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    UiNavDispatchProxy.shared().openAMPage(mContext);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(0xFF007AFE);
                    ds.setUnderlineText(false);
                }
            };
            spannable.setSpan(span, start, index - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (second != null) {
            int start = text.indexOf(second[0]);
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    UiNavDispatchProxy.shared().openPVPage(mContext);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(0xFF007AFE);
                    ds.setUnderlineText(false);
                }
            };
            // In that example second[0] is "Privacy Policy", starting at 23.
            spannable.setSpan(span, start, start + second[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvHint.setText(spannable);
        tvHint.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 is transparent, so tapping a link shows no background flash.
        tvHint.setHighlightColor(0);

    }

    @Override
    protected void initDataEvent() {

        // The copy finishes the screen only on success, so a failed copy leaves the user here to
        // retry or cancel.
        loginVM.copyResult.observe(this, result -> {
            hideDialog();
            if (result.isSuccess()) {
                EventBus.getDefault().post(new LoginEvent(true));
                finish();
            } else {
                showToast(result.getMsg());
            }
        });

        loginVM.loginResult.observe(this, result -> {
            hideDialog();
            if (result.isSuccess()) {
                MineDataWrapper wrapper = result.getData();
                // Token and user info are stored before the bind decision, so both the dialog path
                // and the finish path already see the new user.
                PvUserInfo.getInstance().setToken(result.getData().getToken());
                PvUserInfo.getInstance().updateUserInfo(result.getData().getInfo());
                // A missing operate block counts as an existing account.
                if (wrapper.getOperate() != null && 1 == wrapper.getOperate().getIsRegister()) {
                    confirmBindDialog.show();
                } else {
                    EventBus.getDefault().post(new LoginEvent(true));
                    finish();
                }
            } else {
                showToast(getString(R.string.mine_login_error));
            }
        });

        loginVM.sendCodeResult.observe(this, result -> {
            hideDialog();
            // Reset on every result, so each successful send restarts the countdown at MAX_TIME.
            mTimeCount = MAX_TIME;
            // Success needs both the request status and a true payload. Anything else re-enables
            // both send buttons.
            if (result.isSuccess() && result.getData()) {
                setAutoScroll(1 * 1000);
            } else {
                showToast(result.getMsg());
                mSendPhoneCodeTextView.setEnabled(true);
                mSendEmailCodeTextView.setEnabled(true);
            }

        });

    }

    private void startLoginByGoogleTask() {

        // Routes onActivityResult to ThirdPlatformApi for this attempt.
        isGoogleLogin = true;

        showDialog("", false);
        gotoGoogle(IPlatformFactory.Platform.GOOGLE);
    }


    private void startLoginByAccountTask() {
        isGoogleLogin = false;
        showDialog("", false);
        if (mLoginWay == TYPE_LOGIN_PHONE) {
            String phone = mPhoneNumberEdittext.getText().toString().trim();
            String code = mPhoneCodeEdittext.getText().toString().trim();
            KeyboardUtils.hideKeyboard(getCurrentFocus());
            // The same type value goes to sendLoginCodeTask for phone ("21" for email), so the
            // code and login requests stay paired.
            loginVM.loginEmailOrPhone(phone, code, "20");
        } else {
            String email = mEmailAddressEdittext.getText().toString().trim();
            String code = mEmailCodeEdittext.getText().toString().trim();
            KeyboardUtils.hideKeyboard(getCurrentFocus());
            loginVM.loginEmailOrPhone(email, code, "21");
        }
    }

    /**
     * Child 0 of the switcher is the phone form and child 1 is the email form; the way and the
     * child change together.
     */
    private void changeLoginWayTask() {
        if (mLoginWay == TYPE_LOGIN_PHONE) {
            mLoginWay = TYPE_LOGIN_EMAIL;
            mSwitcher.setDisplayedChild(1);
        } else {
            mLoginWay = TYPE_LOGIN_PHONE;
            mSwitcher.setDisplayedChild(0);
        }
    }

    private void sendLoginCodeTask() {
        if (mLoginWay == TYPE_LOGIN_PHONE) {
            // Phone input is only checked for emptiness. Email additionally needs an "@". That
            // check runs on the untrimmed text, and the trimmed text is what gets sent.
            if (TextUtils.isEmpty(mPhoneNumberEdittext.getText())) {
                showToast(ResUtil.getString(R.string.mine_str_0000));
                return;
            }
            // The button stays disabled until the request fails or the countdown ends.
            mSendPhoneCodeTextView.setEnabled(false);
            KeyboardUtils.hideKeyboard(mPhoneNumberEdittext);
            String phone = mPhoneNumberEdittext.getText().toString().trim();
            showDialog("", true);
            loginVM.sendLoginCodeTask("phone", phone, "20");
        } else {
            String email = mEmailAddressEdittext.getText().toString();
            if (TextUtils.isEmpty(email) || !email.contains("@")) {
                showToast(ResUtil.getString(R.string.mine_str_0000));
                return;
            }
            mSendEmailCodeTextView.setEnabled(false);
            KeyboardUtils.hideKeyboard(mEmailAddressEdittext);
            String emailAddress = mEmailAddressEdittext.getText().toString().trim();
            showDialog("", true);
            loginVM.sendLoginCodeTask("email", emailAddress, "21");
        }
    }


    /**
     * Returns 13 for Google and -1 for any other platform. The value feeds both the statistic and
     * the "source" field.
     */
    private int getLoginSrcType(IPlatformFactory.Platform platform) {
        int src = -1;
        if (IPlatformFactory.Platform.GOOGLE.equals(platform)) {
            src = 13;
        }
        return src;
    }

    /**
     * 跳转登录
     *
     * @param platform
     */
    private void gotoGoogle(IPlatformFactory.Platform platform) {
        // Recorded before the login attempt, so cancels and errors are counted too.
        Statistics.sendLoginStatistic(getLoginSrcType(platform));

        ThirdPlatformApi.getInstance().login(this, platform, new ILoginCallback() {
            @Override
            public void onSuccess(LoginResult result) {
                hideDialog();
                if (result == null) {
                    showToast("获取数据失败");
                    return;
                }
                // Missing id or photo fields are sent as empty strings. openId and number both
                // carry the platform id.
                HashMap<String, String> map = new HashMap<>();
                map.put("source", getLoginSrcType(platform) + "");
                map.put("openId", TextUtils.isEmpty(result.getId()) ? "" : result.getId());
                map.put("number", TextUtils.isEmpty(result.getId()) ? "" : result.getId());
                // Falls back to the display name when the email is empty.
                map.put("userName", TextUtils.isEmpty(result.getEmali()) ? result.getName() : result.getEmali());
                map.put("userIcon", TextUtils.isEmpty(result.getPhoto()) ? "" : result.getPhoto());
                map.put("iconurl_forupload", TextUtils.isEmpty(result.getPhoto()) ? "" : result.getPhoto());
                map.put("info", !TextUtils.isEmpty(result.getRawData()) ? result.getRawData() : "");
                loginVM.login(map);

            }

            @Override
            public void onCancel() {
                hideDialog();
                showToast(getString(R.string.mine_login_cancel));

            }

            @Override
            public void onError(LoginError error) {
                hideDialog();
                // A toast appears only when the error carries a throwable; otherwise the dialog
                // just closes.
                if (error != null) {
                    if (error.getThrowable() != null) {
                        error.getThrowable();
                        showToast(getString(R.string.mine_login_error));
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to one handler only, chosen by the most recent login type.
        if (isGoogleLogin) {
            ThirdPlatformApi.getInstance().onActivityResult(requestCode, resultCode, data);
        } else {
            UmengApi.newInstance().onActivityResult(this, requestCode, resultCode, data);
        }

    }

    @OnClick({R2.id.btn_close_page, R2.id.id_btn_login, R2.id.id_send_phone_code_btn, R2.id.id_send_email_code_btn, R2.id.id_change_way_textView
            , R2.id.id_btn_login_google, R2.id.id_btn_login_wechat, R2.id.login_icon})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_close_page) {
            KeyboardUtils.hideKeyboard(getCurrentFocus());
            disableAutoScroll();
            finish();
        } else if (view.getId() == R.id.id_change_way_textView) {
            changeLoginWayTask();
        } else if (view.getId() == R.id.id_send_phone_code_btn || view.getId() == R.id.id_send_email_code_btn) {
            sendLoginCodeTask();
        } else if (view.getId() == R.id.id_btn_login) {
            startLoginByAccountTask();
        } else if (view.getId() == R.id.id_btn_login_google) {
            startLoginByGoogleTask();
        }
    }

    /**
     * A null context is ignored.
     */
    public static void goActivity(Context activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick reaches views after destruction.
        KeyboardUtils.hideKeyboard(getCurrentFocus());
        disableAutoScroll();
        super.onDestroy();
    }

    /**
     * Shows the count and then decrements it. With MAX_TIME 60 the button reads 60 down to 1, and
     * the 61st tick restores it. The button updated is picked by the current login way on each
     * tick.
     */
    @Override
    public void onTimeTickCallBack() {
        if (mTimeCount > 0) {
            if (mLoginWay == TYPE_LOGIN_PHONE) {
                mSendPhoneCodeTextView.setText("" + mTimeCount);
            } else {
                mSendEmailCodeTextView.setText("" + mTimeCount);
            }
            mTimeCount--;
        } else {
            disableAutoScroll();
            if (mLoginWay == TYPE_LOGIN_PHONE) {
                mSendPhoneCodeTextView.setEnabled(true);
                mSendPhoneCodeTextView.setText(R.string.string_user_login_send_sms_code_text);
            } else {
                mSendEmailCodeTextView.setEnabled(true);
                mSendEmailCodeTextView.setText(R.string.string_user_login_send_sms_code_text);
            }
        }
    }

    private void setAutoScroll(long times) {
        // A zero interval is ignored and leaves any running timer alone.
        if (0 == times)
            return;
        // Only one timer runs at a time; the old one is stopped before it is replaced.
        if (mTimer != null) {
            disableAutoScroll();
        }
        mTimer = new TimerHandler(times);
        startTimer();
    }

    private void startTimer() {
        // Starts only a stopped timer. Pending messages are cleared first so a single tick chain
        // runs.
        if (mTimer != null && mTimer.isStopped()) {
            mTimer.setListener(this);
            mTimer.removeCallbacksAndMessages(null);
            mTimer.sendEmptyMessage(4096);
            mTimer.setStopped(false);
        }
    }

    private void stopTimer() {
        // Queued messages are removed and the listener detached, so no late tick reaches the
        // activity.
        if (mTimer != null && !mTimer.isStopped()) {
            mTimer.removeCallbacksAndMessages(null);
            mTimer.setListener(null);
            mTimer.setStopped(true);
        }
    }

    private void disableAutoScroll() {
        stopTimer();
        // Dropping the reference makes the next setAutoScroll build a new timer.
        mTimer = null;
    }
}
