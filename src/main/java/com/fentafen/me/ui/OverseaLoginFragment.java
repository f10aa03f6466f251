/*
 * Shows the overseas login screen: an email and password form, a Google authorize entry, a
 * language picker and a policy line with two tappable links. Clicks arrive through the generated
 * binding, which routes them to login, closePage, selectLanguage and onClick. The login work goes
 * to the LoginPresent created in onCreate, which reports back through the LoginContract.LoginView
 * callbacks, where only onLoginSucess acts. onViewCreated runs after the view is inflated and
 * bound, so the bound TextViews exist when it picks the language label and builds the policy text.
 */
package com.fentafen.me.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fentafen.commonbusiness.base.BaseLazyLoadFragment;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.global.ResUtil;
import com.fentafen.commonbusiness.global.Toaster;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.commonbusiness.utils.ChannelUtil;
import com.fentafen.me.R;
import com.fentafen.me.R2;
import com.fentafen.me.mvp.LoginContract;
import com.fentafen.me.mvp.LoginPresent;
import com.fentafen.social.base.IPlatformFactory;
import com.oversea.lanlib.LangHelper;

public class OverseaLoginFragment extends BaseLazyLoadFragment implements LoginContract.LoginView {

    @BindView(R2.id.tv_language_name)
    TextView mTvLanguageName;
    private Unbinder unbinder;
    private View mView;
    @BindView(R2.id.ll_policy_wrapper)
    TextView agmTxt;
    @BindView(R2.id.id_account_edittext)
    EditText mAccountEditText;
    @BindView(R2.id.id_password_edittext)
    EditText mPasswordEditText;
    private LoginPresent mLoginPresent;
    /**
     * Counts taps on the textView in onClick and goes back to 0 each time it reaches 4.
     */
    private int count = 0;
    /**
     * Language code read from LangHelper in onViewCreated and matched against the language_code
     * array.
     */
    private String currentLanCode;

