package com.fentafen.me.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fentafen.commonbusiness.base.BaseLazyLoadFragment;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.RequestSendVerificationCodeEvent;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.me.R;
import com.fentafen.me.login.LoginOperateCallback;
import com.fentafen.me.mvp.LoginContract;
import com.fentafen.me.mvp.LoginPresent;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.UIUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新的登陆页面
 */

public class UserLoginFragmentNew extends BaseLazyLoadFragment implements LoginContract.LoginView {


    public static final String KEY_PAGE_INDEX = "page_index";

    public static final String EXTRA_PARAM_FOR_THIRD_PART_WAY = "extra_param_for_third_part";


    public static final String EXTRA_LOGIN_FROM_SOURCE = "extra_login_from_source";


    public static final String KEY_LOGIN_INFO = "login_info";

    @BindView(R.id.bindPhoneGroup)
    View bindPhoneGroup;


    @BindView(R.id.cancelInputBtn)
    FrameLayout cancelInputBtn;

    @BindView(R.id.countCode)
    EditText countCode;


    @BindView(R.id.countId)
    EditText countId;


    @BindView(R.id.countIdBtn)
    TextView countIdBtn;

    @BindView(R.id.userLoginTitleTv)
    TextView userLoginTitleTv;

    @BindView(R.id.ivNavBackPage)
    ImageView ivNavBackPage;


    @BindView(R.id.ivNavClosePage)
    ImageView ivNavClosePage;

    @BindView(R.id.mineLogin)
    Button mineLogin;

    @BindView(R.id.sendCodeBtn)
    TextView sendCodeBtn;

    @BindView(R.id.thirdLoginGroup)
    View thirdLoginGroup;

    @BindView(R.id.topTips1)
    TextView topTips1;

    @BindView(R.id.clickTips1)
    TextView clickTips1;

    protected View mView;

    private Unbinder unbinder;

    Unbinder unbinder1;


    private LoginStrategy mLoginStrategy;

    private LoginOperateCallback mLoginOperateCallback;

    private int pageIndex;//大于0时为第二个页面


    private boolean inSecondPage = false;

    //状态切换时的位移距离
    private int translationGap = UIUtils.dipToPx(getContext(), 100);

    private InputMethodManager imm;

    private CountTask countTask;

    private LoginPresent mLoginPresent;

    private String loginFromSource;

    private String thirdWay;

    private EndAction animationEndAction;

    @Override
    public int getPageDef() {
        return 16;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is set only when hosted by UserLoginActivity. Otherwise close, login and
        // navigation calls that go through it do nothing.
        if (context != null && context instanceof UserLoginActivity) {
            mLoginOperateCallback = ((LoginOperateCallback) context);
        }

    }

