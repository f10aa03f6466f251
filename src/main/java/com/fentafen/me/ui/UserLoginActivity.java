/*
 * Runs the phone-account screen as a pager of UserLoginFragmentNew pages, for login or for
 * binding, unbinding, changing or verifying a phone, or unbinding a third-party account. onCreate
 * must call initData before initView, because initView reads the loginStrategy that initData sets.
 * initView builds one or two pages, depending on the stored user info. Through
 * LoginOperateCallback, the pages read the mode, keep the typed phone number and verification code
 * here, move between pages and close the screen. Activity results go to the third-party login
 * helper and then to the visible page.
 */
package com.fentafen.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentafen.commonbusiness.base.BaseRxActivity;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.me.R;
import com.fentafen.me.R2;
import com.fentafen.me.UmengApi;
import com.fentafen.me.login.LoginOperateCallback;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UserLoginActivity extends BaseRxActivity implements LoginOperateCallback {
    private static final String TAG = "UmengApi";

    /**
     * Intent extra key for an int that selects one of the modes below; when it is absent, initData
     * falls back to login.
     */
    public final static String FLAG_USER_BUSINESS = "flag_user_business";
    public final static int FLAG_USER_BUSINESS_FOR_LOGIN = 0x166;
    public final static int FLAG_USER_BUSINESS_FOR_BIND_PHONE = 0x167;
    public final static int FLAG_USER_BUSINESS_FOR_UNBIND_PHONE = 0x168;
    public final static int FLAG_USER_BUSINESS_FOR_CHANGE_PHONE = 0x169;
    public final static int FLAG_USER_BUSINESS_FOR_VERIFICATION = 0x16a;
    public final static int FLAG_USER_BUSINESS_FOR_UNBIND_THIRD_PART = 0x16b;

    @Override
    public boolean isLoginPhoneHere() {
        // mFlagUserBusiness is set once in initData, and each of these checks compares it with a
        // single constant.
        return FLAG_USER_BUSINESS_FOR_LOGIN == mFlagUserBusiness;
    }

    @Override
    public boolean isJustBindPhoneHere() {
        return FLAG_USER_BUSINESS_FOR_BIND_PHONE == mFlagUserBusiness;
    }

    @Override
    public boolean isJustUnBindPhoneHere() {
        return FLAG_USER_BUSINESS_FOR_UNBIND_PHONE == mFlagUserBusiness;
    }

    @Override
    public boolean isJustChangePhoneHere() {
        return FLAG_USER_BUSINESS_FOR_CHANGE_PHONE == mFlagUserBusiness;
    }

    @Override
    public boolean isJustVerifyCodeHere() {
        return FLAG_USER_BUSINESS_FOR_VERIFICATION == mFlagUserBusiness;
    }

    @Override
    public boolean isChangePhoneAndHaveNotEnterNewPhoneHere() {
        // True in change-phone mode while the saved number still equals the account's number.
        // initView copies the account phone into mPhoneNumber, so with account phone 13800000000
        // this stays true until a page stores a different number through onSavedPhoneNumber.
        return isJustChangePhoneHere() && PvUserInfo.getInstance().getInfo() != null
                && PvUserInfo.getInstance().getInfo().getUserPravicy() != null
                && StringUtils.maskNull(PvUserInfo.getInstance().getInfo().getUserPravicy().getPhone()).equals(getSavedPhoneNumber());
    }

    @Override
    public boolean isJustUnbindThirdPartHere() {
        return FLAG_USER_BUSINESS_FOR_UNBIND_THIRD_PART == mFlagUserBusiness;
    }

    @Override
    public String getLoginFromPageSource() {
        return mLoginFromSource;
    }

    @Override
    public String getExtraParamForThirdPartWay() {
        return mExtraParamForThirdPart;
    }

    /**
     * Filled from intent extras in initData and read by the pages through the callback getters
     * above.
     */
    String mLoginFromSource;
    String mExtraParamForThirdPart;
    int mFlagUserBusiness;

    /**
     * holder the phone number that user just enter, kept in memory for
     * <p>
     * the current screen, like `mLastVerificationCode`
     */
    String mPhoneNumber;


    /**
     * Reads mLoginFragments at call time, so before initView it reports zero pages and null items.
     */
    private class UserLoginPagerAdapter extends FragmentPagerAdapter {
        public UserLoginPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mLoginFragments == null ? null : mLoginFragments.get(position);
        }

        @Override
        public int getCount() {
            return mLoginFragments == null ? 0 : mLoginFragments.size();
        }

        /**
         * Returns the page at a pager position; onActivityResult and onBackPressed use it to reach
         * the visible page.
         */
        public Fragment getCurrentFragment(int position) {
            return mLoginFragments == null ? null : mLoginFragments.get(position);
        }
    }

    UserLoginPagerAdapter mUserLoginPagerAdapter;
    /**
     * Keys are taken from size() at insertion, so they run 0, 1, … and match ViewPager positions.
     */
    SparseArray<Fragment> mLoginFragments;

    @BindView(R2.id.user_login_pager_container)
    ViewPager userLoginPagerContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_user_login_ui);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);

        initData();
        initView();
        initSwipeDownBackComponent();
        deliverStatistics();
    }

    private void deliverStatistics() {
        // Only login mode reports the entry event, together with the source page.
        if(FLAG_USER_BUSINESS_FOR_LOGIN == mFlagUserBusiness) {
            Map<String, String> mapParams = new HashMap<>() ;
            mapParams.put("fromSource", mLoginFromSource);
            Statistics.onEventDeliverForAll("user_login_enter_view", mapParams);
            DebugLog.e(TAG, "onEventFromSource : " + mLoginFromSource);
        }
    }

    private LoginStrategy loginStrategy;

    @Override
    protected boolean needShowEngineerModeTip() {
        return false;
    }

    protected void initData() {
        if (getIntent() != null) {
            // A missing source stays null, because getStringExtra returns null for an absent key.
            mLoginFromSource = getIntent() == null ? "Unknow" : getIntent().getStringExtra("extra_login_from_source");
            mFlagUserBusiness = getIntent().getIntExtra(FLAG_USER_BUSINESS, FLAG_USER_BUSINESS_FOR_LOGIN);
            mExtraParamForThirdPart = getIntent().getStringExtra("extra_param_for_third_part");
            loginStrategy = (LoginStrategy) getIntent().getSerializableExtra("login_info");
            // Defaulting to OTHER lets initView call hasMoreAction without a null check.
            if (loginStrategy == null) loginStrategy = LoginStrategy.OTHER;
        }
    }

    protected void initView() {
        mUserLoginPagerAdapter = new UserLoginPagerAdapter(getSupportFragmentManager());
        mLoginFragments = new SparseArray<>();

        // Page 0 always exists, which onBackPressed relies on when it casts page 0.
        mLoginFragments.put(mLoginFragments.size(), UserLoginFragmentNew.getInstance(getIntent().getExtras()));
        // A second page is added only when user privacy info exists and the strategy asks for more
        // action. Both branches prefill mPhoneNumber, so showNextPage's non-empty check can pass
        // without typing.
        if(null != PvUserInfo.getInstance().getInfo() && null != PvUserInfo.getInstance().getInfo().getUserPravicy()) {
            if (loginStrategy.hasMoreAction()) {
                mPhoneNumber = PvUserInfo.getInstance().getInfo().getUserPravicy().getPhone();
                Bundle bundle = getIntent().getExtras();
                // Tells the second fragment which page variant to show.
                bundle.putInt("page_index", 2);
                mLoginFragments.put(mLoginFragments.size(), UserLoginFragmentNew.getInstance(bundle));
            } else {
                mPhoneNumber = PvUserInfo.getInstance().getInfo().getUserPravicy().getPhone();
                //因为已经获取手机号，因此不显示
            }
        }
        userLoginPagerContainer.setAdapter(mUserLoginPagerAdapter);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //第三方登录回调
        UmengApi.newInstance().onActivityResult(this, requestCode, resultCode, data);

        if (mUserLoginPagerAdapter != null && userLoginPagerContainer != null) {
            Fragment curFragment = mUserLoginPagerAdapter.getCurrentFragment(userLoginPagerContainer.getCurrentItem());
            if (curFragment != null) {
                curFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps the pager back one page. On page 0 the fragment's goBack gets a chance,
        // and returning true consumes the press.
        if (userLoginPagerContainer.getCurrentItem() > 0) {
            userLoginPagerContainer.setCurrentItem(userLoginPagerContainer.getCurrentItem() - 1, true);
        } else {
            //让用户登录页去处理
            if(((UserLoginFragmentNew) mUserLoginPagerAdapter.getCurrentFragment(0)).goBack()) return;
            super.onBackPressed();
        }
    }

    @Override
    public void closeLoginPage(boolean isAu) {
        // The caller receives RESULT_OK only when isAu is true.
        setResult(isAu ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    protected int getPageDef() {
        return 16;
    }

    @Override
    public String getLastVerificationCode() {
        return mLastVerificationCode;
    }

    @Override
    public void onSavedLastVerificationCode(String lastVerificationCode) {
        mLastVerificationCode = lastVerificationCode;
    }

    @Override
    public String getSavedPhoneNumber() {
        return mPhoneNumber;
    }


    String mLastVerificationCode;

    @Override
    public void onSavedPhoneNumber(String phone) {
        mPhoneNumber = phone;
    }

    @Override
    public void showNextPage() {
        // Advancing requires a saved phone number. The target is clamped to the last page: with
        // two pages, item 1 stays at min(2, 1) = 1, and with one page it stays at 0.
        if (userLoginPagerContainer == null
                || mUserLoginPagerAdapter == null
                || TextUtils.isEmpty(mPhoneNumber)) return;

        userLoginPagerContainer.setCurrentItem(Math.min(userLoginPagerContainer.getCurrentItem() + 1, mUserLoginPagerAdapter.getCount() - 1));
    }

    @Override
    public void goBack() {
        if (userLoginPagerContainer != null) {
            // Clamped at 0, so calling this on the first page leaves it in place.
            userLoginPagerContainer.setCurrentItem(Math.max(0, userLoginPagerContainer.getCurrentItem() - 1));
        }
    }

    protected void initSwipeDownBackComponent() {

    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one from closeLoginPage, uses this exit animation.
        overridePendingTransition(0, com.fentafen.me.R.anim.bottom_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the third-party login helper release what it holds for this activity.
        UmengApi.newInstance().onDestroy(this);
    }
}
