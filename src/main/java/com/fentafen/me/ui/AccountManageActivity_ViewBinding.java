/*
 * Connects AccountManageActivity's view fields and click methods to its layout: each view is
 * looked up by id in the source view and stored in the activity's field. The four tappable rows
 * get listeners that call the matching bindOrUnbind method. Those four row views are also kept
 * here so that unbind can detach their listeners later. findRequiredView and
 * findRequiredViewAsType fail when an id is absent or the view has the wrong type, and the quoted
 * descriptions name the field or method in that error.
 */
package com.fentafen.me.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelteno.view.SimpleCommNavUi;
import com.fentafen.me.R;

public class AccountManageActivity_ViewBinding implements Unbinder {
    private AccountManageActivity target;
    private View phoneBindView;
    private View sinaBindView;
    private View qqBindView;
    private View wechatBindView;

    /**
     * Uses the window's decor view as the lookup root, so it only finds the views once
     * setContentView has run.
     */
    @UiThread
    public AccountManageActivity_ViewBinding(AccountManageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountManageActivity_ViewBinding(final AccountManageActivity target, View source) {
        this.target = target;
        target.mCommonNavUi = Utils.findRequiredViewAsType(source, R.id.common_nav_ui, "field 'mCommonNavUi'", SimpleCommNavUi.class);
        target.accountManagePhoneBindTip = Utils.findRequiredViewAsType(source, R.id.account_manage_phone_bind_tip, "field 'accountManagePhoneBindTip'", TextView.class);
        target.accountManageWechatBindTip = Utils.findRequiredViewAsType(source, R.id.account_manage_wechat_bind_tip, "field 'accountManageWechatBindTip'", TextView.class);
        target.accountManageQqBindTip = Utils.findRequiredViewAsType(source, R.id.account_manage_qq_bind_tip, "field 'accountManageQqBindTip'", TextView.class);
        target.accountManageSinaBindTip = Utils.findRequiredViewAsType(source, R.id.account_manage_sina_bind_tip, "field 'accountManageSinaBindTip'", TextView.class);
        // The phone row is both a field and a click target, so one lookup fills the activity field
        // and this binding's own reference.
        View view = Utils.findRequiredView(source, R.id.account_manage_phone_bind_ly, "field 'bindPhoneGroup' and method 'bindOrUnbindPhone'");
        target.bindPhoneGroup = view;
        this.phoneBindView = view;
        // DebouncingOnClickListener drops clicks that follow another too quickly, so a double tap
        // opens only one dialog or flow.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindOrUnbindPhone();
            }
        });
        target.thirdBindTitle = Utils.findRequiredView(source, R.id.third_bind_title, "field 'thirdBindTitle'");
        // The wechat, qq and sina rows have no activity field; only this binding holds them, so
        // that unbind can reach them.
        view = Utils.findRequiredView(source, R.id.account_manage_wechat_bind_ly, "method 'bindOrUnbindWechat'");
        this.wechatBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindOrUnbindWechat();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_manage_qq_bind_ly, "method 'bindOrUnbindQQ'");
        this.qqBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindOrUnbindQQ();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_manage_sina_bind_ly, "method 'bindOrUnbindSina'");
        this.sinaBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindOrUnbindSina();
            }
        });
    }

    /**
     * A second call throws IllegalStateException because target is already null. Clearing the
     * fields and listeners drops the references that the views and listeners hold back to the
     * activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        AccountManageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mCommonNavUi = null;
        target.accountManagePhoneBindTip = null;
        target.accountManageWechatBindTip = null;
        target.accountManageQqBindTip = null;
        target.accountManageSinaBindTip = null;
        target.bindPhoneGroup = null;
        target.thirdBindTitle = null;
        this.phoneBindView.setOnClickListener(null);
        this.phoneBindView = null;
        this.wechatBindView.setOnClickListener(null);
        this.wechatBindView = null;
        this.qqBindView.setOnClickListener(null);
        this.qqBindView = null;
        this.sinaBindView.setOnClickListener(null);
        this.sinaBindView = null;
    }
}
