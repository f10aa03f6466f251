/*
 * Runs the first step of replacing a bound phone number or email: the user re-enters the currently
 * bound account and a verification code sent to it. The type and bound account arrive through the
 * intent built by start and read in readIntent; they then drive the masked header, the input rules
 * and the request parameters. Both click handlers check the input, show loading and call the view
 * model, whose LiveData results come back through observeViewModel to the two result handlers. A
 * successful send starts a 60-second countdown on the send button, and a successful verify opens
 * ReplaceActivity2.
 */
package com.fentafen.me.ui;

import android.content.Context;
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

import androidx.annotation.Nullable;

import com.fentafen.commonbusiness.api.osea.ApiResult;
import com.fentafen.commonbusiness.base.BaseActivity;
import com.fentafen.commonbusiness.eventbus.AccountBindChangedEvent;
import com.fentafen.commonbusiness.model.UserBind;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.me.R;
import com.fentafen.me.utils.ViewUtils;
import com.fentafen.me.vm.ReplaceAccountViewModel;

import org.greenrobot.eventbus.Subscribe;

public class ReplaceActivity1 extends BaseActivity {

    public static final int TYPE_EMAIL = 4097;

    public static final int TYPE_PHONE = 4098;

    private static final int COUNTDOWN_SECONDS = 60;

    private ReplaceAccountViewModel viewModel;

    private TextView verifyButton;

    private EditText codeInput;

    private TextView sendCodeButton;

    private TextView areaView;

    private ImageView iconView;

    private EditText accountInput;

    private TextView titleView;

    private ImageButton closeButton;

    private TextView subtitleView;

    /**
     * Either TYPE_EMAIL or TYPE_PHONE; it selects every phone/email branch below, including the
     * send-code parameters and the input limits.
     */
    private int type;

    private String title;

    /**
     * Seconds left before the send button is enabled again; zero when no countdown is running.
     */
    private int countdownSeconds = 0;

    private Handler handler = new Handler();

    /**
     * One countdown tick, posted every 1000 ms; the button text therefore runs from "60s" down to
     * "1s" before the default label returns.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any other queued copy so only one tick chain is pending at a time.
            handler.removeCallbacks(countdownRunnable);
            countdownSeconds--;
            sendCodeButton.setText(countdownSeconds + "s");
            if (countdownSeconds > 0) {
                handler.postDelayed(countdownRunnable, 1000);
            } else {
                sendCodeButton.setText(R.string.string_user_login_send_sms_code_text);
                sendCodeButton.setEnabled(true);
            }
        }
    };

    /**
     * Does nothing for a null bind; the bind's nickname is passed as the account to show and to
     * match against.
     */
    public static void start(Context context, UserBind userBind) {
        if (userBind == null) {
            return;
        }
        Intent intent = new Intent(context, ReplaceActivity1.class);
        // A source of "21" or "13" selects email mode; any other source selects phone mode.
        intent.putExtra("type", (userBind.getSource().equals("21") || userBind.getSource().equals("13")) ? TYPE_EMAIL : TYPE_PHONE);
        intent.putExtra("title", userBind.getNickName());
        intent.putExtra("area", userBind.getNickName());
        context.startActivity(intent);
    }


    private void onSendCodeResult(ApiResult result) {
        hideLoading();
        // The result data is read as a Boolean telling whether the code was sent.
        boolean suc = (Boolean) result.getData();
        if (suc) {
            // The send button stays disabled here; the countdown's final tick enables it again.
            startCountdown();
        } else {
            showToast(result.getMessage());
            // The click handler disabled the button, so a failed send must enable it here or it
            // would stay off.
            sendCodeButton.setEnabled(true);
        }
    }

    private void onVerifyResult(ApiResult result) {
        hideLoading();
        boolean suc = (Boolean) result.getData();
        if (suc) {
            // This page stays open underneath and closes through onActivityResult or the
            // bind-changed event.
            ReplaceActivity2.start(this, type);
        } else {
            showToast(result.getMessage());
        }
    }

    // Shows the bound phone number or email with its middle part masked
    private void showMaskedAccount() {
        StringBuilder sb = new StringBuilder();
        // Phone example: "12345678901" (11 chars) keeps its first 3 and last 4 chars with 11 - 7 =
        // 4 stars between them, giving "+86 123****8901". Numbers of 7 chars or fewer are shown in
        // full.
        if (type == TYPE_PHONE) {
            sb.append("+86 ");
            if (title.length() > 7) {
                sb.append(title.substring(0, 3));
                for (int i = 0; i < (title.length() - 7); i++) {
                    sb.append("*");
                }
                sb.append(title.substring(title.length() - 4));
            } else {
                sb.append(title);
            }
        } else {
            if (title.contains("@")) {
                if (title.length() > 7) {
                    sb.append(title.substring(0, 3));
                    for (int i = 0; i < (title.length() - 7); i++) {
                        if (i > 5) {
                            break;
                        }
                        sb.append("*");
                    }
                    sb.append(title.substring(title.length() - 4));
                } else {
                    sb.append(title);
                }
            } else {
                sb.append(title);
            }
        }
        titleView.setText(sb.toString());
    }

