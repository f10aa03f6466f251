/*
 * Hosts OverseaLoginFragment on a full screen. onCreate sets the window flags, inflates and binds
 * the layout, and reads the launch extras. It then places the fragment in fl_login_container and
 * finally sends an entry statistic. Activity results are passed on to ThirdPlatformApi, so
 * third-party authorization started from the fragment gets its answer. LoginOperateCallback is
 * implemented with fixed answers: false, null or no action.
 */
package com.fentafen.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fentafen.commonbusiness.base.BaseRxActivity;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.me.R;
import com.fentafen.me.R2;
import com.fentafen.me.login.LoginOperateCallback;
import com.fentafen.social.base.ThirdPlatformApi;
import com.fentafen.utils.logger.DebugLog;

import java.util.HashMap;

/**
 * 海外版用户登录入口，外部可通过 Intent 传入登录来源
 */

public class OverseaUserLoginActivity extends BaseRxActivity implements LoginOperateCallback {

    /**
     * 用户登录所属业务的 Intent key
     */
    public static final String FLAG_USER_BUSINESS = "flag_user_business";

    /**
     * 默认的登录业务标记
     */
    public static final int FLAG_USER_BUSINESS_FOR_LOGIN = 358;

    @BindView(R2.id.fl_login_container)
    FrameLayout mFlContainer;

    /**
     * Tag for the login fragment inside the FragmentManager.
     */
    private static final String TAG_OVERSEA_LOGIN_FRAGMENT = "overseaFragmentTag";
    String mPhoneNumber;
    String mLastVerificationCode;

    String mLoginFromSource;
    int mFlagUserBusiness;
    String mExtraParamForThirdPart;
    private Unbinder mBind;

    /**
     * Records the entry only when the business flag equals FLAG_USER_BUSINESS_FOR_LOGIN. That
     * value is also the default when the extra is missing. A missing source extra puts null into
     * the map, and initData must run first.
     */
    private void deliverStatistics() {
        if (OverseaUserLoginActivity.FLAG_USER_BUSINESS_FOR_LOGIN == mFlagUserBusiness) {
            HashMap<String, String> map = new HashMap<>();
            map.put("fromSource", mLoginFromSource);
            Statistics.onEventDeliverForAll("user_login_enter_view", map);
            DebugLog.e(TAG, "onEventFromSource : " + mLoginFromSource);
        }
    }

    @Override
    protected int getPageDef() {
        return 16;
    }

    protected void initData() {
        if (getIntent() != null) {
            // getStringExtra returns null when extra_login_from_source was not supplied.
            mLoginFromSource = (getIntent() == null ? "Unknow" : getIntent().getStringExtra("extra_login_from_source"));
            // If the extra is absent, this falls back to FLAG_USER_BUSINESS_FOR_LOGIN, which makes
            // deliverStatistics fire.
            mFlagUserBusiness = getIntent().getIntExtra(FLAG_USER_BUSINESS, FLAG_USER_BUSINESS_FOR_LOGIN);
            mExtraParamForThirdPart = getIntent().getStringExtra("extra_param_for_third_part");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on after super, which hands it to the fragments. The third-party
        // platform layer then completes any authorization it started.
        ThirdPlatformApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    protected void initViews() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // When the activity is recreated, onCreate runs initViews again. replace, rather than add,
        // swaps out any fragment restored into the container, so two login fragments never stack.
        transaction.replace(R.id.fl_login_container,
                OverseaLoginFragment.newInstance(),
                TAG_OVERSEA_LOGIN_FRAGMENT);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, and the window is then stretched to
        // match the parent in both directions.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_oversea_login_layout);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Order matters: binding makes mFlContainer available, initData fills the fields that
        // deliverStatistics reads, and initViews commits the fragment.
        mBind = ButterKnife.bind(this);
        initData();
        initViews();
        deliverStatistics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mBind) {
            mBind.unbind();
        }
    }

    /**
     * None of the phone or verification flows apply to this screen, so each of these checks
     * answers false and the phone and code storage methods are empty.
     */
    @Override
    public boolean isChangePhoneAndHaveNotEnterNewPhoneHere() {
        return false;
    }

    @Override
    public void goBack() {

    }

    @Override
    public boolean isJustVerifyCodeHere() {
        return false;
    }

    @Override
    public void onSavedPhoneNumber(String phoneNumber) {

    }

    @Override
    public boolean isJustChangePhoneHere() {
        return false;
    }

    @Override
    public String getSavedPhoneNumber() {
        return null;
    }

    @Override
    public void onSavedLastVerificationCode(String code) {

    }

    @Override
    public String getLastVerificationCode() {
        return null;
    }


    @Override
    public boolean isJustUnBindPhoneHere() {
        return false;
    }

    @Override
    public boolean isJustBindPhoneHere() {
        return false;
    }

    @Override
    public boolean isLoginPhoneHere() {
        return false;
    }

    @Override
    public void showNextPage() {

    }

    @Override
    public boolean isJustUnbindThirdPartHere() {
        return false;
    }

    @Override
    public void closeLoginPage(boolean jump2MainTab) {

    }

    @Override
    public String getExtraParamForThirdPartWay() {
        return null;
    }

    @Override
    public String getLoginFromPageSource() {
        return null;
    }

    /**
     * Every close, including the ones the fragment triggers, plays bottom_exit as the exit
     * animation with no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.bottom_exit);
    }
}
