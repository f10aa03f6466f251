/*
 * Account management screen: it shows the bound phone number and the state of three third-party
 * accounts, and turns a tap on each row into a bind, unbind or change flow run by UserImpl.
 * onCreate binds the views and calls initData, which caches the current user's basic and privacy
 * objects and fills the rows through refreshBindInfo. Results come back two ways: onActivityResult
 * hands them to LoginResultDispatcher, and AccountBindChangedEvent triggers a refresh of the rows.
 * The two unbind rules depend on each other: the phone can only be removed while a third-party
 * account is bound, and a third-party account only while a phone is bound.
 */
package com.fentafen.me.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelteno.view.SimpleCommNavUi;
import com.fentafen.commonbusiness.base.SwipeActivity;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.eventbus.AccountBindChangedEvent;
import com.fentafen.commonbusiness.flavors.FlavorConfig;
import com.fentafen.commonbusiness.model.AccountBindingWrap;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserPrivacy;
import com.fentafen.commonbusiness.ui.DialogHelper;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.me.LoginResultDispatcher;
import com.fentafen.me.R;
import com.fentafen.utils.device.DeviceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountManageActivity extends SwipeActivity implements SimpleCommNavUi.IOnBackPressed {
    private static final String TAG = "AccountManageActivity";
    /**
     * Re-read from the current user on every refreshBindInfo; the click handlers treat a null
     * wrapper, or a null bean for a service, as not bound.
     */
    AccountBindingWrap accountBindingWrap;
    @BindView(R.id.account_manage_phone_bind_tip)
    TextView accountManagePhoneBindTip;
    @BindView(R.id.account_manage_qq_bind_tip)
    TextView accountManageQqBindTip;
    @BindView(R.id.account_manage_sina_bind_tip)
    TextView accountManageSinaBindTip;
    @BindView(R.id.account_manage_wechat_bind_tip)
    TextView accountManageWechatBindTip;
    @BindView(R.id.account_manage_phone_bind_ly)
    View bindPhoneGroup;
    @BindView(R.id.common_nav_ui)
    SimpleCommNavUi mCommonNavUi;
    @BindView(R.id.third_bind_title)
    View thirdBindTitle;
    UserBasic userBasic;
    /**
     * Captured once in initData and not re-read by refreshBindInfo; while it is null, a tap on the
     * phone row does nothing and the phone tip keeps its layout text.
     */
    UserPrivacy userPrivacy;

    @Override
    protected int getPageDef() {
        return 0;
    }

    /**
     * Runs on the main thread because refreshBindInfo writes to the tip views; the event's content
     * is ignored and the rows are rebuilt from UserManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChangedEvent(AccountBindChangedEvent accountChangedEvent) {
        refreshBindInfo();
    }

    /**
     * Serves both the system back key and the navigation bar's back button registered in initData;
     * either one just closes the screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * With a phone on record this opens a choice dialog whose first listener tries to unbind and
     * whose second starts a phone change; with an empty phone it starts the bind flow directly.
     */
    @OnClick({R.id.account_manage_phone_bind_ly})
    public void bindOrUnbindPhone() {
        if (this.userPrivacy != null) {
            if (!TextUtils.isEmpty(this.userPrivacy.getPhone())) {
                DialogHelper.showChoiceDialog(this, null, getString(R.string.account_manage_has_binded_phone_tip, this.userPrivacy.getPhone()), getString(R.string.common_dialog_cancel), getString(R.string.str_0017), getString(R.string.account_manage_changed_phone_tip), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // the phone can only be unbound while a third-party account stays bound
                        if (AccountManageActivity.this.accountBindingWrap == null || (AccountManageActivity.this.accountBindingWrap.getWxBindBean() == null && AccountManageActivity.this.accountBindingWrap.getQqBindBean() == null && AccountManageActivity.this.accountBindingWrap.getSinaBindBean() == null)) {
                            // A null wrapper, or no third-party bean at all, shows a notice with
                            // only a confirm button instead of unbinding.
                            DialogHelper.showConfirmDialog(AccountManageActivity.this, AccountManageActivity.this.getString(R.string.mine_unbind_failure), AccountManageActivity.this.getString(R.string.common_dialog_confirm), "", null, null);
                        } else {
                            UserImpl.getInstance().unbindPhone(AccountManageActivity.this);
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AccountManageActivity.this.changePhone();
                        EventTracker.trackEvent("tel_binding_account");
                    }
                }, null, null, true);
            } else {
                UserImpl.getInstance().bindPhone(this, null);
            }
        }
    }

    @OnClick({R.id.account_manage_wechat_bind_ly})
    public void bindOrUnbindWechat() {
        // A row counts as bound only when its bean has a non-empty nickname, so a bean with an
        // empty nickname sends the tap to the bind flow. The type code is "1" here, "2" for the qq
        // row and "3" for the sina row, and both flows take the same code.
        if (this.accountBindingWrap != null && this.accountBindingWrap.getWxBindBean() != null && !TextUtils.isEmpty(this.accountBindingWrap.getWxBindBean().getNickName())) {
            showUnbindDialog("1");
        } else {
            bindAccount("1");
        }
    }

    @OnClick({R.id.account_manage_qq_bind_ly})
    public void bindOrUnbindQQ() {
        if (this.accountBindingWrap != null && this.accountBindingWrap.getQqBindBean() != null && !TextUtils.isEmpty(this.accountBindingWrap.getQqBindBean().getNickName())) {
            showUnbindDialog("2");
        } else {
            bindAccount("2");
        }
    }

    @OnClick({R.id.account_manage_sina_bind_ly})
    public void bindOrUnbindSina() {
        if (this.accountBindingWrap != null && this.accountBindingWrap.getSinaBindBean() != null && !TextUtils.isEmpty(this.accountBindingWrap.getSinaBindBean().getNickName())) {
            showUnbindDialog("3");
        } else {
            bindAccount("3");
        }
    }

    /**
     * The superclass runs first, then every result, whatever its request code, is passed to
     * LoginResultDispatcher together with this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginResultDispatcher.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * The layout must be set before ButterKnife.bind looks the views up, and initData needs the
     * bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_account_manage_activity);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * With a phone bound, a confirm dialog runs unbindThirdPartAccount with the given type code.
     * Otherwise the dialog offers to bind a phone and reroutes into bindOrUnbindPhone, which
     * starts bindPhone because the phone is empty; if userPrivacy is null, that button does
     * nothing.
     */
    private void showUnbindDialog(final String unbindType) {
        // unbinding a third-party account requires a bound phone
        if (this.userPrivacy != null && !TextUtils.isEmpty(this.userPrivacy.getPhone())) {
            DialogHelper.showConfirmDialog(this, getString(R.string.mine_confirm_action), getString(R.string.str_0017), getString(R.string.common_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UserImpl.getInstance().unbindThirdPartAccount(AccountManageActivity.this, unbindType);
                }
            }, null);
        } else {
            DialogHelper.showConfirmDialog(this, getString(R.string.mine_unbind_failure_tip), getString(R.string.account_manage_bind_phone), getString(R.string.common_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AccountManageActivity.this.bindOrUnbindPhone();
                }
            }, null);
        }
    }

    private void bindAccount(String bindType) {
        UserImpl.getInstance().bindThirdPartAccount(this, bindType);
    }

    /**
     * Each service tip shows the bean's nickname when the bean exists, and the not-bound text
     * otherwise; for example, a null wrapper sets all three service tips to that text.
     */
    private void refreshBindInfo() {
        this.accountBindingWrap = UserManager.getInstance().getCurrentUser().getAccountBindingWrap();
        if (this.userPrivacy != null) {
            this.accountManagePhoneBindTip.setText(!TextUtils.isEmpty(this.userPrivacy.getPhone()) ? this.userPrivacy.getPhone() : getString(R.string.account_manage_not_binded_tip));
        }
        this.accountManageWechatBindTip.setText((this.accountBindingWrap == null || this.accountBindingWrap.getWxBindBean() == null) ? getString(R.string.account_manage_not_binded_tip) : this.accountBindingWrap.getWxBindBean().getNickName());
        this.accountManageQqBindTip.setText((this.accountBindingWrap == null || this.accountBindingWrap.getQqBindBean() == null) ? getString(R.string.account_manage_not_binded_tip) : this.accountBindingWrap.getQqBindBean().getNickName());
        this.accountManageSinaBindTip.setText((this.accountBindingWrap == null || this.accountBindingWrap.getSinaBindBean() == null) ? getString(R.string.account_manage_not_binded_tip) : this.accountBindingWrap.getSinaBindBean().getNickName());
    }

    private void changePhone() {
        UserImpl.getInstance().changeBindPhone(this);
    }

    /**
     * The title and back listener are set before the user check, so they are in place even if the
     * screen closes at once. Without a current user or its basic info, the method finishes and
     * returns, leaving userBasic, userPrivacy and the tips unset.
     */
    protected void initData() {
        if (this.mCommonNavUi != null) {
            this.mCommonNavUi.setTitle(R.string.mine_setting_account_manage);
            this.mCommonNavUi.setOnBackPressedListener(this);
        }
        DeviceUtils.applyStatusBarStyle(this, true);
        if (UserManager.getInstance().getCurrentUser() == null || UserManager.getInstance().getCurrentUser().getUserBasic() == null) {
            finish();
            return;
        }
        this.userBasic = UserManager.getInstance().getCurrentUser().getUserBasic();
        this.userPrivacy = UserManager.getInstance().getCurrentUser().getUserPravicy();
        refreshBindInfo();
        // Hides the phone row and the third-party section title.
        if (FlavorConfig.getInstance().shouldHideBinding()) {
            // Only the phone row and the section title are hidden; the three third-party rows stay
            // visible and clickable.
            this.bindPhoneGroup.setVisibility(View.GONE);
            this.thirdBindTitle.setVisibility(View.GONE);
        }
    }
}
