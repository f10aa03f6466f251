/*
 * Lets the user replace their account with a phone number or an email address. The flow is:
 * validate the input, request a code, run a 60-second countdown on the send button, then verify
 * the code. Each view model result starts the next call: verifyResult leads to resetAccount,
 * resetResult leads to refreshUserInfo, and userInfoResult posts a LoginEvent and finishes. A
 * loading indicator is shown on send and on verify, and hidden on each failure and on the final
 * user-info result.
 */
package com.fentafen.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentafen.commonbusiness.api.osea.ApiResult;
import com.fentafen.commonbusiness.base.BaseActivity;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.me.R;
import com.fentafen.me.utils.ViewUtils;
import com.fentafen.me.vm.ReplaceAccountViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 更改账号信息
 */
public class ReplaceActivity2 extends BaseActivity {

    /**
     * Starting value for the countdown; the send button shows 60s down to 1s, one step per second,
     * before it is re-enabled.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    /**
     * Type codes are read from the "type" extra and also passed to verifyCode and resetAccount.
     */
    public final static int TYPE_EMAIL = 4097;
    public final static int TYPE_PHONE = 4098;

    /**
     * Current mode; readIntent sets it from the extra and falls back to TYPE_PHONE when the extra
     * is absent.
     */
    private int accountType;

