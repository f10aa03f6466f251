/*
 * Shows the current user's profile page: a header with avatar, name, signature, ID, gender and
 * constellation labels, VIP state and follow, fan and hot counts, above a ViewPager2 of the user's
 * own videos and, when enabled, their favourite videos. loadData picks a user id, rebuilds the
 * pager pages and asks UserPresenter for the profile. The presenter's events deliver the ApiResult
 * to onUserInfoResult, which stores the profile in the UserManager singleton and then binds it to
 * the views. Most binding code reads UserManager again rather than only its argument, so the
 * cached profile and the views stay in step. A LoginEvent either re-runs the load or clears the
 * held profile and notifies the presenter.
 */
package com.fentafen.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.pelteno.view.CircleImageView;
import com.pelteno.view.view.ViewClickUtils;
import com.fentafen.app.R;
import com.fentafen.app.R2;
import com.fentafen.app.adapter.PublishFragment;
import com.fentafen.commonbusiness.api.osea.ApiResult;
import com.fentafen.commonbusiness.base.BaseFragment;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.env.AppEnv;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.commonbusiness.global.CountFormatter;
import com.fentafen.commonbusiness.global.DeviceIdUtils;
import com.fentafen.commonbusiness.global.GlobalConfig;
import com.fentafen.commonbusiness.global.ToastUtils;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.MineDataWrapper;
import com.fentafen.commonbusiness.model.MineStatistics;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserBind;
import com.fentafen.commonbusiness.model.UserConstellation;
import com.fentafen.commonbusiness.model.UserIdentity;
import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;
import com.fentafen.commonbusiness.ui.PlayerActionDispatcher;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.img.ImageLoader;
import com.fentafen.utils.system.DensityUtils;
import com.fentafen.utils.utils.StringUtils;
import com.fentafen.utils.net.NetworkUtils;
import com.fentafen.app.presenter.UserPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;

/**
 * Every view field below is injected by ButterKnife from user_fragment_layout, so the fields are
 * only usable while that layout is bound.
 */