    /**
     * Uses the first and last "[...]" pairs of the policy string as two links and gives the text
     * around them normalColor. The string must contain "[" and "]". If it does not, indexOf
     * returns -1 and setSpan rejects the negative or reversed range with an exception.
     */
    private void initPrivacy() {
        String agreementStr = getResources().getString(R.string.str_10003);
        int normalColor = getResources().getColor(R.color.common_dialog_single_choice_text_color);
        SpannableStringBuilder style = new SpannableStringBuilder(agreementStr);
        style.setSpan(new ForegroundColorSpan(normalColor), 0, agreementStr.indexOf("]") - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The first bracketed part, brackets included, links to openAMPage. updateDrawState first
        // applies the default link style and then replaces its colour with clickColor.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UiNavDispatchProxy.shared().openAMPage(OverseaLoginFragment.this.getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(clickColor);
            }
        }, agreementStr.indexOf("["), agreementStr.indexOf("]") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Colours the text between the first link and the second one.
        style.setSpan(new ForegroundColorSpan(normalColor), agreementStr.indexOf("]") + 1, agreementStr.lastIndexOf("["), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The last bracketed part, brackets included, links to openPVPage with the same clickColor
        // styling.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UiNavDispatchProxy.shared().openPVPage(OverseaLoginFragment.this.getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(clickColor);
            }
        }, agreementStr.lastIndexOf("["), agreementStr.lastIndexOf("]") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Colours whatever follows the last "]" up to the end of the string.
        style.setSpan(new ForegroundColorSpan(normalColor), agreementStr.lastIndexOf("]") + 1, agreementStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        agmTxt.setText(style);
        // Without LinkMovementMethod the ClickableSpans would still be drawn, but taps on the
        // TextView would never reach their onClick.
        agmTxt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Attaches an empty argument Bundle. The fragment reads no arguments from it.
     */
    public static OverseaLoginFragment newInstance() {
        Bundle args = new Bundle();

        OverseaLoginFragment fragment = new OverseaLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R2.id.btn_close_page)
    public void closePage() {
        // Finishes the host activity without setting a result, unlike onLoginSucess.
        getActivity().finish();
    }

    /**
     * Three views share this handler. It tells them apart by id and acts only on the Google block
     * and the login button.
     */
    @OnClick({R2.id.ll_login_facebook_block, R2.id.ll_login_google_block, R2.id.id_btn_login})
    public void login(View view) {
        // Compares with R ids, because the R2 ids only serve the annotations.
        int i = view.getId();
        if (i == R.id.ll_login_google_block) {
            mLoginPresent.doAuthorize(IPlatformFactory.Platform.GOOGLE);

        } else if (i == R.id.id_btn_login) {
            // TextUtils.isEmpty checks only for zero length, so input made only of spaces passes.
            // The first empty field is toasted and stops the login, and the text reaches the
            // presenter untrimmed.
            if (TextUtils.isEmpty(mAccountEditText.getText())) {
                Toaster.toast(getString(R.string.string_login_enter_account_text));
                return;
            }
            if (TextUtils.isEmpty(mPasswordEditText.getText())) {
                Toaster.toast(getString(R.string.string_login_enter_password_text));
                return;
            }
            mLoginPresent.doLoginForEmail(mAccountEditText.getText().toString(), mPasswordEditText.getText().toString());
        }
    }

    /**
     * Resolved when the fragment is constructed, well before initPrivacy. The ClickableSpans read
     * it each time they are drawn.
     */
    int clickColor = ResUtil.getColor(R.color.color_f5a623);

    @Override
    public int getPageDef() {
        return 16;
    }

    /**
     * Taps are counted only when ChannelUtil.isNorelease is true. On the fourth counted tap the
     * counter resets and page 7 opens through the navigation proxy; on other channels taps are
     * neither counted nor acted on.
     */
    @OnClick(R2.id.textView)
    public void onClick() {
        if (ChannelUtil.isNorelease()) {
            count++;
            if (count == 4) {
                count = 0;
                UiNavDispatchProxy.shared().open(getContext(), 7, null);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built once per fragment instance, with this fragment as both of its
        // first two arguments. It is then registered with the base class through add.
        mLoginPresent = new LoginPresent(this, this, null);
        add(mLoginPresent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept in mView, so a later onCreateView returns the same layout
        // instead of inflating a new one.
        if (mView == null) {
            mView = inflater.inflate(R.layout.oversea_login_fragment_layout, container, false);
            unbinder = ButterKnife.bind(this, mView);
        }
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unbinder is set only after onCreateView has run, hence the null check. Unbinding
        // clears the bound fields and removes their click listeners.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Reports RESULT_OK to whoever started the host activity and then closes it. The null check
     * covers a fragment that is no longer attached.
     */
    @Override
    public void onLoginSucess() {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Left empty. Of the view callbacks, only onLoginSucess acts.
     */
    @Override
    public void onLoginResult(boolean success) {

    }

    @Override
    public void onSendVerificodeResult(boolean success) {

    }

    @Override
    public void onVerificationError() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentLanCode = LangHelper.getInstance().getCurrentLang();
        String[] langCodeList = getResources().getStringArray(R.array.language_code);
        String[] contryNameList = getResources().getStringArray(R.array.contry_name);
        String defaultCode = "en";
        int position = 0;
        int i = 0;
        boolean hasMatch = false;
        int indexOfDefault = 0;
        boolean hasDefault = false;
        // Scans for the current code, ignoring case, and remembers the first "en" seen before any
        // match. If there is no match, the "en" index is used, or 0 when "en" is absent. For
        // example, with codes {"zh","en","fr"} and current "de", position becomes 1.
        for (String countryCode : langCodeList) {
            if (countryCode.equalsIgnoreCase(currentLanCode)) {
                hasMatch = true;
                position = i;
                break;
            } else if (!hasDefault && defaultCode.equalsIgnoreCase(countryCode)) {
                hasDefault = true;
                indexOfDefault = i;
            }
            i++;
        }
        if (!hasMatch) {
            position = indexOfDefault;
        }
        // contry_name must run parallel to language_code and be at least as long, or this index
        // goes out of range.
        mTvLanguageName.setText(contryNameList[position]);
        // Runs after the views are bound, because initPrivacy writes to agmTxt.
        initPrivacy();
    }

    /**
     * The dialog opens with the label currently shown. On a choice, the label changes and
     * LangHelper switches language with its flag set to false. The lang_click event is recorded
     * when the dialog opens, whether or not a language is chosen.
     */
    @OnClick(R2.id.ll_language_wrapper)
    public void selectLanguage() {
        String languageName = mTvLanguageName.getText().toString();
        DialogChooseLanguage dialogChooseLanguage =
                new DialogChooseLanguage(getActivity(), languageName,
                        new DialogChooseLanguage.DialogLanguageCallback() {
                            @Override
                            public void onChoose(String country, String languageCode) {
                                mTvLanguageName.setText(country);
                                LangHelper.getInstance().changeLan(languageCode, getContext(), false);
                            }
                        });
        dialogChooseLanguage.show();
        new StatisticsRecoder().onEvent("lang_click").p("location", 0).record();
    }
}