    private ReplaceAccountViewModel viewModel;
    private ImageView iconView;
    private TextView changeTypeView;
    private ImageButton closeButton;
    private TextView titleView;
    private TextView phoneAreaView;
    private EditText accountInput;
    private EditText codeInput;
    private TextView sendCodeView;
    private TextView verifyView;
    private int countdown = 0;
    /**
     * The account and the code-input text are saved by the verify click and reused by the
     * verifyResult observer to call resetAccount.
     */
    private String account;
    private String password;
    /**
     * A no-argument Handler posts to the looper of the thread that builds the activity, so ticks
     * run on that thread and may touch views.
     */
    private Handler handler = new Handler();
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing pending copies first keeps a single tick chain queued.
            handler.removeCallbacks(countdownRunnable);
            countdown--;
            sendCodeView.setText(countdown +"s");
            // Worked example: at countdown 1 the tick drops it to 0, briefly writes "0s", then the
            // else branch restores the send label and re-enables the button.
            if (countdown > 0){
                handler.postDelayed(countdownRunnable, 1000);
            } else {
                sendCodeView.setText(R.string.string_user_login_send_sms_code_text);
                sendCodeView.setEnabled(true);
            }
        }
    };

    /**
     * Launches with request code 1001; a successful change returns result code 1002 from the
     * userInfoResult observer.
     */
    public static void start(Activity context, int accountType) {
        Intent intent = new Intent(context, ReplaceActivity2.class);
        intent.putExtra("type", accountType);
        context.startActivityForResult(intent, 1001);
    }

    /**
     * On success the button stays disabled while the countdown runs; on failure it is re-enabled
     * so the user can retry at once.
     */
    private void handleSendCodeResult(ApiResult<Boolean> result) {
        hideLoading();
        if (result.getData()) {
            startCountdown();
        } else {
            showToast(result.getMessage());
            sendCodeView.setEnabled(true);
        }
    }

    /**
     * Success keeps the loading indicator up, because the userInfoResult observer hides it after
     * the refresh.
     */
    private void handleResetResult(ApiResult<Boolean> result) {
        if (result.getData()) {
            viewModel.refreshUserInfo();
        } else {
            hideLoading();
            showToast(result.getMessage());
        }
    }

    /**
     * The first tick is delayed by one second, so "60s" stays visible for that second.
     */
    private void startCountdown() {
        countdown = COUNTDOWN_SECONDS;
        sendCodeView.setText(countdown + "s");
        handler.postDelayed(countdownRunnable, 1000);
    }

    /**
     * Flips between the two modes and reapplies the mode-specific input rules and labels.
     */
    private void toggleAccountType() {
        accountType = accountType == TYPE_PHONE ? TYPE_EMAIL : TYPE_PHONE;

        updateViewsForType();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.replace_layout_2;
    }

    @Override
    protected void readIntent(Intent intent) {
        if (intent != null) {
            this.accountType = intent.getIntExtra("type", TYPE_PHONE);
        }
    }

    @Override
    protected void initViews() {
        viewModel = getViewModel(ReplaceAccountViewModel.class);

        iconView = findViewById(R.id.iv_replace_icon);
        changeTypeView = findViewById(R.id.tv_change_type);

        closeButton = findViewById(R.id.btn_close_page);

        titleView = findViewById(R.id.tv_replace_title_1);
        phoneAreaView = findViewById(R.id.tv_replace_phone_area);
        accountInput = findViewById(R.id.et_replace_account);
        codeInput = findViewById(R.id.et_replace_account_code);
        sendCodeView = findViewById(R.id.tv_replace_phone_code);
        verifyView = findViewById(R.id.tv_replace_verify);

    }

    @Override
    protected void setupListeners() {
        // Validation: an empty field shows a mode-specific toast, an email must contain '@', and a
        // phone must be exactly 11 characters. Only then is the button disabled and the code
        // requested with mode-specific channel strings.
        sendCodeView.setOnClickListener(v -> {

            String acc = accountInput.getText().toString();
            if (TextUtils.isEmpty(acc)){
                showToast(accountType != TYPE_PHONE ?"pls check your email" : "pls check your phone");
                return;
            }
            if (accountType==TYPE_EMAIL){
                if (!acc.contains("@")){
                    showToast("pls check your email");
                    return;
                }
            }
            if (accountType == TYPE_PHONE){
                if (acc.length() != 11) {
                    showToast("pls check your phone");
                    return;
                }
            }
            sendCodeView.setEnabled(false);
            ViewUtils.refreshState(sendCodeView);
            showLoading("", true);
            viewModel.sendCode(accountType == TYPE_PHONE ? "phone":"email", accountInput.getText().toString(), accountType == TYPE_PHONE ? "20" : "21");

        });
        // Same account checks as sending, plus the code must be at least 6 characters; for
        // example, "12345" is rejected before any request.
        verifyView.setOnClickListener(v -> {
            account = accountInput.getText().toString();
            if (TextUtils.isEmpty(account)){
                showToast(accountType != TYPE_PHONE ?"pls check your email" : "pls check your phone");
                return;
            }
            if (accountType==TYPE_EMAIL){
                if (!account.contains("@")){
                    showToast("pls check your email");
                    return;
                }
            }
            if (accountType == TYPE_PHONE){
                if (account.length() != 11) {
                    showToast("pls check your phone");
                    return;
                }
            }
            password = codeInput.getText().toString();
            if (TextUtils.isEmpty(password) || password.length() < 6) {
                showToast("pls check your password");
                return;
            }
            showLoading("", false);
            viewModel.verifyCode(account, password, accountType);
        });
        // Closing finishes without setting a result, so the caller gets no 1002.
        closeButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void updateViewsForType() {

        // Phone mode caps input at 11 characters with a numeric keyboard; email mode allows 32
        // characters with an email keyboard. These match the length check used on send and verify.
        accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(accountType == TYPE_PHONE ? 11 : 32)});
        accountInput.setInputType(accountType == TYPE_PHONE ?
                InputType.TYPE_CLASS_NUMBER :
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);

        // The area-code view is shown only in phone mode.
        phoneAreaView.setVisibility(accountType == TYPE_PHONE ? View.VISIBLE : View.GONE);

        titleView.setText(accountType == TYPE_PHONE ?
                R.string.string_user_login_phone_number_text :
                R.string.string_user_login_email_text);

        iconView.setImageResource(accountType == TYPE_PHONE ? R.drawable.ic_login_phone : R.drawable.ic_login_email);
    }

    @Override
    protected void observeViewModel() {

        // Last step of the chain: it broadcasts a successful LoginEvent, sets result 1002 and
        // closes.
        viewModel.userInfoResult.observe(this, result -> {
            hideLoading();
            if (result.getData()) {
                LoginEvent event = new LoginEvent(true);
                EventBus.getDefault().post(event);

                setResult(1002);
                finish();
            } else {
                showToast(result.getMessage());
            }
        });

        // A successful verification starts the reset using the account and code saved by the
        // verify click.
        viewModel.verifyResult.observe(this, result -> {
            if (result.getData()) {
                viewModel.resetAccount(account, password, accountType);
            } else {
                hideLoading();
                showToast(result.getMessage());
            }
        });

        viewModel.sendCodeResult.observe(this, this::handleSendCodeResult);

        viewModel.resetResult.observe(this, this::handleResetResult);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending tick stops the runnable from updating views after the activity is
        // destroyed.
        if (handler != null){
            handler.removeCallbacks(countdownRunnable);
            handler = null;
        }
    }
}