@Deprecated
public class UserHomeFragment
        extends BaseFragment {

    @BindView(R2.id.frame_vip)
    FrameLayout frameVip;

    @BindView(R2.id.iv_user_vip_type)
    ImageView ivUserVipType;

    @BindView(R2.id.tv_vip_hint)
    TextView tvVipHint;

    @BindView(R2.id.iv_vip_type)
    ImageView ivVipType;

    @BindView(R2.id.mNavLy)
    View mNavLy;
    @BindView(R2.id.mViewPager)
    ViewPager2 mViewPager;

    @BindView(R2.id.mNavItem1)
    TextView mNavItem1;
    @BindView(R2.id.mNavItem2)
    TextView mNavItem2;
    @BindView(R2.id.mNavUserNameTxt)
    TextView mNavUserNameTxt;
    @BindView(R2.id.mNavUi)
    RelativeLayout mNavUi;

    @BindView(R2.id.mUserEditInfoTxt)
    TextView mUserEditInfoTxt;
    @BindView(R2.id.mUserEditLayout)
    ViewGroup mUserEditLayout;
    @BindView(R2.id.mUserFanStateTxt)
    TextView mUserFanStateTxt;
    @BindView(R2.id.mUserFavTxt)
    TextView mUserFavTxt;
    @BindView(R2.id.mUserFollowStateTxt)
    TextView mUserFollowStateTxt;
    @BindView(R2.id.mUserGoldTxt)
    TextView mUserGoldTxt;
    @BindView(R2.id.mUserGoldTxt1)
    TextView mUserGoldTxt1;
    @BindView(R2.id.mUserHeadLy)
    RelativeLayout mUserHeadLy;
    @BindView(R2.id.mUserIconImg)
    CircleImageView mUserIconImg;
    @BindView(R2.id.mUserNameTxt)
    TextView mUserNameTxt;
    @BindView(R2.id.mUserOseaIdTxt)
    TextView mUserOseaIdTxt;
    @BindView(R2.id.mUserPayVipBannerImg)
    ImageView mUserPayVipBannerImg;
    @BindView(R2.id.mUserSignTxt)
    TextView mUserSignTxt;
    @BindView(R2.id.mUserVipDate)
    TextView mUserVipDate;
    @BindView(R2.id.mSettingView)
    View mSettingView;
    @BindView(R2.id.mShareView)
    View mShareView;

    @BindView(R2.id.my_task)
    TextView myTask;
    @BindView(R2.id.wallet)
    TextView wallet;
    @BindView(R2.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R2.id.tv_bind_account)
    TextView tvBindAccount;
    @BindView(R2.id.tv_login)
    TextView tvLogin;

    @BindView(R2.id.user_label_ly)
    LinearLayout userLabelLy;
    @BindView(R2.id.user_gender_label_tx)
    TextView userGenderLabelTx;
    @BindView(R2.id.user_constellation_label_tx)
    TextView userConstellationLabelTx;

    @BindView(R2.id.user_follow_ly)
    LinearLayout userFollowLy;
    @BindView(R2.id.user_fan_ly)
    LinearLayout userFanLy;
    @BindView(R2.id.user_fav_ly)
    LinearLayout userFavLy;


    /**
     * Shared by setupTabs, loadData and onLoginEvent: userInfo is the profile captured at the last
     * login event and is the fallback source of the user id in loadData, while userId holds the
     * device id set in initView and used to build the generated display name.
     */
    private String defaultText = "0";
    private PublishFragment pagerAdapter;
    private UserPresenter userPresenter;
    private OseaUserInfo userInfo;
    private boolean pendingRefresh;
    private String userId;
    private boolean initialized = true;

    /**
     * Rebuilds the pager from scratch each call. When the feature flag is on or the cached profile
     * reports at least one own video, both tab titles show and the favourites page can be added;
     * otherwise only the second title remains, left-aligned with 15dp start padding.
     */
    private void setupTabs() {
        int videoNum = 0;
        if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().getStatistics() != null) {
            videoNum = UserManager.getInstance().getUserInfo().getStatistics().getVideoNumOwn();
        }
        // A new adapter is created on every call, so pages from an earlier call are replaced and
        // not reused.
        pagerAdapter = new PublishFragment(getChildFragmentManager(), requireActivity().getLifecycle());
        boolean hasTabs = AppEnv.flags.isEnabled() || videoNum > 0;
        mNavItem1.setVisibility(hasTabs ? View.VISIBLE : View.GONE);
        mNavItem2.setGravity(hasTabs ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        mNavItem2.setPadding(hasTabs ? 0 : DensityUtils.dpToPx(getContext(), 15), 0, 0, 0);
        // With no tabs the first item is marked selected even though it is hidden; with tabs the
        // posted updateTabSelection below sets the real selection.
        mNavItem1.setSelected(!hasTabs);

        List<Fragment> list = new ArrayList<>();
        // The factory returns null while no profile is cached, and the pager takes no null page.
        Fragment videoList = UserVideoListFragment.newUserVideoListFragmentWitUserId(UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().getUserBasic() : null, true);
        if (videoList != null) {
            list.add(videoList);
        }
        // The favourites page is a second page only when tabs are shown and likes are enabled, so
        // page index 1 exists only in that case.
        if (hasTabs && DeviceIdUtils.isLikeEnabled()) {
            list.add(UserFavoriteVideoListFragment.newUserVideoListFragmentWitUserId(UserManager.getInstance().getUserId(), true));
        }
        pagerAdapter.setFragments(list);
        mViewPager.setAdapter(pagerAdapter);
        // Same test as hasTabs. The update is posted so it runs after the adapter is attached and
        // the pager has a current item; the null check covers the fragment's views being unbound
        // before the post runs.
        if (AppEnv.flags.isEnabled() || videoNum > 0) {
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (mViewPager != null) {
                        updateTabSelection(mViewPager.getCurrentItem());
                    }
                }
            });
        }
    }

    /**
     * Binds the header from one profile. A null profile skips all per-field binding, but the VIP
     * state (as non-VIP) and the name are still bound at the end. The user-basic block and the
     * identity block are each skipped when their part is null, leaving those views as they were.
     */
    @SuppressLint("StringFormatMatches")
    private void bindUserInfo(OseaUserInfo oseaUserInfo) {
        boolean isVip = false;
        if (oseaUserInfo != null) {
            if (oseaUserInfo.getUserBasic() != null) {
                UserBasic userBasic = oseaUserInfo.getUserBasic();
                // user id 可选
                mUserOseaIdTxt.setTextIsSelectable(true);
                // A summary that is null or only whitespace shows the placeholder string;
                // otherwise it is shown trimmed, e.g. "  hi  " becomes "hi".
                if (!(userBasic.getSummary() == null || TextUtils.isEmpty(userBasic.getSummary().trim()))) {
                    mUserSignTxt.setText(StringUtils.trimToEmpty(userBasic.getSummary()).trim());
                } else {
                    mUserSignTxt.setText(R.string.user_no_sign_tip);
                }
                mUserSignTxt.setOnClickListener(new ViewClickUtils() {
                    @Override
                    public void onViewClick(View v) {
                        // Reads UserManager at click time, not the profile passed to bindUserInfo,
                        // so the tracked event reflects the summary as it is when tapped: one
                        // event for an empty summary, another for a filled one. The profile edit
                        // page is then opened with its focus on the summary field.
                        OseaUserInfo userInfo = UserManager.getInstance().getUserInfo();
                        if (userInfo != null && userInfo.getUserBasic() != null) {
                            String summary = userInfo.getUserBasic().getSummary();
                            if (TextUtils.isEmpty(summary) || TextUtils.isEmpty(summary.trim())) {
                                EventTracker.track("me_jieshao");
                            } else {
                                EventTracker.track("me_jjclick");
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("edit_focus_position", "edit_focus_at_summary");
                        PlayerActionDispatcher.getInstance().openPage(getContext(), 4, bundle);
                        EventTracker.track("profilepage_signature");
                    }
                });
                if (mUserIconImg != null) {
                    String logoUrl;
                    // When online the icon URL comes from the freshly loaded profile; offline it
                    // falls back to the icon URL cached in UserManager.
                    if (NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                        logoUrl = userBasic.getUserIcon();
                    } else {
                        logoUrl = UserManager.getInstance().getUserIcon();
                    }
                    ImageLoader.getInstance().display(getContext(), mUserIconImg, logoUrl, ImageOptions.getDefault());
                }
                mUserPayVipBannerImg.setVisibility(View.VISIBLE);
                /**
                 * 充值vip
                 */
                mUserPayVipBannerImg.setOnClickListener(new ViewClickUtils() {
                    @Override
                    public void onViewClick(View v) {
                        // The recharge URL comes from remote config. Only a value matching
                        // Patterns.WEB_URL is opened; anything else shows a toast. The source,
                        // user id and token are joined with "&", so they extend a query string
                        // already present in the configured URL.
                        String url = GlobalConfig.getInstance().getString("osea.vip.recharge.url", "");
                        if (Patterns.WEB_URL.matcher(url).matches()) {
                            String newUrl = url + "&from=android" + "&userid=" + UserManager.getInstance().getUserId() + "&token=" + UserManager.getInstance().getToken();
                            PlayerActionDispatcher.getInstance()
                                    .openWebPage(getContext(), newUrl, null, true);
                        } else {
                            ToastUtils.showToast("URL INVALID");
                        }
                    }
                });
                // The gold-coin recharge listeners are set only outside the overseas build, and
                // both gold views open the same configured page.
                if (!AppContext.isOverseas()) {
                    mUserGoldTxt.setOnClickListener(new ViewClickUtils() {
                        @Override
                        public void onViewClick(View v) {
                            String url = GlobalConfig.getInstance().getString("osea.gold.coin.recharge.url", "");
                            if (Patterns.WEB_URL.matcher(url).matches()) {
                                String newUrl = url + "&from=android" + "&userid=" + UserManager.getInstance().getUserId() + "&token=" + UserManager.getInstance().getToken();
                                PlayerActionDispatcher.getInstance()
                                        .openWebPage(getContext(), newUrl, null, true);
                            } else {
                                ToastUtils.showToast("URL INVALID");
                            }
                        }
                    });
                    mUserGoldTxt1.setOnClickListener(new ViewClickUtils() {
                        @Override
                        public void onViewClick(View v) {
                            String url = GlobalConfig.getInstance().getString("osea.gold.coin.recharge.url", "");
                            if (Patterns.WEB_URL.matcher(url).matches()) {
                                String newUrl = url + "&from=android" + "&userid=" + UserManager.getInstance().getUserId() + "&token=" + UserManager.getInstance().getToken();
                                PlayerActionDispatcher.getInstance()
                                        .openWebPage(getContext(), newUrl, null, true);
                            } else {
                                ToastUtils.showToast("URL INVALID");
                            }
                        }
                    });
                }
                bindLabels(oseaUserInfo, userBasic);
            }

            // Shows the identity name inside the user_osea_id format string; a null name becomes
            // an empty string through trimToEmpty.
            if (oseaUserInfo.getUserIdentity() != null) {
                UserIdentity userIdentity = oseaUserInfo.getUserIdentity();
                mUserOseaIdTxt.setText(getString(R.string.user_osea_id, StringUtils.trimToEmpty(userIdentity != null ? userIdentity.getIdName() : "")));
            }

            // An isVIP value of 1 marks a VIP; any other value is treated as non-VIP and shows the
            // no-expiry text.
            int isVIP = oseaUserInfo.getUserPravicy().getIsVIP();
            if (isVIP == 1) {
                isVip = true;
                mUserPayVipBannerImg.setVisibility(View.GONE);
                long expireTime = oseaUserInfo.getUserPravicy().getVipExpireTime();
                // A positive expiry is treated as epoch milliseconds and shown as yyyy-MM-dd in
                // the device's zone, e.g. 86400000 gives 1970-01-02 in UTC. A value of zero or
                // below is passed to the format string unchanged.
                if (expireTime > 0) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    simpleDateFormat.setTimeZone(TimeZone.getDefault());
                    mUserVipDate.setText(getString(R.string.user_vip_expire_time, simpleDateFormat.format(expireTime)));
                } else {
                    mUserVipDate.setText(getString(R.string.user_vip_expire_time, expireTime));
                }
            } else {
                mUserPayVipBannerImg.setVisibility(View.GONE);
                mUserVipDate.setText(getString(R.string.user_vip_expire_time_null));
            }
        }

        // These run even for a null profile: bindVipState gets false, and bindUserName builds the
        // name from userId and UserManager.
        bindVipState(isVip);
        bindUserName();
    }

    /**
     * Fills the counters from one statistics object and resets both tab titles. The third counter
     * shows the hot count, and each number goes through CountFormatter. A null statistics object
     * leaves every view unchanged.
     */
    private void bindStatistics(MineStatistics statistics) {
        if (statistics != null) {
            statistics.getFavoriteNum();
            int followNum = statistics.getFollowNum();
            int fanNum = statistics.getFollowerNum();
            statistics.getVideoNumOwn();

            String favTxt = getString(R.string.str_101001);
            mNavItem2.setText(favTxt);
            String releaseTxt = getString(R.string.str_102002);
            mNavItem1.setText(releaseTxt);
            mUserFavTxt.setText(CountFormatter.format(statistics.getHotNum()));
            mUserFanStateTxt.setText(StringUtils.trimToEmpty(CountFormatter.format(fanNum)));
            mUserFollowStateTxt.setText(StringUtils.trimToEmpty(CountFormatter.format(followNum)));
        }
    }

    /**
     * Only a successful result carrying profile info is used. It clears the refreshing flag, marks
     * the profile loaded and caches it in UserManager before binding, because bindUserName and the
     * click handlers read the cached copy. A failed result changes nothing, and the refreshing
     * flag is then left as it was.
     */
    private void onUserInfoResult(ApiResult<MineDataWrapper> apiResult) {
        if (apiResult.isSuccess() && apiResult.getData().getInfo() != null) {
            UserManager.getInstance().setRefreshing(false);
            UserManager.getInstance().setLoaded(true);
            UserManager.getInstance().setUserInfo(apiResult.getData().getInfo());
            applyUserInfo(apiResult.getData().getInfo());
        }
    }

    /**
     * Binding happens only when both the basic info and the statistics are present, so a partial
     * profile leaves the whole header as it was.
     */
    private void applyUserInfo(OseaUserInfo userInfo) {
        if (userInfo != null) {
            UserBasic userBasic = userInfo.getUserBasic();
            MineStatistics statistics = userInfo.getStatistics();
            userInfo.getUserIdentity();

            if (userBasic != null && statistics != null) {
                bindUserInfo(userInfo);
                bindStatistics(statistics);
            }
        }
    }

    /**
     * Picks one of three label layouts. If neither a valid sex nor constellation text is known,
     * both labels show default tips on a dark background. Otherwise gender and constellation are
     * bound separately and the label row is made visible. Both label backgrounds must be
     * GradientDrawable, because they are cast and recoloured in place.
     */
    private void bindLabels(OseaUserInfo userInfo, UserBasic userBasic) {
        UserConstellation userConstellation = null;
        if (userInfo.getUserExt() != null) {
            userConstellation = userInfo.getUserExt().getUserConstellation();
        }
        GradientDrawable bgGender = (GradientDrawable) userGenderLabelTx.getBackground();
        GradientDrawable bgConstellation = (GradientDrawable) userConstellationLabelTx.getBackground();

        // Same defaults as the separate branches below, except that the label visibility is not
        // changed here.
        if (!userBasic.isSexOk() && (userConstellation == null || TextUtils.isEmpty(userConstellation.getText()))) {
            userGenderLabelTx.setPadding(DensityUtils.dpToPx(getContext(), 6), 0, DensityUtils.dpToPx(getContext(), 6), 0);
            userGenderLabelTx.setText(R.string.user_gender_default_tip);
            userGenderLabelTx.setTextColor(ContextCompat.getColor(getContext(), R.color.pv_white));
            userGenderLabelTx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            bgGender.setColor(ContextCompat.getColor(getContext(), R.color.pv_black_14));
            userConstellationLabelTx.setText(R.string.user_constellation_default_tip);
            userConstellationLabelTx.setTextColor(ContextCompat.getColor(getContext(), R.color.pv_white));
            userConstellationLabelTx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            bgConstellation.setColor(ContextCompat.getColor(getContext(), R.color.pv_black_14));
        } else {
            if (userBasic.isSexOk()) {
                userGenderLabelTx.setText("");
                userGenderLabelTx.setPadding(DensityUtils.dpToPx(getContext(), 2), 0, DensityUtils.dpToPx(getContext(), 2), 0);
                // Sex code "1" shows the male icon on blue and "2" the female icon on red; any
                // other code with isSexOk true hides the gender label.
                if ("1".equals(userBasic.getSex())) {
                    userGenderLabelTx.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.user_gender_male_icon, 0, 0, 0);
                    bgGender.setColor(ContextCompat.getColor(getContext(), R.color.color_4A90E2));
                    userGenderLabelTx.setVisibility(View.VISIBLE);
                } else if ("2".equals(userBasic.getSex())) {
                    userGenderLabelTx.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.user_gender_female_icon, 0, 0, 0);
                    bgGender.setColor(ContextCompat.getColor(getContext(), R.color.color_FD415F));
                    userGenderLabelTx.setVisibility(View.VISIBLE);
                } else {
                    userGenderLabelTx.setVisibility(View.GONE);
                }
            } else {
                userGenderLabelTx.setPadding(DensityUtils.dpToPx(getContext(), 6), 0, DensityUtils.dpToPx(getContext(), 6), 0);
                bgGender.setColor(ContextCompat.getColor(getContext(), R.color.pv_black_14));
                userGenderLabelTx.setText(R.string.user_gender_default_tip);
                userGenderLabelTx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                userGenderLabelTx.setTextColor(ContextCompat.getColor(getContext(), R.color.pv_white));
                userGenderLabelTx.setVisibility(View.VISIBLE);
            }
            if (userConstellation == null || TextUtils.isEmpty(userConstellation.getText())) {
                bgConstellation.setColor(ContextCompat.getColor(getContext(), R.color.pv_black_14));
                userConstellationLabelTx.setTextColor(ContextCompat.getColor(getContext(), R.color.pv_white));
                userConstellationLabelTx.setText(R.string.user_constellation_default_tip);
                userConstellationLabelTx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                userConstellationLabelTx.setVisibility(View.VISIBLE);
            } else {
                // Server-supplied colours go through Color.parseColor. A malformed value such as
                // "#12" throws IllegalArgumentException, which is caught, and a fixed resource
                // colour is used instead, the same colour used when the value is empty.
                userConstellationLabelTx.setText(userConstellation.getText());
                String bgColor = userConstellation.getBgColor();
                String textColor = userConstellation.getTextColor();

                if (!TextUtils.isEmpty(bgColor)) {
                    try {
                        bgConstellation.setColor(Color.parseColor(bgColor));
                    } catch (Throwable th) {
                        th.printStackTrace();
                        bgConstellation.setColor(ContextCompat.getColor(getContext(), R.color.pv_white_14));
                    }
                } else {
                    bgConstellation.setColor(ContextCompat.getColor(getContext(), R.color.pv_white_14));
                }

                if (!TextUtils.isEmpty(textColor)) {
                    try {
                        userConstellationLabelTx.setTextColor(Color.parseColor(textColor));
                    } catch (Throwable th) {
                        th.printStackTrace();
                        userConstellationLabelTx.setTextColor(ContextCompat.getColor(getContext(), R.color.pv_white_50));
                    }
                } else {
                    userConstellationLabelTx.setTextColor(ContextCompat.getColor(getContext(), R.color.pv_white_50));
                }
                userConstellationLabelTx.setVisibility(View.VISIBLE);
            }
            userLabelLy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a generated name from the last six characters of userId, e.g. "abcd1234ef" gives
     * "user_1234ef". userId must be non-null and at least six characters long, so initView has to
     * run first. With a bound account the generated name is shown along with the bind's show name
     * in parentheses.
     */
    private void bindUserName() {
        String userName = "user_" + userId.substring(userId.length() - 6);
        UserBind userBind = UserManager.getInstance().getUserBind();
        if (userBind != null) {
            String bindShowName = "(" + userBind.getShowName() + ")";
            mUserNameTxt.setText(userName);
            mNavUserNameTxt.setText(userName);
            tvBindAccount.setText(bindShowName);
        } else {
            String osName = "";
            // Without a bound account the profile's user name is preferred, and the generated name
            // is used only when no profile or basic info is cached.
            if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().getUserBasic() != null) {
                osName = UserManager.getInstance().getUserInfo().getUserBasic().getUserName();
            } else {
                osName = userName;
            }
            mUserNameTxt.setText(osName);
            mNavUserNameTxt.setText(osName);
            tvBindAccount.setText("");
        }
    }

    /**
     * When VIP display is enabled, the frame, icon and hint switch between the VIP and non-VIP
     * artwork. A non-VIP user's badge is INVISIBLE, so it keeps its layout space, while the
     * disabled case hides both views with GONE.
     */
    private void bindVipState(boolean isVIP){
        if (DeviceIdUtils.isVipEnabled()){
            frameVip.setVisibility(View.VISIBLE);
            ivUserVipType.setVisibility(View.VISIBLE);
            frameVip.setBackgroundResource(isVIP ? R.mipmap.icon_bg_vip_1 : R.mipmap.icon_bg_vip_2);
            tvVipHint.setText(isVIP ? "Extend My Premium": "Premium");
            ivVipType.setImageResource(isVIP ? R.mipmap.icon_bg_vip_3 : R.drawable.icon_vip);
            ivUserVipType.setVisibility(isVIP ? View.VISIBLE : View.INVISIBLE);
        }else{
            frameVip.setVisibility(View.GONE);
            ivUserVipType.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the two tab titles and the pager in step: a title tap moves the pager only if it is
     * not already on that page, and every page change updates the selected title.
     */
    @Override
    protected void setListeners() {
        mNavItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track("me_like");
                // Page 1 is the favourites page, which setupTabs adds only when tabs and likes are
                // enabled.
                if (mViewPager.getCurrentItem() != 1) {
                    mViewPager.setCurrentItem(1, true);
                }
            }
        });
        mNavItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track("me_upvbtn");
                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0, true);
                }
            }
        });
        // Only onPageSelected adds behaviour; the other two overrides just call super.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_layout;
    }

    /**
     * Prefers the id from UserManager, then the id in the profile held from the last login event,
     * else null, which is handed to the presenter as it is. The pages are rebuilt before the
     * request so the pager matches the cached profile while the new one loads.
     */
    @Override
    protected void loadData() {
        String targetUserId = UserManager.getInstance().getUserId();

        if (TextUtils.isEmpty(targetUserId)) {
            if (userInfo != null && userInfo.getUserBasic() != null) {
                targetUserId = userInfo.getUserBasic().getUserId();
            } else {
                targetUserId = null;
            }
        }
        setupTabs();
        userPresenter.loadUserInfo(targetUserId);
    }

    /**
     * Creates the presenter that loadData, registerEvents and onLoginEvent dereference, and sets
     * userId, which bindUserName needs, so it must run before any of them.
     */
    @Override
    protected void initView() {
        // Overseas builds keep the invite-code view's space but hide it.
        if (AppContext.isOverseas()) {
            tvInviteCode.setVisibility(View.INVISIBLE);
        }
        userPresenter = createPresenter(UserPresenter.class);
        userId = DeviceIdUtils.getDeviceId(AppContext.getContext());
        tvLogin.setVisibility(UserManager.getInstance().getUserBind() != null ? View.GONE : View.VISIBLE); //是否是游客登录
    }

    @Override
    protected void registerEvents() {
        // 登录信息
        userPresenter.events.subscribe(this, this::onUserInfoResult);
    }

    /**
     * Exactly one title is selected: position 0 selects the first, any other position the second.
     */
    protected void updateTabSelection(int position) {
        mNavItem1.setSelected(position == 0);
        mNavItem2.setSelected(!mNavItem1.isSelected());
    }

    /**
     * EventBus handler. Either way, the login prompt is shown or hidden and the name is rebound
     * right away. On login the cached profile is taken, the tab bar is hidden if likes are
     * disabled, and the pages and profile are reloaded; loadData calls setupTabs again. On logout
     * the held profile is cleared so loadData cannot fall back to it, and the presenter is told.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        tvLogin.setVisibility(loginEvent.isLoggedIn() ? View.GONE : View.VISIBLE);
        bindUserName();
        if (loginEvent.isLoggedIn()) {
            userInfo = UserManager.getInstance().getUserInfo();
            if (!DeviceIdUtils.isLikeEnabled()) {
                mNavLy.setVisibility(View.GONE);
                mNavItem1.setVisibility(View.GONE);
                mNavItem2.setVisibility(View.GONE);
            }
            setupTabs();
            loadData();
        } else {
            userInfo = null;
            userPresenter.onLoggedOut();
        }
    }
}
