/*
 * Connects the login fragment's layout views to its fields and routes clicks on eleven of them to
 * fragment methods. The constructor looks up each view by id in `source`, casts it where a typed
 * field needs it, and assigns it to the fragment. For each clickable view it attaches a listener
 * that calls the matching fragment method and keeps that view in a private field. `unbind`
 * reverses this once: it clears the fragment's view fields, detaches every listener and drops the
 * stored views.
 */
package com.fentafen.me.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.me.R;

/**
 * Keeps the fragment and only the clickable views, because `unbind` needs them to detach
 * listeners; views that are only assigned to fragment fields are not kept here.
 */
public class UserLoginFragmentNew_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first `unbind`; `unbind` uses a null value to detect a
     * repeated call.
     */
    private UserLoginFragmentNew target;
    /**
     * These eleven view fields are written in the constructor and read only in `unbind`, so their
     * listeners can be removed after the fragment's references are gone.
     */
    private View qqView;
    private View wechatView;
    private View cancelInputView;
    private View backPageView;
    private View closePageView;
    private View clickTips1View;
    private View weiboView;
    private View loginView;
    private View countIdBtnView;
    private View clickTips2View;
    private View sendCodeView;

    /**
     * Must run on the UI thread, since it touches views. `findRequiredView` fails when an id is
     * absent from `source`, and its description string (field and method names) is used for that
     * error, so a layout missing any of these ids stops binding.
     */
    @UiThread
    public UserLoginFragmentNew_ViewBinding(final UserLoginFragmentNew userLoginFragmentNew, View source) {
        this.target = userLoginFragmentNew;
        userLoginFragmentNew.userLoginTitleTv = Utils.findRequiredViewAsType(source, R.id.user_login_title_tv, "field 'userLoginTitleTv'", TextView.class);
        // One lookup serves two purposes: the view is cast into the fragment field and also gets
        // the click listener, so the field and the listener always refer to the same view.
        View view = Utils.findRequiredView(source, R.id.iv_nav_close_page, "field 'ivNavClosePage' and method 'closeLoginPage'");
        userLoginFragmentNew.ivNavClosePage = Utils.castView(view, R.id.iv_nav_close_page, "field 'ivNavClosePage'", ImageView.class);
        this.closePageView = view;
        // Each anonymous listener captures `userLoginFragmentNew`, so the view holds a reference
        // to the fragment until `unbind` removes the listener. The debouncing base class filters
        // out a click that arrives while an earlier one is still being handled, so a quick double
        // tap leads to one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                userLoginFragmentNew.closeLoginPage();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_nav_back_page, "field 'ivNavBackPage' and method 'navBack'");
        userLoginFragmentNew.ivNavBackPage = Utils.castView(view, R.id.iv_nav_back_page, "field 'ivNavBackPage'", ImageView.class);
        this.backPageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                userLoginFragmentNew.navBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_input_btn, "field 'cancelInputBtn' and method 'onInputCanceled'");
        userLoginFragmentNew.cancelInputBtn = Utils.castView(view, R.id.cancel_input_btn, "field 'cancelInputBtn'", FrameLayout.class);
        this.cancelInputView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                userLoginFragmentNew.onInputCanceled();
            }
        });
        // `countCode` has no click handler, so it is bound by a direct typed lookup and not stored
        // in this class.
        userLoginFragmentNew.countCode = Utils.findRequiredViewAsType(source, R.id.count_code, "field 'countCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.send_code_btn, "field 'sendCodeBtn' and method 'onClickFetchVerificode'");
        userLoginFragmentNew.sendCodeBtn = Utils.castView(view, R.id.send_code_btn, "field 'sendCodeBtn'", TextView.class);
        this.sendCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                userLoginFragmentNew.onClickFetchVerificode();
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_login, "field 'mineLogin' and method 'doLogin'");
        userLoginFragmentNew.mineLogin = Utils.castView(view, R.id.mine_login, "field 'mineLogin'", Button.class);
        this.loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                userLoginFragmentNew.doLogin();
            }
        });
        userLoginFragmentNew.topTips1 = Utils.findRequiredViewAsType(source, R.id.tips2, "field 'topTips1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.click_tips1, "field 'clickTips1' and method 'onClickTips'");
        userLoginFragmentNew.clickTips1 = Utils.castView(view, R.id.click_tips1, "field 'clickTips1'", TextView.class);
        this.clickTips1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                userLoginFragmentNew.onClickTips();
            }
        });
        // These two groups are kept as plain `View` with no cast, so the layout may use any view
        // type for these ids.
        userLoginFragmentNew.bindPhoneGroup = Utils.findRequiredView(source, R.id.phone_code_container, "field 'bindPhoneGroup'");
        userLoginFragmentNew.thirdLoginGroup = Utils.findRequiredView(source, R.id.third_login_group, "field 'thirdLoginGroup'");
        view = Utils.findRequiredView(source, R.id.count_id_btn, "field 'countIdBtn' and method 'onClickPhoneInputArea'");
        userLoginFragmentNew.countIdBtn = Utils.castView(view, R.id.count_id_btn, "field 'countIdBtn'", TextView.class);
        this.countIdBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                userLoginFragmentNew.onClickPhoneInputArea();
            }
        });
        userLoginFragmentNew.countId = Utils.findRequiredViewAsType(source, R.id.count_id, "field 'countId'", EditText.class);
        // This view, like the three below, only triggers a method and has no fragment field, so
        // this class holds the only reference to it.
        view = Utils.findRequiredView(source, R.id.click_tips2, "method 'onClickQuestion'");
        this.clickTips2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                userLoginFragmentNew.onClickQuestion();
            }
        });
        // The three social buttons map in order: `wechat` to `thirdLogin1`, `qq` to `thirdLogin2`,
        // `weibo` to `thirdLogin3`.
        view = Utils.findRequiredView(source, R.id.wechat, "method 'thirdLogin1'");
        this.wechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                userLoginFragmentNew.thirdLogin1();
            }
        });
        view = Utils.findRequiredView(source, R.id.qq, "method 'thirdLogin2'");
        this.qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                userLoginFragmentNew.thirdLogin2();
            }
        });
        view = Utils.findRequiredView(source, R.id.weibo, "method 'thirdLogin3'");
        this.weiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                userLoginFragmentNew.thirdLogin3();
            }
        });
    }

    /**
     * Subclasses that override this must call it, or the fragment fields and listeners stay bound.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserLoginFragmentNew userLoginFragmentNew = this.target;
        if (userLoginFragmentNew != null) {
            // Clearing `target` first makes the call one-shot: the next call finds null and
            // throws.
            this.target = null;
            // Nulling each field stops the fragment from holding views after its layout is gone.
            // After this the fragment must not use these fields until a new binding is made.
            userLoginFragmentNew.userLoginTitleTv = null;
            userLoginFragmentNew.ivNavClosePage = null;
            userLoginFragmentNew.ivNavBackPage = null;
            userLoginFragmentNew.cancelInputBtn = null;
            userLoginFragmentNew.countCode = null;
            userLoginFragmentNew.sendCodeBtn = null;
            userLoginFragmentNew.mineLogin = null;
            userLoginFragmentNew.topTips1 = null;
            userLoginFragmentNew.clickTips1 = null;
            userLoginFragmentNew.bindPhoneGroup = null;
            userLoginFragmentNew.thirdLoginGroup = null;
            userLoginFragmentNew.countIdBtn = null;
            userLoginFragmentNew.countId = null;
            // Setting the listener to null breaks the view → listener → fragment reference chain
            // before the stored view is dropped.
            this.closePageView.setOnClickListener(null);
            this.closePageView = null;
            this.backPageView.setOnClickListener(null);
            this.backPageView = null;
            this.cancelInputView.setOnClickListener(null);
            this.cancelInputView = null;
            this.sendCodeView.setOnClickListener(null);
            this.sendCodeView = null;
            this.loginView.setOnClickListener(null);
            this.loginView = null;
            this.clickTips1View.setOnClickListener(null);
            this.clickTips1View = null;
            this.countIdBtnView.setOnClickListener(null);
            this.countIdBtnView = null;
            this.clickTips2View.setOnClickListener(null);
            this.clickTips2View = null;
            this.wechatView.setOnClickListener(null);
            this.wechatView = null;
            this.qqView.setOnClickListener(null);
            this.qqView = null;
            this.weiboView.setOnClickListener(null);
            this.weiboView = null;
            return;
        }
        // Reached only when `unbind` is called after a previous call has already cleared `target`.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
