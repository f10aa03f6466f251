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
 * Binds the fragment's views by id and wires each click to its handler. unbind clears every field
 * and listener set here.
 */
public class UserLoginFragmentNew_ViewBinding implements Unbinder {
    private UserLoginFragmentNew target;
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

    @UiThread
    public UserLoginFragmentNew_ViewBinding(final UserLoginFragmentNew userLoginFragmentNew, View view) {
        this.target = userLoginFragmentNew;
        userLoginFragmentNew.userLoginTitleTv = Utils.findRequiredViewAsType(view, R.id.user_login_title_tv, "field 'userLoginTitleTv'", TextView.class);
        int i = R.id.iv_nav_close_page;
        // findRequiredView throws rather than returning null, and the description names both the
        // field and the method so the error shows which binding needed the view.
        View findRequiredView = Utils.findRequiredView(view, i, "field 'ivNavClosePage' and method 'closeLoginPage'");
        userLoginFragmentNew.ivNavClosePage = Utils.castView(findRequiredView, i, "field 'ivNavClosePage'", ImageView.class);
        this.closePageView = findRequiredView;
        // DebouncingOnClickListener ignores further debounced clicks until the main thread
        // re-enables them, so a double tap runs the handler once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                userLoginFragmentNew.closeLoginPage();
            }
        });
        int i2 = R.id.iv_nav_back_page;
        View findRequiredView2 = Utils.findRequiredView(view, i2, "field 'ivNavBackPage' and method 'navBack'");
        userLoginFragmentNew.ivNavBackPage = Utils.castView(findRequiredView2, i2, "field 'ivNavBackPage'", ImageView.class);
        this.backPageView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                userLoginFragmentNew.navBack();
            }
        });
        int i3 = R.id.cancel_input_btn;
        View findRequiredView3 = Utils.findRequiredView(view, i3, "field 'cancelInputBtn' and method 'onInputCanceled'");
        userLoginFragmentNew.cancelInputBtn = Utils.castView(findRequiredView3, i3, "field 'cancelInputBtn'", FrameLayout.class);
        this.cancelInputView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                userLoginFragmentNew.onInputCanceled();
            }
        });
        userLoginFragmentNew.countCode = Utils.findRequiredViewAsType(view, R.id.count_code, "field 'countCode'", EditText.class);
        int i4 = R.id.send_code_btn;
        View findRequiredView4 = Utils.findRequiredView(view, i4, "field 'sendCodeBtn' and method 'onClickFetchVerificode'");
        userLoginFragmentNew.sendCodeBtn = Utils.castView(findRequiredView4, i4, "field 'sendCodeBtn'", TextView.class);
        this.sendCodeView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                userLoginFragmentNew.onClickFetchVerificode();
            }
        });
        int i5 = R.id.mine_login;
        View findRequiredView5 = Utils.findRequiredView(view, i5, "field 'mineLogin' and method 'doLogin'");
        userLoginFragmentNew.mineLogin = Utils.castView(findRequiredView5, i5, "field 'mineLogin'", Button.class);
        this.loginView = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                userLoginFragmentNew.doLogin();
            }
        });
        // The tips2 view backs the field named topTips1.
        userLoginFragmentNew.topTips1 = Utils.findRequiredViewAsType(view, R.id.tips2, "field 'topTips1'", TextView.class);
        int i6 = R.id.click_tips1;
        View findRequiredView6 = Utils.findRequiredView(view, i6, "field 'clickTips1' and method 'onClickTips'");
        userLoginFragmentNew.clickTips1 = Utils.castView(findRequiredView6, i6, "field 'clickTips1'", TextView.class);
        this.clickTips1View = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                userLoginFragmentNew.onClickTips();
            }
        });
        userLoginFragmentNew.bindPhoneGroup = Utils.findRequiredView(view, R.id.phone_code_container, "field 'bindPhoneGroup'");
        userLoginFragmentNew.thirdLoginGroup = Utils.findRequiredView(view, R.id.third_login_group, "field 'thirdLoginGroup'");
        int i7 = R.id.count_id_btn;
        View findRequiredView7 = Utils.findRequiredView(view, i7, "field 'countIdBtn' and method 'onClickPhoneInputArea'");
        userLoginFragmentNew.countIdBtn = Utils.castView(findRequiredView7, i7, "field 'countIdBtn'", TextView.class);
        this.countIdBtnView = findRequiredView7;
        findRequiredView7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                userLoginFragmentNew.onClickPhoneInputArea();
            }
        });
        userLoginFragmentNew.countId = Utils.findRequiredViewAsType(view, R.id.count_id, "field 'countId'", EditText.class);
        // Views bound only for clicks have no fragment field. This covers click_tips2 and the
        // three third-party buttons, and only their view is kept here for unbind.
        View findRequiredView8 = Utils.findRequiredView(view, R.id.click_tips2, "method 'onClickQuestion'");
        this.clickTips2View = findRequiredView8;
        findRequiredView8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                userLoginFragmentNew.onClickQuestion();
            }
        });
        View findRequiredView9 = Utils.findRequiredView(view, R.id.wechat, "method 'thirdLogin1'");
        this.wechatView = findRequiredView9;
        findRequiredView9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                userLoginFragmentNew.thirdLogin1();
            }
        });
        View findRequiredView10 = Utils.findRequiredView(view, R.id.qq, "method 'thirdLogin2'");
        this.qqView = findRequiredView10;
        findRequiredView10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                userLoginFragmentNew.thirdLogin2();
            }
        });
        View findRequiredView11 = Utils.findRequiredView(view, R.id.weibo, "method 'thirdLogin3'");
        this.weiboView = findRequiredView11;
        findRequiredView11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                userLoginFragmentNew.thirdLogin3();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserLoginFragmentNew userLoginFragmentNew = this.target;
        // A second call finds target null and throws. That is why the fragment must unbind each
        // Unbinder from ButterKnife.bind exactly once.
        if (userLoginFragmentNew != null) {
            this.target = null;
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
            // Removing the listeners stops the views from holding the fragment through the handler
            // closures.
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
        throw new IllegalStateException("Bindings already cleared.");
    }
}