    private void startCountdown() {
        countdownSeconds = COUNTDOWN_SECONDS;
        sendCodeButton.setText(countdownSeconds + "s");
        // The first tick comes one second later, so "60s" stays on screen for a full second.
        handler.postDelayed(countdownRunnable, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.replace_layout_1;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.black;
    }

    @Override
    protected void bindViews() {
        viewModel = getViewModel(ReplaceAccountViewModel.class);
        iconView = findViewById(R.id.iv_replace_icon);
        closeButton = findViewById(R.id.btn_close_page);
        titleView = findViewById(R.id.tv_replace_title);
        subtitleView = findViewById(R.id.tv_replace_title_1);
        areaView = findViewById(R.id.tv_replace_phone_area);
        accountInput = findViewById(R.id.et_replace_account);
        codeInput = findViewById(R.id.et_replace_account_code);
        sendCodeButton = findViewById(R.id.tv_replace_phone_code);
        verifyButton = findViewById(R.id.tv_replace_verify);
    }

    @Override
    protected void setupViewContent() {
        showMaskedAccount();
        // An 11-digit phone limit matches the exact length of 11 that both click handlers require;
        // email input is capped at 32 chars.
        accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(type == TYPE_PHONE ? 11 : 32)});
        accountInput.setInputType(type == TYPE_PHONE ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        areaView.setVisibility(type == TYPE_PHONE ? View.VISIBLE : View.GONE);
        subtitleView.setText(type == TYPE_PHONE ? R.string.string_user_login_phone_number_text : R.string.string_user_login_email_text);
        iconView.setImageResource(type == TYPE_PHONE ? R.drawable.ic_login_phone : R.drawable.ic_login_email);
    }

    @Override
    protected void bindListeners() {
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: non-empty, then "@" for email or exactly 11 chars
                // for phone, then an exact match with the bound account's nickname. Only input
                // that passes all of them reaches the request.
                String account = accountInput.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    showToast(type == TYPE_PHONE ? "pls check your phone" : "pls check your email");
                    return;
                }
                if (type == TYPE_EMAIL) {
                    if (!account.contains("@")) {
                        showToast("pls check your email");
                        return;
                    }
                }
                if (type == TYPE_PHONE) {
                    if (account.length() != 11) {
                        showToast("pls check your phone");
                        return;

                    }
                }
                if(!account.equals(UserManager.getInstance().getBindAccount().getNickName())){
                    showToast(type == TYPE_PHONE ? "your phone isn't bind phone" :"your email isn't bind email");
                    return;
                }
                // Disabling the button before the request stops repeat sends while it is in flight
                // or counting down.
                sendCodeButton.setEnabled(false);
                ViewUtils.hideSoftInput(sendCodeButton);
                showLoading("", true);
                // The channel name and a second code, "20" for phone or "21" for email, go with
                // the account text.
                viewModel.sendCode(type == TYPE_PHONE ? "phone" : "email",
                        accountInput.getText().toString(), type == TYPE_PHONE ? "20" : "21");

            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountInput.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    showToast(type == TYPE_PHONE ? "pls check your phone" : "pls check your email");
                    return;
                }
                if (type == TYPE_EMAIL) {
                    if (!account.contains("@")) {
                        showToast("pls check your email");
                        return;
                    }
                }
                if (type == TYPE_PHONE) {
                    if (account.length() != 11) {
                        showToast("pls check your phone");
                        return;
                    }
                }
                // Verification uses the same account checks as sending, so a code is only checked
                // for the bound account.
                if(!account.equals(UserManager.getInstance().getBindAccount().getNickName())){
                    showToast(type == TYPE_PHONE ? "your phone isn't bind phone" :"your email isn't bind email");
                    return;
                }
                String code = codeInput.getText().toString();
                // The code must have at least 6 characters; the toast text speaks of a password
                // but applies to this code.
                if (TextUtils.isEmpty(code) || code.length() < 6) {
                    showToast("pls check your password");
                    return;
                }
                showLoading("", true);
                // The type is passed through so the view model can verify against the right
                // channel.
                viewModel.verify(account, code, type);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void observeViewModel() {
        // Each result handler hides the loading dialog that the matching click handler showed.
        viewModel.sendCodeResult.observe(this, (result) -> onSendCodeResult(result));
        viewModel.verifyResult.observe(this, (result) -> onVerifyResult(result));
    }

    @Override
    protected void readIntent(Intent intent) {
        if (intent != null) {
            // A missing type falls back to phone mode.
            type = intent.getIntExtra("type", TYPE_PHONE);
            title = intent.getStringExtra("title");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with result code 1002 closes this page. Any other result leaves
        // it open.
        if (requestCode == 1001 && resultCode == 1002) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A pending countdown tick is removed so it cannot update the send button after the
            // page is destroyed.
            handler.removeCallbacks(countdownRunnable);
            handler = null;
        }
    }

    /**
     * Any AccountBindChangedEvent closes this page.
     */
    @Subscribe
    public void BindAccountEvent(AccountBindChangedEvent accountBoundEvent) {
        finish();
    }

}