    @OnClick(R.id.ivNavClosePage)
    public void closeLoginPage() {
        if (mLoginOperateCallback != null) {
            mLoginOperateCallback.closeLoginPage(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLoginStrategy = (LoginStrategy) bundle.getSerializable(KEY_LOGIN_INFO);
            loginFromSource = bundle == null ? "Unknow" : bundle.getString(EXTRA_LOGIN_FROM_SOURCE);
            thirdWay = bundle == null ? "-1" : bundle.getString(EXTRA_PARAM_FOR_THIRD_PART_WAY);
            pageIndex = bundle.getInt(KEY_PAGE_INDEX);
        }
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "LoginStrategy = " + (mLoginStrategy != null ? mLoginStrategy.name() : "null"));
        }
        // Falls back to OTHER so every later mLoginStrategy call has a value, including when there
        // are no arguments.
        if (mLoginStrategy == null) {
            DebugLog.isDebug();
            mLoginStrategy = LoginStrategy.OTHER;
        }
        mLoginPresent = new LoginPresent(this, this, loginFromSource);
        add(mLoginPresent);
    }

    /**
     * Without a bundle the fragment gets no arguments, so onCreate uses OTHER and pageIndex 0
     * (first page).
     */
    public static UserLoginFragmentNew getInstance(Bundle bundle) {
        UserLoginFragmentNew mLoginFragment = new UserLoginFragmentNew();
        if (bundle != null) {
            mLoginFragment.setArguments(bundle);
        }
        return mLoginFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated once and reused if onCreateView runs again. EventBus registration
        // happens only with that first inflation.
        if (mView == null) {
            unbinder = ButterKnife.bind(this,
                    mView = inflater.inflate(R.layout.mine_user_login_verification_fragment_new, container, false));
            EventBus.getDefault().register(this);
        }
        unbinder1 = ButterKnife.bind(this, mView);
        // Rebuilt with each view creation so it refers to the current fields and the current phone
        // state.
        animationEndAction = new EndAction(countId, countCode, isPhoneSetValid(), this);
        return mView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
        // Cancelling restores the button's original text and enables it.
        if (countTask != null) {
            countTask.cancel();
            countTask = null;
        }
        EventBus.getDefault().unregister(this);

        unbinder1.unbind();
    }

    @Override
    protected void onFragmentFirstVisible() {
        userLoginTitleTv.setText(isRebindPage() ? mLoginStrategy.getSecondPageTitle() : mLoginStrategy.getFirstPageTitle());
        topTips1.setText(isRebindPage() ? mLoginStrategy.getSecondPageTip() : mLoginStrategy.getFirstPageTip());
        mineLogin.setText(mLoginStrategy.getNextButtonText());
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "LoginStrategy = isRebindPage() " + isRebindPage() + ",\nTips = " + (isRebindPage() ? mLoginStrategy.getSecondPageTip() : mLoginStrategy.getFirstPageTip()));
        }
        if (mLoginStrategy.ignoreFirstPage()) {//当需要直接显示验证码页面时，现在验证码
            enterPhoneInputMode();
            // Auto-fetch happens only on the first page and only when a bound phone is known. That
            // phone is filled in and locked before the code is requested.
            if (mLoginStrategy.autoFetchVerfyCode() && !isRebindPage()) {
                if (isPhoneSetValid()) {
                    countId.setText(PvUserInfo.getInstance().getInfo().getUserPravicy().getPhone());
                    countId.setEnabled(false);
                    onClickFetchVerificode();
                }
            } else if (isRebindPage()) {
                // On the rebind page the button takes the second-page label.
                mineLogin.setText(mLoginStrategy.getNextButtonText2());
            }
        }


        countId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login is enabled only while both fields hold text; emptying either one disables
                // it.
                if (s != null && isActive()) {
                    if (s.length() > 0) {
                        cancelInputBtn.setVisibility(View.VISIBLE);
                        if (countCode.getText().toString().length() > 0) {
                            mineLogin.setEnabled(true);
                        }
                    } else if (s.length() == 0) {
                        cancelInputBtn.setVisibility(View.GONE);
                        mineLogin.setEnabled(false);
                    }
                }
            }
        });

        countCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (countId.getText().toString().length() > 0) {
                        mineLogin.setEnabled(true);
                    }
                } else if (s.length() == 0) {
                    mineLogin.setEnabled(false);
                }
            }
        });
    }


    @OnClick(R.id.countIdBtn)
    public void onClickPhoneInputArea() {
        enterPhoneInputMode();
    }

    @OnClick(R.id.ivNavBackPage)
    public void navBack() {
        enterThirdLoginMode();
    }

    @OnClick(R.id.sendCodeBtn)
    public void onClickFetchVerificode() {
        //获取验证码
        sendCodeBtn.setEnabled(false);
        showKeyboard(countCode);
        // The button stays disabled until the request resolves. It is re-enabled here only when
        // doSendVerifyCode returns false at once; otherwise onSendVerificodeResult either starts
        // the countdown, which keeps it disabled, or re-enables it.
        if (!mLoginPresent.doSendVerifyCode(getPhoneNumber())) {
            sendCodeBtn.setEnabled(true);
        }
    }

    @OnClick(R.id.cancelInputBtn)
    public void onInputCanceled() {
        countId.setText("");
        cancelInputBtn.setVisibility(View.GONE);
        enterThirdLoginMode();
    }

    /**
     * Disabled against repeated taps. It is re-enabled by onLoginResult(false) or
     * onVerificationError, or right away on the first change-phone page, where no request is sent.
     */
    @OnClick(R.id.mineLogin)
    public void doLogin() {
        mineLogin.setEnabled(false);
        if (mLoginOperateCallback != null) {
            if (mLoginOperateCallback.isJustBindPhoneHere()) {
                mLoginPresent.doBindPhone(getPhoneNumber(), getVerificode(), true);
            } else if (mLoginOperateCallback.isJustUnBindPhoneHere()) {
                mLoginPresent.doBindPhone(getPhoneNumber(), getVerificode(), false);
            } else if (mLoginOperateCallback.isJustUnbindThirdPartHere()) {
                mLoginPresent.doUnbindThirdLogin(getThirdWay(), getPhoneNumber(), getVerificode());
            } else if (mLoginOperateCallback.isJustChangePhoneHere()) {
                if (!isRebindPage()) {
                    //是第一个页面时，此时进入第二个页面
                    if (mLoginOperateCallback != null) {
                        // The first page's code is kept by the host so the second page can send it
                        // with the new phone.
                        mLoginOperateCallback.onSavedLastVerificationCode(getVerificode());
                        mLoginOperateCallback.showNextPage();
                    }
                    mineLogin.setEnabled(true);
                } else {//是第二个页面时，更换手机
                    // The second page sends the code saved on the first page together with the
                    // code just entered.
                    mLoginPresent.doChangePhone(getPhoneNumber(), mLoginOperateCallback.getLastVerificationCode(), getVerificode());
                }
            } else {
                mLoginPresent.doLogin(getPhoneNumber(), getVerificode());
            }

        }
    }

    @OnClick(R.id.countId3)
    public void thirdLogin1() {
        // Recorded before the request so getThirdWay reports the channel used, for example for
        // unbinding.
        thirdWay = "1";
        mLoginPresent.doThirdLogin(1);
    }

    @OnClick(R.id.countId2)
    public void thirdLogin2() {
        thirdWay = "2";
        mLoginPresent.doThirdLogin(2);
    }

    @OnClick(R.id.countId1)
    public void thirdLogin3() {
        thirdWay = "3";
        mLoginPresent.doThirdLogin(3);
    }


    private void hideKeyboard(View view) {
        if (imm == null) {
            imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.hideSoftInputFromInputMethod(view.getWindowToken(), 0);
    }

    private void enterPhoneInputMode() {
        inSecondPage = true;
        countId.setVisibility(View.VISIBLE);
        countIdBtn.setVisibility(View.GONE);
        bindPhoneGroup.setVisibility(View.VISIBLE);
        bindPhoneGroup.setEnabled(true);
        countId.setEnabled(true);
        thirdLoginGroup.setEnabled(false);
        countIdBtn.setEnabled(false);

        // Starting from alpha 0 makes the group fade in rather than jump.
        bindPhoneGroup.setAlpha(0);
        ViewPropertyAnimator anim = bindPhoneGroup.animate().translationY(0).scaleY(1).alpha(1).setDuration(200);
        // withEndAction needs API 16. Below that, the keyboard change happens immediately instead
        // of after the 200 ms animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            anim.withEndAction(animationEndAction.setShowAction(true));
        } else {
            showKeyboard(countId);
        }
        anim.start();
        thirdLoginGroup.animate().translationY(translationGap).alpha(0).setDuration(200).start();

        //不忽略第一页时显示返回按钮
        if (!mLoginStrategy.ignoreFirstPage()) {
            ivNavBackPage.setVisibility(View.VISIBLE);
            ivNavBackPage.setEnabled(true);
            ivNavBackPage.setAlpha(0);
            ivNavBackPage.animate().alpha(1).setDuration(200).start();
        }
    }

    /**
     * Returns false without changing the UI when the strategy skips the first page. goBack then
     * reports the back press as unhandled, leaving it to the host.
     */
    private boolean enterThirdLoginMode() {
        if (mLoginStrategy.ignoreFirstPage()) {
            return false;
        }
        countId.setText("");
        cancelInputBtn.setVisibility(View.GONE);
        inSecondPage = false;
        bindPhoneGroup.setEnabled(false);
        countId.setEnabled(false);
        thirdLoginGroup.setEnabled(true);
        countIdBtn.setEnabled(true);
        countIdBtn.setVisibility(View.VISIBLE);
        countId.setVisibility(View.GONE);
        // The third-party group starts offset by translationGap and slides back to 0, mirroring
        // its slide-out in enterPhoneInputMode.
        thirdLoginGroup.setTranslationY(translationGap);

        ViewPropertyAnimator anim = bindPhoneGroup.animate().alpha(0).setDuration(200);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            anim.withEndAction(animationEndAction.setShowAction(false));
        } else {
            hideKeyboard();
        }
        anim.start();
        thirdLoginGroup.animate().translationY(0).alpha(1).setDuration(200).start();

        if (ivNavBackPage.getVisibility() == View.VISIBLE) {
            ivNavBackPage.setEnabled(false);
            ivNavBackPage.animate().alpha(0).setDuration(200).start();
        }
        hideKeyboard(countCode);
        hideKeyboard(countId);
        return true;
    }


    private boolean isRebindPage() {
        return pageIndex > 0;
    }

    /**
     * Null-checks each level; false when not logged in or when no phone is stored.
     */
    private boolean isPhoneSetValid() {
        return (PvUserInfo.getInstance().isLogin() && PvUserInfo.getInstance().getInfo() != null && (PvUserInfo.getInstance().getInfo().getUserPravicy() != null)) ?
                !TextUtils.isEmpty(PvUserInfo.getInstance().getInfo().getUserPravicy().getPhone()) : false;
    }

    private void hideKeyboard() {
        hideKeyboard(countId);
        hideKeyboard(countCode);
    }

    /**
     * Consumes back only while the phone input is showing and a third-party page exists to return
     * to.
     */
    public boolean goBack() {
        if (inSecondPage) {//返回第三方登录页面
            return enterThirdLoginMode();
        }
        return false;
    }

    /**
     * Focus is requested first because the input method attaches to the focused view.
     */
    private void showKeyboard(EditText editText) {
        if (imm == null) {
            imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        editText.requestFocus();
        imm.showSoftInput(editText, 0);
    }

    private static class CountTask implements Runnable {
        private int count = 60;

        /**
         * Held weakly so the posted runnable does not keep the button alive; once it is collected,
         * run() stops reposting.
         */
        private WeakReference<TextView> countRef;
        private String oldText;

        public CountTask(TextView countView) {
            if (countView != null) {
                countRef = new WeakReference<>(countView);
                countRef.get().setEnabled(false);
                oldText = countView.getText().toString();
            }
        }

        public void cancel() {
            if (countRef != null) {
                if (countRef != null) {
                    countRef.get().setEnabled(true);
                    countRef.get().setText(oldText);
                }
            }
        }

        /**
         * True only mid-countdown: after the first tick (59) and before count reaches 0; false
         * both before start and after finishing.
         */
        public boolean isCounting() {
            return count > 0 && count < 60;
        }

        public void reset() {
            count = 60;
        }

        /**
         * Each tick shows the remaining seconds and reposts itself 1000 ms later. From 60, the
         * first run shows "60s", and the 61st run (count 0) restores the saved text, enables the
         * view and resets to 60, about 60 s in all.
         */
        @Override
        public void run() {
            if (countRef != null && countRef.get() != null) {
                if (count <= 0) {
                    reset();
                    countRef.get().setEnabled(true);
                    countRef.get().setText(oldText);
                } else {
                    countRef.get().setText(count + "s");
                    count--;
                    countRef.get().postDelayed(this, 1000);
                }
            }
        }
    }

    /**
     * One shared instance serves both transitions. setShowAction changes it in place, so whichever
     * mode was entered last decides whether the keyboard is shown or hidden when the running
     * animation ends.
     */
    private static class EndAction implements Runnable {

        private WeakReference<EditText> countIdRef;
        private WeakReference<EditText> countCodeRef;
        private WeakReference<UserLoginFragmentNew> parent;
        private boolean showOnCountCode = false;
        private boolean showAction = true;

        private EndAction(EditText countId, EditText countCode, boolean showOnCountCode, UserLoginFragmentNew params) {
            countIdRef = new WeakReference<>(countId);
            parent = new WeakReference<>(params);
            countCodeRef = new WeakReference<>(countCode);
            this.showOnCountCode = showOnCountCode;
        }

        @Override
        public void run() {
            if (countIdRef != null && countIdRef.get() != null && parent != null && parent.get() != null
                    && countCodeRef != null && countCodeRef.get() != null) {
                if (showAction) {
                    // showOnCountCode is fixed when the view is created. When the user already has
                    // a phone, the keyboard goes to the code field, since the phone field is
                    // prefilled.
                    parent.get().showKeyboard(showOnCountCode ? countCodeRef.get() : countIdRef.get());
                } else {
                    parent.get().hideKeyboard();
                }
            }
        }

        public EndAction setShowAction(boolean showAction) {
            this.showAction = showAction;
            return EndAction.this;
        }
    }

    @OnClick(R.id.clickQuestion)
    public void onClickQuestion() {
        Statistics.onEventDeliverForAll("set_yjfk");
        UiNavDispatchProxy.shared().open(getContext(), 5, null);
    }

    @OnClick(R.id.clickTips1)
    public void onClickTips() {
        UiNavDispatchProxy.shared().openAMPage(getContext());
    }


    @Override
    public void onVerificationError() {
        mineLogin.setEnabled(true);
    }

    @Override
    public void onLoginSucess() {
        if (mLoginOperateCallback != null) {
            mLoginOperateCallback.closeLoginPage(true);
        }
    }

    @Override
    public void onLoginResult(boolean result) {
        if (!result) {
            mineLogin.setEnabled(true);
        }
    }

    @Override
    public void onSendVerificodeResult(boolean result) {
        // Success starts or restarts the countdown, which keeps sendCodeBtn disabled until it
        // finishes.
        if (result) {
            startCount();
        } else {
            sendCodeBtn.setEnabled(true);
        }
    }


    /**
     * 开始倒计时
     */
    private void startCount() {
        // The existing task is reused and reset to 60 rather than replaced.
        if (countTask == null) {
            countTask = new CountTask(sendCodeBtn);
        } else {
            countTask.reset();
        }
        countCode.post(countTask);
    }

    private void cancelCount() {
        if (countTask != null) {
            countTask.cancel();
        }
    }


    /**
     * Delivered on the main thread because it touches views. Ignored while isFirstVisible() is
     * true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendVerificationCode(RequestSendVerificationCodeEvent event) {
        if (!isFirstVisible()) {
            //请求发送验证码
            onClickFetchVerificode();
        }
    }


    /**
     * Returns an empty string when the view is not bound.
     */
    public String getPhoneNumber() {
        return countId != null ? countId.getText().toString() : "";
    }


    public String getVerificode() {
        return countCode != null ? countCode.getText().toString() : "";
    }

    public String getThirdWay() {
        return thirdWay;
    }

}
