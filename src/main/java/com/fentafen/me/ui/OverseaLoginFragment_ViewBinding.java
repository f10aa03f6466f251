/*
 * Binds OverseaLoginFragment to its root view in the ButterKnife way. The constructor writes four
 * views into the fragment's fields and gives six views debounced click listeners that call the
 * fragment's handlers. unbind undoes both steps and may run only once per instance. The fragment
 * creates this binding through ButterKnife.bind in onCreateView and calls unbind in onDestroy.
 */
package com.fentafen.me.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.me.R;

public class OverseaLoginFragment_ViewBinding implements Unbinder {
    private OverseaLoginFragment target;

    /**
     * These references are kept only so that unbind can remove the listeners it set.
     */
    private View viewTextView;
    private View viewLanguageWrapper;
    private View viewFacebookBlock;
    private View viewGoogleBlock;
    private View viewBtnLogin;
    private View viewClosePage;

    @UiThread
    public OverseaLoginFragment_ViewBinding(final OverseaLoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or has the wrong
        // type. The quoted string names the field in that error.
        target.mTvLanguageName = Utils.findRequiredViewAsType(source, R.id.tv_language_name, "field 'mTvLanguageName'", TextView.class);
        target.agmTxt = Utils.findRequiredViewAsType(source, R.id.ll_policy_wrapper, "field 'agmTxt'", TextView.class);
        target.mAccountEditText = Utils.findRequiredViewAsType(source, R.id.id_account_edittext, "field 'mAccountEditText'", EditText.class);
        target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.id_password_edittext, "field 'mPasswordEditText'", EditText.class);
        // DebouncingOnClickListener drops clicks that come in quick succession, so fast taps on
        // this view reach onClick fewer times than they are made.
        view = Utils.findRequiredView(source, R.id.textView, "method 'onClick'");
        viewTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        // Opens the language dialog through selectLanguage.
        view = Utils.findRequiredView(source, R.id.ll_language_wrapper, "method 'selectLanguage'");
        viewLanguageWrapper = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectLanguage();
            }
        });
        // The Facebook block, the Google block and the login button all call login with the
        // clicked view. The fragment then tells them apart by id.
        view = Utils.findRequiredView(source, R.id.ll_login_facebook_block, "method 'login'");
        viewFacebookBlock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.login(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_login_google_block, "method 'login'");
        viewGoogleBlock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.login(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_btn_login, "method 'login'");
        viewBtnLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.login(view);
            }
        });
        // The close button finishes the host activity through closePage.
        view = Utils.findRequiredView(source, R.id.btn_close_page, "method 'closePage'");
        viewClosePage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closePage();
            }
        });
    }

    @Override
    public void unbind() {
        OverseaLoginFragment target = this.target;
        // A second unbind throws. Clearing target first marks this binding as used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the bound fields so the fragment holds no views after its destruction.
        target.mTvLanguageName = null;
        target.agmTxt = null;
        target.mAccountEditText = null;
        target.mPasswordEditText = null;

        // Removing each listener drops the views' references to the fragment, which the anonymous
        // listeners capture.
        viewTextView.setOnClickListener(null);
        viewTextView = null;
        viewLanguageWrapper.setOnClickListener(null);
        viewLanguageWrapper = null;
        viewFacebookBlock.setOnClickListener(null);
        viewFacebookBlock = null;
        viewGoogleBlock.setOnClickListener(null);
        viewGoogleBlock = null;
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewClosePage.setOnClickListener(null);
        viewClosePage = null;
    }
}
