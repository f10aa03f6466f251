/*
 * Shows the current user's profile page: a header with avatar, name, badges, gender and
 * constellation labels, VIP state and follow, fan and hot counts, above a ViewPager of video-list
 * child fragments and an embedded square player fragment. Header data comes from UserManager's
 * cached OseaUserInfo on create and resume. fetchUserInfo then requests a fresh copy, and its
 * result, or the cached copy on failure, flows through bindUserInfo into bindUserBasic and
 * bindStatistics. setupTabs builds one or two pager pages from a feature flag and the user's own
 * video count, and player callbacks reach only the page on screen. EventBus events for login,
 * follows, favourites and account edits re-run parts of this binding, and the nested
 * UserHomeFragmentV2 is the mine-tab variant with a notification prompt and a UGC guide tip.
 */
package com.fentafen.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelteno.view.CircleImageView;
import com.pelteno.view.recyclerview.view.ScrollableHelper;
import com.pelteno.view.recyclerview.view.ScrollableLayout;
import com.pelteno.view.swip.SwipeController;
import com.pelteno.view.swip.SwipeManager;
import com.pelteno.view.view.SwipebleViewPager;
import com.pelteno.view.view.ViewClickUtils;
import com.fentafen.app.MainActivity;
import com.fentafen.app.R;
import com.fentafen.app.follow.FollowActivity;
import com.fentafen.commonbusiness.adapter.BadgeAdapter;
import com.fentafen.commonbusiness.base.FragmentUtils;
import com.fentafen.commonbusiness.component.ComponentManager;
import com.fentafen.commonbusiness.component.upload.VideoEditorComponent;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.env.AppEnv;
import com.fentafen.commonbusiness.env.GlobalVersionCtl;
import com.fentafen.commonbusiness.eventbus.DraftChangedEvent;
import com.fentafen.commonbusiness.eventbus.FavoriteEvent;
import com.fentafen.commonbusiness.eventbus.FollowEvent;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.VideoDeleteConfirmEvent;
import com.fentafen.commonbusiness.eventbus.UserAccountInfoEditEvent;
import com.fentafen.commonbusiness.eventbus.UserRewardConfigChangeEvent;
import com.fentafen.commonbusiness.eventbus.VideoUploadEvent;
import com.fentafen.commonbusiness.flavors.FlavorConfig;
import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.commonbusiness.global.CountFormatter;
import com.fentafen.commonbusiness.global.DeviceIdUtils;
import com.fentafen.commonbusiness.global.GlobalConfig;
import com.fentafen.commonbusiness.global.ToastUtils;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.MineStatistics;
import com.fentafen.commonbusiness.model.ReplyBean;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserBind;
import com.fentafen.commonbusiness.model.UserConstellation;
import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;
import com.fentafen.commonbusiness.permission.PermissionUtils;
import com.fentafen.commonbusiness.ui.BadgeDialog;
import com.fentafen.commonbusiness.ui.PlayerActionDispatcher;
import com.fentafen.commonbusiness.user.UserInfoCallback;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.commonbusiness.user.UserManager2;
import com.fentafen.commonbusiness.utils.RecyclerUtils;
import com.fentafen.img.ImageLoader;
import com.fentafen.me.ui.LoginActivity;
import com.fentafen.player.pay.ui.BuyVipActivity;
import com.fentafen.player.player.AbsPlayerFragmentForSquare;
import com.fentafen.player.player.OuterSquarePlayFragmentEmbed;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.view.PushDialogView;
import com.fentafen.utils.system.DensityUtils;
import com.fentafen.utils.utils.StringUtils;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.fentafen.utils.net.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import com.fentafen.player.playercard.CardStyleUtil;

import com.fentafen.app.viewmodel.UserViewModel;

/**
 * isMineTab() is false here. The subclass flips it, which changes label placeholders, swipe-back
 * handling and the flag passed to the page fragment factories.
 */
public class UserHomeFragmentV1 extends AbsPlayerFragmentForSquare {

    /**
     * Tag under which onCreateView adds the embedded OuterSquarePlayFragmentEmbed to the child
     * fragment manager.
     */
    protected static final String SQUARE_PLAY_FRAGMENT_TAG = "tagInFragmentSquarePlayFragment";

    /**
     * Created lazily by setupTabs and reused across calls, being cleared and refilled each time.
     * initPageFragment, the scroll-container setup and the player callbacks all look up pages
     * through it, so it is null until setupTabs first runs.
     */
    UserHomeActivity.SimplePageAdapter pagerAdapter;

    @BindView(7207)
    RelativeLayout mNavUi;

    @BindView(7188)
    View mNavLy;

    @BindView(6148)
    TextView mNavUserNameTxt;

    @BindView(6141)
    TextView mNavItem1;

    @BindView(6142)
    TextView mNavItem2;

    @BindView(7165)
    RelativeLayout mUserHeadLy;

    @BindView(7166)
    CircleImageView mUserIconImg;

    @BindView(7148)
    ViewGroup mUserEditLayout;

    @BindView(7185)
    TextView mUserNameTxt;

    @BindView(7190)
    TextView mUserOseaIdTxt;

    @BindView(7195)
    ImageView mUserPayVipBannerImg;

    @BindView(7161)
    TextView userGenderLabelTx;

    @BindView(7146)
    TextView userConstellationLabelTx;

    @BindView(7174)
    LinearLayout userLabelLy;

    @BindView(7206)
    TextView mUserSignTxt;

    @BindView(7208)
    TextView mUserVipDate;

    @BindView(7152)
    LinearLayout userFanLy;

    @BindView(7153)
    TextView mUserFanStateTxt;

    @BindView(7158)
    LinearLayout userFollowLy;

    @BindView(7159)
    TextView mUserFollowStateTxt;

    @BindView(7155)
    LinearLayout userFavLy;

    @BindView(7156)
    TextView mUserFavTxt;

    @BindView(7241)
    SwipebleViewPager mViewPager;
    /**
     * Profile this fragment works from. onCreate and loadUserInfo seed it from UserManager, a
     * login event refreshes it and logout nulls it. The follow, fan and hidden add-friend clicks
     * read the user id from it, and fetchUserInfo uses it as the fallback id and the failure-time
     * data.
     */
    private OseaUserInfo userInfo;
    private boolean needsRefresh;
    /**
     * Device id read in initData. bindUserName builds its fallback name from the last six
     * characters, so this must be set and at least six characters long before any header binding
     * runs.
     */
    private String anonymousId;
    private String tabKey = "0";

    @Override
    public void setUsedInWhichPage(int pageType, String channelName, int channelId, List<CardDataItemForPlayer> videoInfos) {
    }

    @Override
    public int getPageDef() {
        // The same number is passed to ShareBean.translateFromUser when the share button builds
        // its payload.
        return 22;
    }

    @BindView(6966)
    TextView tvBindAccount;

    @BindView(7106)
    TextView tvLogin;

    @BindView(7107)
    TextView tvVipHint;
    @BindView(5574)
    FrameLayout frameVip;

    @BindView(6551)
    RecyclerView rvBadge;

    /**
     * Returns false on this class, and UserHomeFragmentV2 returns true. The value decides whether
     * empty gender and constellation labels show placeholder text, whether swipeInterceptor is
     * installed, and which flag the video-list fragment factories receive.
     */
    public boolean isMineTab() {
        return false;
    }

    /**
     * Built in initData and used here only to call onLogout when a logout event arrives.
     */
    private UserViewModel viewModel;
    @BindView(6385)
    FrameLayout mOuterPlaySquare;

    @BindView(6383)
    FrameLayout mCommentSquare;
    /**
     * Installed in initData on the host's SwipeController only when isMineTab() is false, to
     * settle touches that both swipe-back and the pager could claim.
     */
    private SwipeController.SwipeBackCallback swipeInterceptor = new SwipeController.SwipeBackCallback() {
        // One rect reused for every touch so no allocation happens per event; it is overwritten
        // before each check.
        Rect visibleRect = new Rect();
        @Override
        public boolean shouldDispatchTouchEvent(MotionEvent ev) {
            return false;
        }

        @Override
        public boolean shouldInterceptTouchEvent(MotionEvent ev) {
            // The test returns true when the pager is missing, when the raw Y lies strictly inside
            // the header's visible rect, or when page 0 is showing. For example, on page 1 with a
            // visible rect spanning Y 0 to 600, a touch at Y 300 gives true and one at Y 900 gives
            // false, while on page 0 every touch gives true.
            mUserHeadLy.getLocalVisibleRect(visibleRect);
            return null == mViewPager
                    || ((ev.getRawY() > visibleRect.top && ev.getRawY() < visibleRect.bottom)
                    || (mViewPager.getCurrentItem() == 0))  ;
        }
    };



    /**
     * Assigned only when onCreateView runs without saved state. After a restore, the child
     * fragment manager brings back the fragment stored under SQUARE_PLAY_FRAGMENT_TAG, and this
     * field stays null.
     */
    private OuterSquarePlayFragmentEmbed squarePlayFragment;



    @BindView(5173)
    ImageView backBtn;

    @BindView(6055)
    RelativeLayout mAddFriend;

    @BindView(7034)
    TextView mUserInviteCodeTxt;

    @BindView(7163)
    TextView mUserGoldTxt;

    @BindView(7164)
    TextView mUserGoldTxt1;
    /**
     * Created in initData. bindUserName calls setList on it whenever the profile has medals, so it
     * has to exist before any header binding.
     */
    private BadgeAdapter badgeAdapter;

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_page_fragment_ui_v3;
    }

    /**
     * ViewPager glue with children fragment, like init or inject data
     *
     * @param position position of page
     */
    private void initPageFragment(int position){
        // The cast requires every pager page to be an AbsCommentCardItemListFragment. setupTabs
        // registers this fragment only on page 0 up front, so later pages get their player
        // callback here when first selected.
        AbsCommentCardItemListFragment fragment = (AbsCommentCardItemListFragment) pagerAdapter.getItem(position);
        fragment.setPlayerSquareDataFragmentCallback(this);
    }

    /**
     * Points the scrollable layout's helper at the selected page's container and marks the
     * matching tab selected. The bounds check skips the helper for positions past the adapter's
     * page count, and UserHomeFragmentV2 extends this to refresh its guide tip.
     */
    protected void onPageSelectedChanged(int position) {
        if (mScrollableLayout != null && pagerAdapter != null && position < pagerAdapter.getCount()) {
            mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) pagerAdapter.getItem(position));
        }
        mNavItem1.setSelected(position == 0);
        // Tab 2's selection is always the inverse of tab 1's, so with a single page the hidden
        // second tab simply reads as unselected.
        mNavItem2.setSelected(!mNavItem1.isSelected());
    }

    /**
     * On each selection it first wires the page's player callback, then updates the scroll
     * container and tab state. setupTabs adds one instance per call.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            initPageFragment(position);
            onPageSelectedChanged(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Rebuilds the pager from scratch. It runs from onViewCreated for a logged-in user with a
     * cached profile and again on every login event. With showAllTabs off and no own videos it
     * shows one page and a left-aligned tab 1. Otherwise tab 2 is shown and wired, and the UGC
     * video list becomes page 2 when enabled.
     */
    private void setupTabs() {
        mNavItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track("me_upvbtn");
                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0, true);
                }
            }
        });

        // Own-video count from UserManager's cached statistics, falling back to 0 when the info or
        // its statistics is missing. For example, a count of 0 with showAllTabs off gives the
        // one-page layout, while a count of 3 gives the two-tab layout.
        int videoNum = (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().getStatistics() != null) ? UserManager.getInstance().getUserInfo().getStatistics().getVideoNumOwn() : 0;
        if (!AppEnv.Feature.showAllTabs() && videoNum <= 0) {
            mNavItem2.setVisibility(View.GONE);
            mNavItem1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mNavItem1.setPadding(DensityUtils.dpToPx(getContext(), 15), 0, 0, 0);
            mNavItem1.setSelected(true);
            // The adapter outlives each call, and clear() drops the previous pages before the new
            // list is set.
            if (pagerAdapter == null) {
                pagerAdapter = new UserHomeActivity.SimplePageAdapter(getChildFragmentManager());
            }

            pagerAdapter.clear();
            List<Fragment> fragments = new ArrayList<>();
            AbsCommentCardItemListFragment fragment = (AbsCommentCardItemListFragment) UserFavoriteVideoListFragment.newUserVideoListFragmentWitUserId(UserManager.getInstance().getUserId(), isMineTab());
            // Wired here because with a single page no selection event would reach
            // initPageFragment for it.
            fragment.setPlayerSquareDataFragmentCallback(this);
            fragments.add(fragment);

            pagerAdapter.setDatas(fragments);
            mViewPager.setAdapter(pagerAdapter);
        } else {
            mNavItem2.setVisibility(View.VISIBLE);
            mNavItem2.setGravity(Gravity.CENTER);
            mNavItem2.setPadding(0, 0, 0, 0);
            mNavItem2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.track("me_like");
                    if (mViewPager.getCurrentItem() != 1) {
                        mViewPager.setCurrentItem(1, true);
                    }
                }
            });

            if (pagerAdapter == null) {
                pagerAdapter = new UserHomeActivity.SimplePageAdapter(getChildFragmentManager());
            }
            pagerAdapter.clear();

            List<Fragment> fragments = new ArrayList<>();

            fragments.add(UserFavoriteVideoListFragment.newUserVideoListFragmentWitUserId(UserManager.getInstance().getUserId(), isMineTab()));

            // Page 2 is added only when UGC is enabled and the factory returns non-null, so tab 2
            // can be visible while the pager still holds one page.
            if (DeviceIdUtils.isUgcEnabled()){
                Fragment fragment = UserVideoListFragment.newUserVideoListFragmentWitUserId(UserManager.getInstance().getUserInfo().getUserBasic(), isMineTab());
                if(null != fragment) {
                    fragments.add(fragment);
                }
            }

            // Page 0 is wired immediately, and page 2 is wired by PageChangeListener when
            // selected.
            AbsCommentCardItemListFragment fragment = (AbsCommentCardItemListFragment) fragments.get(0);
            fragment.setPlayerSquareDataFragmentCallback(this);

            pagerAdapter.setDatas(fragments);
            mViewPager.setAdapter(pagerAdapter);
        }

        mViewPager.addOnPageChangeListener(new PageChangeListener());
        pagerAdapter.notifyDataSetChanged();
        // The one-page case sets the scroll container at once, guarded against an empty adapter.
        // The two-page case posts onPageSelectedChanged so it reads the current item on a later
        // main-thread turn. The null check in the task covers the bound pager field being cleared
        // before it runs.
        if (!AppEnv.Feature.showAllTabs() && videoNum <= 0) {
            if (null != mScrollableLayout && null != pagerAdapter && pagerAdapter.getCount() > 0) {
                mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) pagerAdapter.getItem(0));
            }
        } else {
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (UserHomeFragmentV1.this.mViewPager != null) {
                        onPageSelectedChanged(mViewPager.getCurrentItem());
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Seeds userInfo from the cached profile. onViewCreated builds tabs and starts the fetch
        // only when this is non-null.
        userInfo = UserManager.getInstance().getUserInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Adds the player fragment only on a fresh start. On a restore, the child fragment manager
        // restores the existing one under the same tag, so a second one is not created.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            squarePlayFragment = new OuterSquarePlayFragmentEmbed();
            transaction.replace(com.fentafen.player.R.id.player_module_square_play_framelayout, squarePlayFragment, SQUARE_PLAY_FRAGMENT_TAG);
            transaction.commit();
        }
        return view;
    }

    /**
     * Rebinds the header from UserManager's cached profile without a network call. Before binding
     * it marks that cached UserBasic as followed, which changes the shared cached object itself.
     * It is called on resume for a logged-in user and after a video delete event.
     */
    private void loadUserInfo() {
        userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            UserBasic userBasic = userInfo.getUserBasic();
            if (userBasic != null) {
                userBasic.setFollow(true);
            }
            bindUserBasic(userInfo);
            bindStatistics(userInfo.getStatistics());
        }
    }

    @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
    private void bindUserBasic(OseaUserInfo userInfo) {
        boolean isVip = false;
        if (null != userInfo) {
            if (null != userInfo.getUserBasic()) {
                final UserBasic userBasic = userInfo.getUserBasic();
                mUserOseaIdTxt.setTextIsSelectable(true);
                // A blank or whitespace-only summary shows the placeholder string instead; for
                // example, a summary of three spaces trims to empty and takes the else branch.
                if (userBasic.getSummary() != null && !TextUtils.isEmpty(userBasic.getSummary().trim())) {
                    mUserSignTxt.setText(StringUtils.nullToEmpty(userBasic.getSummary()).trim());
                } else {
                    mUserSignTxt.setText(R.string.user_no_sign_tip);
                }

                // The click re-reads UserManager's current profile, not the bound argument, so the
                // tracking event reflects the summary at click time. It then asks
                // PlayerActionDispatcher for the same action the avatar click uses, with a bundle
                // putting focus on the summary field.
                mUserSignTxt.setOnClickListener(new ViewClickUtils() {
                    @Override
                    public void onViewClick(View v) {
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
                        PlayerActionDispatcher.getInstance().performAction(getContext(), 4, bundle);

                        EventTracker.track("profilepage_signature");
                    }
                });
                if (mUserIconImg != null) {
                    // While the network is up, the avatar comes from this profile's icon; offline,
                    // it falls back to the icon UserManager holds.
                    String avatarUrl = NetworkUtils.isNetworkAvailable(AppContext.getContext()) ? userBasic.getUserIcon() : UserManager.getInstance().getUserIcon();
                    ImageLoader.getInstance().load(getContext(), mUserIconImg, avatarUrl, ImageOptions.avatarOptions());
                }

                mUserPayVipBannerImg.setVisibility(View.VISIBLE);
                mUserPayVipBannerImg.setOnClickListener(new ViewClickUtils() {
                    @Override
                    public void onViewClick(View v) {
                        // The page address comes from GlobalConfig, and only a value matching
                        // Patterns.WEB_URL is opened, with from, userid and token appended; any
                        // other value shows a toast. Because the appended part starts with '&',
                        // the configured address must already carry a query part.
                        String h5Url = GlobalConfig.getInstance().getString("osea.vip.recharge.url", "");
                        String Url;
                        if (Patterns.WEB_URL.matcher(h5Url).matches()) {
                            Url = h5Url + "&from=android&userid=" + UserManager.getInstance().getUserId() + "&token=" + UserManager.getInstance().getToken();
                            PlayerActionDispatcher.getInstance().openWeb(getContext(), Url, null, true);
                        } else {
                            ToastUtils.show("URL INVALID");
                        }
                    }
                });

                // Gold-coin links are wired only outside the lite build, and both gold views open
                // the same configured page with the same query appended.
                if (!AppContext.isLiteVersion()) {
                    mUserGoldTxt.setOnClickListener(new ViewClickUtils() {
                        @Override
                        public void onViewClick(View v) {
                            String h5Url = GlobalConfig.getInstance().getString("osea.gold.coin.recharge.url", "");
                            String Url;
                            if (Patterns.WEB_URL.matcher(h5Url).matches()) {
                                Url = h5Url + "&from=android&userid=" + UserManager.getInstance().getUserId() + "&token=" + UserManager.getInstance().getToken();
                                PlayerActionDispatcher.getInstance().openWeb(getContext(), Url, null, true);
                            } else {
                                ToastUtils.show("URL INVALID");
                            }
                        }
                    });

                    mUserGoldTxt1.setOnClickListener(new ViewClickUtils() {
                        @Override
                        public void onViewClick(View v) {
                            String h5Url = GlobalConfig.getInstance().getString("osea.gold.coin.recharge.url", "");
                            String Url;
                            if (Patterns.WEB_URL.matcher(h5Url).matches()) {
                                Url = h5Url + "&from=android&userid=" + UserManager.getInstance().getUserId() + "&token=" + UserManager.getInstance().getToken();
                                PlayerActionDispatcher.getInstance().openWeb(getContext(), Url, null, true);
                            } else {
                                ToastUtils.show("URL INVALID");
                            }
                        }
                    });
                }
                bindGenderAndConstellation(userInfo, userBasic);
            }

            if (null != userInfo.getUserIdentity()) {
                isVip = userInfo.getUserPravicy().getIsVIP() == 1;
            }

            // For VIP, the expiry is formatted as yyyy-MM-dd in the device's zone, with the number
            // passed to SimpleDateFormat as epoch milliseconds. A value of 0 or less skips
            // formatting and the raw number fills the string resource instead.
            if (isVip) {
                mUserPayVipBannerImg.setVisibility(View.GONE);
                String vipExpireTime = "";
                if (userInfo.getUserPravicy().getVipExpireTime() > 0) {
                    SimpleDateFormat sfd;
                    sfd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    sfd.setTimeZone(TimeZone.getDefault());

                    vipExpireTime = sfd.format(userInfo.getUserPravicy().getVipExpireTime());
                    vipExpireTime = getString(R.string.user_vip_expire_time, vipExpireTime);
                } else {
                    vipExpireTime = getString(R.string.user_vip_expire_time, userInfo.getUserPravicy().getVipExpireTime());
                }
                mUserVipDate.setText(vipExpireTime);
            } else {
                String summary = "";
                if (userInfo.getUserBasic() != null) {
                    summary = userInfo.getUserBasic().getSummary();
                }
                mUserPayVipBannerImg.setVisibility(View.GONE);
                mUserVipDate.setText(UserManager.getInstance().getUserBind() == null ? "You are on visitor account\n"+"Please Log-in" : summary);
            }
        }

        bindVipState(isVip);
        bindUserName();
    }

    /**
     * Shows the follower, following and hot counts through CountFormatter and resets both tab
     * titles. It also reports the own-video count through onVideoCountChanged, which the mine-tab
     * subclass uses for its guide tip. A null statistics object leaves every view untouched.
     */
    private void bindStatistics(MineStatistics statistics) {
        if (null != statistics) {
            statistics.getFavoriteNum();
            int follows = statistics.getFollowNum();
            int followers = statistics.getFollowerNum();

            onVideoCountChanged(statistics.getVideoNumOwn());

            String visitorsText = getString(R.string.str_101001);
            mNavItem2.setText(visitorsText);
            String videoText = getString(R.string.str_102002);
            mNavItem1.setText(videoText);

            // The third counter shows getHotNum(). Followers feed the fan box and follows feed the
            // follow box.
            mUserFavTxt.setText(CountFormatter.format(statistics.getHotNum()));
            mUserFanStateTxt.setText(StringUtils.nullToEmpty(CountFormatter.format(followers)));
            mUserFollowStateTxt.setText(StringUtils.nullToEmpty(CountFormatter.format(follows)));
        }
    }

    /**
     * Binds only when both UserBasic and statistics are present, so a partial profile leaves the
     * header as it was.
     */
    private void bindUserInfo(OseaUserInfo userInfo) {
        if (userInfo != null) {
            UserBasic userBasic = userInfo.getUserBasic();
            MineStatistics statistics = userInfo.getStatistics();
            userInfo.getUserIdentity();

            if (userBasic != null && statistics != null) {
                bindUserBasic(userInfo);
                bindStatistics(statistics);
            }
        }
    }

    /**
     * Requests a fresh profile, taking the id from UserManager, then from the cached profile's
     * basic info, and otherwise passing null through. Callbacks do nothing once the fragment is no
     * longer added. The fetched profile is bound but not stored in the userInfo field, and the
     * returned Disposable is handed to addRxDestroy.
     */
    private void fetchUserInfo() {
        String userId = UserManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            if (userInfo != null && userInfo.getUserBasic() != null) {
                userId = userInfo.getUserBasic().getUserId();
            } else {
                userId = null;
            }
        }

        Disposable disposable = UserManager2.getInstance().requestUserInfo(userId, new UserInfoCallback() {
            @Override
            public void onFail(String message) {
                // On failure, the cached userInfo is rebound so the header still shows the last
                // known data.
                if (isAdded()) {
                    bindUserInfo(userInfo);
                }
            }

            @Override
            public void onSuccess(OseaUserInfo userInfo) {
                if (isAdded()) {
                    if (userInfo != null) {
                        bindUserInfo(userInfo);
                    } else {
                        bindUserInfo(UserHomeFragmentV1.this.userInfo);
                    }
                }
            }
        });

        if (null != disposable) {
            addRxDestroy(disposable);
        }
    }

    /**
     * Handles three cases. If sex or constellation text is known, the label row shows and each
     * label is either filled or gets a placeholder. If neither is known, the mine tab shows
     * placeholders and other pages hide the whole row. Both backgrounds are cast to
     * GradientDrawable, so the layout must give these labels shape drawables.
     */
    private void bindGenderAndConstellation(OseaUserInfo userInfo, UserBasic userBasic) {
        UserConstellation userConstellation = userInfo.getUserExt() != null ? userInfo.getUserExt().getUserConstellation() : null;

        final GradientDrawable wmBg = (GradientDrawable) userGenderLabelTx.getBackground();
        final GradientDrawable cBg = (GradientDrawable) userConstellationLabelTx.getBackground();

        if (userBasic.isSexOk() || (userConstellation != null && !TextUtils.isEmpty(userConstellation.getText()))) {
            // Sex "1" gets the male icon on a color_4A90E2 background and "2" the female icon on
            // color_FD415F. Any other value for which isSexOk() is true hides the label.
            if (userBasic.isSexOk()) {
                // The text is cleared so only the icon shows, which is why the padding is tighter
                // at 2dp than the 6dp text case.
                userGenderLabelTx.setText("");
                userGenderLabelTx.setPadding(DensityUtils.dpToPx(getContext(), 2), 0, DensityUtils.dpToPx(getContext(), 2), 0);
                if ("1".equals(userBasic.getSex())) {
                    userGenderLabelTx.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.user_gender_male_icon, 0, 0, 0);
                    wmBg.setColor(ContextCompat.getColor(getContext(), R.color.color_4A90E2));
                    userGenderLabelTx.setVisibility(View.VISIBLE);
                } else if ("2".equals(userBasic.getSex())) {
                    userGenderLabelTx.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.user_gender_female_icon, 0, 0, 0);
                    wmBg.setColor(ContextCompat.getColor(getContext(), R.color.color_FD415F));
                    userGenderLabelTx.setVisibility(View.VISIBLE);
                } else {
                    userGenderLabelTx.setVisibility(View.GONE);
                }
            } else {
                // With no usable sex, padding widens to 6dp for text, and the placeholder appears
                // only on the mine tab.
                userGenderLabelTx.setPadding(DensityUtils.dpToPx(getContext(), 6), 0, DensityUtils.dpToPx(getContext(), 6), 0);
                if (isMineTab()) {
                    wmBg.setColor(ContextCompat.getColor(getContext(), R.color.pv_black_14));
                    userGenderLabelTx.setText(R.string.user_gender_default_tip);
                    userGenderLabelTx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    userGenderLabelTx.setTextColor(ContextCompat.getColor(getContext(), R.color.pv_white));
                    userGenderLabelTx.setVisibility(View.VISIBLE);
                } else {
                    userGenderLabelTx.setVisibility(View.GONE);
                }
            }

            if (userConstellation != null && !TextUtils.isEmpty(userConstellation.getText())) {
                userConstellationLabelTx.setText(userConstellation.getText());
                String bgColor = userConstellation.getBgColor();
                String fontColor = userConstellation.getTextColor();
                // Server colour strings go through Color.parseColor. An unparseable string is
                // caught and falls back to pv_white_14 for the background or pv_white_50 for the
                // text, the same result as an empty value.
                if (!TextUtils.isEmpty(bgColor)) {
                    try {
                        cBg.setColor(Color.parseColor(bgColor));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        cBg.setColor(ContextCompat.getColor(getContext(), R.color.pv_white_14));
                    }
                } else {
                    cBg.setColor(ContextCompat.getColor(getContext(), R.color.pv_white_14));
                }
                if (!TextUtils.isEmpty(fontColor)) {
                    try {
                        userConstellationLabelTx.setTextColor(Color.parseColor(fontColor));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        userConstellationLabelTx.setTextColor(ContextCompat.getColor(getContext(), R.color.pv_white_50));
                    }
                } else {
                    userConstellationLabelTx.setTextColor(ContextCompat.getColor(getContext(), R.color.pv_white_50));
                }
                userConstellationLabelTx.setVisibility(View.VISIBLE);
            } else {
                if (isMineTab()) {
                    cBg.setColor(ContextCompat.getColor(getContext(), R.color.pv_black_14));
                    userConstellationLabelTx.setTextColor(ContextCompat.getColor(getContext(), R.color.pv_white));
                    userConstellationLabelTx.setText(R.string.user_constellation_default_tip);
                    userConstellationLabelTx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    userConstellationLabelTx.setVisibility(View.VISIBLE);
                } else {
                    userConstellationLabelTx.setVisibility(View.GONE);
                }
            }
            userLabelLy.setVisibility(View.VISIBLE);
        } else {
            // Neither value is known. The mine tab gets placeholder text and colours on both
            // labels, and any other page hides the whole row.
            userGenderLabelTx.setPadding(DensityUtils.dpToPx(getContext(), 6), 0, DensityUtils.dpToPx(getContext(), 6), 0);
            if (isMineTab()) {
                userGenderLabelTx.setText(R.string.user_gender_default_tip);
                userGenderLabelTx.setTextColor(ContextCompat.getColor(getContext(), R.color.pv_white));
                userGenderLabelTx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                wmBg.setColor(ContextCompat.getColor(getContext(), R.color.pv_black_14));

                userConstellationLabelTx.setText(R.string.user_constellation_default_tip);
                userConstellationLabelTx.setTextColor(ContextCompat.getColor(getContext(), R.color.pv_white));
                userConstellationLabelTx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                cBg.setColor(ContextCompat.getColor(getContext(), R.color.pv_black_14));
            } else {
                userLabelLy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the display name and badge row. The default is "user_" plus the last six characters of
     * anonymousId, and the profile's userName replaces it when UserBasic exists. Without a bind
     * record, the nav title reads Visitor Mode and badges stay hidden.
     */
    private void bindUserName() {
        // For example, a device id ending in "567890" gives "user_567890". substring needs at
        // least six characters here.
        String userName = "user_" + anonymousId.substring(anonymousId.length() - 6);
        UserBind bind = UserManager.getInstance().getUserBind();
        if ((UserManager.getInstance().getUserInfo() != null) && UserManager.getInstance().getUserInfo().getUserBasic() != null) {
            UserBasic userBasic = UserManager.getInstance().getUserInfo().getUserBasic();
            userName = userBasic.getUserName();
            // Names longer than 12 characters keep the first and last four. For example,
            // "abcdefghijklmnop" (16 characters) becomes "abcd...mnop", while a 12-character name
            // is left whole.
            if (userName.length() > 12) {
                userName = userName.substring(0, 4) + "..." + userName.substring(userName.length() - 4);
            }
            // The badge row appears only for a non-empty medal list, which is pushed into
            // badgeAdapter.
            if (null != userBasic.getMedalInfos() && !userBasic.getMedalInfos().isEmpty()) {
                rvBadge.setVisibility(View.VISIBLE);
                badgeAdapter.setList(userBasic.getMedalInfos());
                badgeAdapter.notifyDataSetChanged();
            } else {
                rvBadge.setVisibility(View.GONE);
            }
        } else {
            rvBadge.setVisibility(View.GONE);
        }
        mUserNameTxt.setText(userName);
        String bindAccount = "";
        // With a bind record, its show name appears in parentheses beside the name, and without
        // one the bind text is empty.
        if (bind != null) {
            bindAccount = "(" +
                    bind.getShowName() +
                    ")";
            mNavUserNameTxt.setText(userName);
        } else {
            mNavUserNameTxt.setText("Visitor Mode");
            if (rvBadge.getVisibility() == View.VISIBLE) {
                rvBadge.setVisibility(View.GONE);
            }
        }
        tvBindAccount.setText(bindAccount);
    }

    /**
     * The argument is the isVip flag from bindUserBasic. With VIP enabled, the card's background,
     * hint text and icon are chosen by that flag. The user VIP badge set VISIBLE first ends up
     * INVISIBLE for non-VIP. With VIP disabled, both the card and badge are GONE.
     */
    private void bindVipState(boolean hasValidVipExpireDate) {
        if (DeviceIdUtils.isVipEnabled()) {
            frameVip.setVisibility(View.VISIBLE);
            ivUserVipType.setVisibility(View.VISIBLE);
            frameVip.setBackgroundResource(hasValidVipExpireDate ? R.mipmap.icon_bg_vip_1 : R.mipmap.icon_bg_vip_2);
            tvVipHint.setText(hasValidVipExpireDate ? "Extend My Premium" : "Premium");
            ivVipType.setImageResource(hasValidVipExpireDate ? R.mipmap.icon_bg_vip_3 : R.drawable.icon_vip);
        ivUserVipType.setVisibility(!hasValidVipExpireDate ? View.INVISIBLE : View.VISIBLE);
        }else{
        frameVip.setVisibility(View.GONE);
        ivUserVipType.setVisibility(View.GONE);
        }
    }

    @BindView(5883)
    ImageView ivUserVipType;

    @BindView(5882)
    ImageView ivVipType;

    @Override
    public boolean shouldAbortInterceptKeyUpKeyDown(KeyEvent event) {
        return false;
    }

    @Override
    public boolean shouldAbortInterceptVolumeChange(KeyEvent event) {
        return false;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        // AndroidViewModelFactory.create returns a new instance on each call, and this one is not
        // kept in a ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()).create(UserViewModel.class);

        anonymousId = DeviceIdUtils.getDeviceId(AppContext.getContext());

        // The login button shows only while there is no bind record, and onLoginEvent reapplies
        // the same rule.
        tvLogin.setVisibility(UserManager.getInstance().getUserBind() != null ? View.GONE : View.VISIBLE);
        RecyclerUtils.setLinearLayoutManager(rvBadge, RecyclerView.HORIZONTAL, false);
        badgeAdapter = new BadgeAdapter(new ArrayList<>(),3);
        rvBadge.setAdapter(badgeAdapter);
        // Tapping a badge opens BadgeDialog on the full badge list, starting at the tapped
        // position.
        badgeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                BadgeDialog dialog = new BadgeDialog(requireContext());
                dialog.show();
                dialog.setData(badgeAdapter.getData(),position);
            }
        });

        /*
         * swipe callback will conflict with view pager swipe event, so we avoid
         * the conflict using self implemented strategy
         */
        if (!isMineTab()) {
            // The host may have no SwipeController, in which case no interceptor is set.
            SwipeController swipeController = SwipeManager.getController(getHostActivity());
            if (swipeController != null) {
                swipeController.setSwipeBackCallback(swipeInterceptor);
            }
        }

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.goActivity(mContext);
            }
        });

        mTitleBackImg.setOnClickListener(new ViewClickUtils() {
            @Override
            public void onViewClick(View v) {
                EventTracker.track("me_back");
                ((Activity) getContext()).finish();
            }
        });

        mSettingView.setOnClickListener(new ViewClickUtils() {
            @Override
            public void onViewClick(View v) {
                EventTracker.track("setting_admin");

                PlayerActionDispatcher.getInstance().performAction(getContext(), 3, null);
            }
        });

        /*
         * 分享到第三方
         */
        mShareView.setOnClickListener(new ViewClickUtils() {
            @Override
            public void onViewClick(View v) {
                // Shares from UserManager's current profile rather than the userInfo field.
                ShareBean shareBean = ShareBean.translateFromUser(UserManager.getInstance().getUserInfo(), 22);
                UserManager2.getInstance().shareUser(getHostActivity(), shareBean);
                EventTracker.track("ugc_home_share");
            }
        });

        // The username edit entry is wired only when enableHpSys() returns false.
        if (!GlobalVersionCtl.enableHpSys()) {
            mUserEditLayout.setOnClickListener(new ViewClickUtils() {
                @Override
                public void onViewClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("edit_focus_position", "edit_focus_at_username");
                    PlayerActionDispatcher.getInstance().performAction(getContext(), 4, bundle);
                    EventTracker.track("user_edit_page_view");
                }
            });
        }

        // The avatar, gender label and constellation label all trigger the same dispatcher action,
        // with no focus bundle.
        mUserIconImg.setOnClickListener(new ViewClickUtils() {
            @Override
            public void onViewClick(View v) {
                PlayerActionDispatcher.getInstance().performAction(getContext(), 4, null);
                EventTracker.track("profilepage_avatar");
            }
        });

        userGenderLabelTx.setOnClickListener(new ViewClickUtils() {
            @Override
            public void onViewClick(View v) {
                PlayerActionDispatcher.getInstance().performAction(getContext(), 4, null);
            }
        });

        userConstellationLabelTx.setOnClickListener(new ViewClickUtils() {
            @Override
            public void onViewClick(View v) {
                PlayerActionDispatcher.getInstance().performAction(getContext(), 4, null);
            }
        });

        mUserOseaIdTxt.setOnClickListener(new ViewClickUtils() {
            @Override
            public void onViewClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("edit_focus_position", "edit_focus_at_osea_id");
                PlayerActionDispatcher.getInstance().performAction(getContext(), 4, bundle);

                EventTracker.track("profilepage_kdid");
            }
        });

        userFollowLy.setOnClickListener(new ViewClickUtils() {
            @Override
            public void onViewClick(View v) {
                // Follow and fan taps are ignored until userInfo and its UserBasic are loaded.
                if ((userInfo != null && userInfo.getUserBasic() != null) == false) {
                    return;
                }
                EventTracker.track("me_fllows");
                FollowActivity.launchFollowList(getHostActivity(), userInfo.getUserBasic().getUserId());
            }
        });

        userFanLy.setOnClickListener(new ViewClickUtils() {
            @Override
            public void onViewClick(View v) {
                if (userInfo == null || userInfo.getUserBasic() == null) {
                    return;
                }
                FollowActivity.launchFanList(getHostActivity(), userInfo.getUserBasic().getUserId());
            }
        });

        frameVip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BuyVipActivity.start(mContext);
            }
        });

        // Hidden right after wiring. If it is ever shown, its tap needs userInfo and its UserBasic
        // to be loaded.
        backBtn.setOnClickListener(new ViewClickUtils() {
            @Override
            public void onViewClick(View v) {
                EventTracker.track("addfriend_entrance");
                FollowActivity.launchAddFriend(getHostActivity(), userInfo.getUserBasic().getUserId());
            }
        });
        backBtn.setVisibility(View.GONE);

        mUserInviteCodeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (CardStyleUtil.isRewardEnabled()) {
            reloadIfNeeded();
        }
        refreshRewardConfig();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without UGC, the whole tab bar and both tabs are hidden.
        if (!DeviceIdUtils.isUgcEnabled()){
            mNavLy.setVisibility(View.GONE);
            mNavItem1.setVisibility(View.GONE);
            mNavItem2.setVisibility(View.GONE);
        }
        // Tabs and the network fetch start only for a logged-in user with a cached profile.
        // Otherwise they wait for a LoginEvent.
        if (UserManager.getInstance().isLogin()) {
            if (null != userInfo) {
                setupTabs();
                fetchUserInfo();
            }
        }
        if (AppContext.isLiteVersion()) {
            mUserInviteCodeTxt.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    public void onVideoUploadEvent(VideoUploadEvent event) {
    }

    /**
     * 删除视频，更新数据
     */
    @Subscribe
    public void onMineVideoDeleteEvent(VideoDeleteConfirmEvent event) {
        loadUserInfo();
    }

    /**
     * Only this subscriber is pinned to the main thread. The others use EventBus's default
     * posting-thread delivery yet touch views, so their events must be posted from the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRewardConfigChangeEvent(UserRewardConfigChangeEvent event) {
        refreshRewardConfig();
    }

    @Subscribe
    public void onUserAccountEditEvent(UserAccountInfoEditEvent event) {
        // Only InfoChange triggers a refetch; other edit values are ignored.
        if (event.equals(UserAccountInfoEditEvent.InfoChange)) {
            fetchUserInfo();
        }
    }

    @Subscribe
    public void onFavoriteEvent(FavoriteEvent event) {
        if (null != event) {
            // Re-reads statistics straight from UserManager, so a cached profile must exist when
            // this event arrives.
            bindStatistics(UserManager.getInstance().getUserInfo().getStatistics());
        }
    }

    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        if (null != event) {
            // Same as onFavoriteEvent: it rebinds the counters from UserManager's cached
            // statistics.
            bindStatistics(UserManager.getInstance().getUserInfo().getStatistics());
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // The button and name are refreshed before branching, so both login and logout update
        // them.
        tvLogin.setVisibility(UserManager.getInstance().getUserBind() != null ? View.GONE : View.VISIBLE);
        bindUserName();
        if (event.isLogin()) {
            // On login, it takes the new cached profile, reapplies the no-UGC hiding, rebuilds the
            // pager and fetches fresh data.
            userInfo = UserManager.getInstance().getUserInfo();
            if (!DeviceIdUtils.isUgcEnabled()){
                mNavLy.setVisibility(View.GONE);
                mNavItem1.setVisibility(View.GONE);
                mNavItem2.setVisibility(View.GONE);
            }
            setupTabs();
            fetchUserInfo();
        } else {
            // On logout, the profile is dropped here and the view model is told.
            userInfo = null;
            viewModel.onLogout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds from cache on every resume for a logged-in user, so the header reflects data
        // changed elsewhere.
        if (UserManager.getInstance().isLogin()) {
            loadUserInfo();
        }

        if (CardStyleUtil.isRewardEnabled()) {
            if (needsRefresh) {
                needsRefresh = false;
                reloadIfNeeded();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (CardStyleUtil.isRewardEnabled()) {
                reloadIfNeeded();
            }
        }
    }

    private void reloadIfNeeded() {
    }

    @BindView(6592)
    ScrollableLayout mScrollableLayout;

    /**
     * Called from bindStatistics with the own-video count. It is empty here, and
     * UserHomeFragmentV2 overrides it.
     */
    protected void onVideoCountChanged(int number) {
    }

    @BindView(7204)
    View mSettingView;

    @BindView(7205)
    View mShareView;

    @BindView(6879)
    ImageView mTitleBackImg;

    @Override
    protected boolean enableRecordPageUseTime() {
        return true;
    }

    @Override
    public void onPlayPauseChanged(boolean isPlaying) {
        try {
            // Forwards only to the page currently shown, passing the inverted playing flag to
            // ctrlPlay. Any exception, such as from a null adapter before setupTabs ran or a page
            // that fails the cast, is swallowed.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                AbsCommentCardItemListFragment fragment = (AbsCommentCardItemListFragment) pagerAdapter.getItem(i);
                if (fragment != null) {
                    if (mViewPager.getCurrentItem() == i) {
                        fragment.ctrlPlay(!isPlaying, 0);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCardDataLoaded(int cmd, @Nullable String key, int payloadStat, @Nullable List<CardDataItemForPlayer> itemList) {

    }

    @Override
    public void onSendComment(CommentBean comment) {
        try {
            // Same visible-page forwarding and exception swallowing as onPlayPauseChanged, here
            // for a newly sent comment.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                AbsCommentCardItemListFragment fragment = (AbsCommentCardItemListFragment) pagerAdapter.getItem(i);
                if (fragment != null) {
                    if (mViewPager.getCurrentItem() == i) {
                        fragment.onUserSendComment(comment);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDeleteVideoComment(CommentBean comment) {
        try {
            // Same visible-page forwarding, here for a deleted video comment.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                AbsCommentCardItemListFragment fragment = (AbsCommentCardItemListFragment) pagerAdapter.getItem(i);
                if (fragment != null) {
                    if (mViewPager.getCurrentItem() == i) {
                        fragment.onDeleteVideoComment(comment);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpdateCommentNum(CommentBean comment) {
        try {
            // Same visible-page forwarding, here to refresh a card's comment count.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                AbsCommentCardItemListFragment fragment = (AbsCommentCardItemListFragment) pagerAdapter.getItem(i);
                if (fragment != null) {
                    if (mViewPager.getCurrentItem() == i) {
                        fragment.updateFullSquarePlayCardViewItem(comment);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDeleteReplyComment(ReplyBean reply) {
        try {
            // Same visible-page forwarding, here for a deleted reply.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                AbsCommentCardItemListFragment fragment = (AbsCommentCardItemListFragment) pagerAdapter.getItem(i);
                if (fragment != null) {
                    if (i == mViewPager.getCurrentItem()) {
                        fragment.onDeleteReplyComment(reply);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void refreshRewardConfig() {
    }

    /**
     * Mine-tab variant with its own layout. isMineTab is true, and it adds the notification
     * prompt, the UGC guide tip and video-editor setup; the generated binding wires its two click
     * handlers.
     */
    public static class UserHomeFragmentV2 extends UserHomeFragmentV1 {
        @BindView(6090)
        ViewStub mMsgPushNotificationsDialogViewStub;

        @BindView(7194)
        ImageView mUgcGuideTipImg;

        /**
         * Non-null only while the notification prompt is inflated. updateUgcGuideAnimation keeps
         * the guide tip hidden while it exists.
         */
        PushDialogView pushDialogView;

        //是否需要展示返回键
        private boolean titleBackVisible = false;


        /**
         * Switches MainActivity to the UGC page. Under any other host, the tap is only tracked.
         */
        @OnClick(7194)
        public void onClickUgcGuideTip(){
            EventTracker.track("ugc_guide_tab_click");
            FragmentActivity activity = getHostActivity();
            if(activity != null && activity instanceof MainActivity){
                ((MainActivity) activity).enterUgcVideoPage();
            }
        }


        @Override
        public boolean isMineTab() {
            return true;
        }

        @Override
        public int getLayoutResId() {
            return R.layout.user_page_fragment_ui;
        }

        @Override
        protected boolean enableRecordPageUseTime() {
            return true;
        }

        /**
         * onCreateView reads this once, so it has to be set before the view is created.
         */
        public void setTitleBackVisible(boolean titleBackVisible) {
            this.titleBackVisible = titleBackVisible;
        }

        @OnClick(6055)
        public void onAddFriendIcon(){
            // the add-friend page, as the page's hidden add-friend button opens it
            EventTracker.track("addfriend_entrance");
            FollowActivity.launchAddFriend(getHostActivity(), UserManager.getInstance().getUserId());
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            // The bound fields used below are read only after the base view creation has run.
            View inflate = super.onCreateView(inflater, container, savedInstanceState);
            mScrollableLayout.setIsTranslucentStatusBar(true);
            mTitleBackImg.setVisibility(titleBackVisible ? View.VISIBLE : View.INVISIBLE);
            if (CardStyleUtil.isRewardEnabled()) {
                // With rewards enabled, the invite code shows in place of the back icon whenever
                // the back icon is hidden.
                mUserInviteCodeTxt.setVisibility(!titleBackVisible ? View.VISIBLE : View.INVISIBLE);
            }
            mViewPager.setPadding(0, 0, 0, DensityUtils.dpToPxRounded(getContext(), 48));
            // The prompt stub is inflated only when notifications are off. A ViewStub can be
            // inflated once, so this relies on a fresh view each time.
            if (!PermissionUtils.isNotificationEnabled(getHostActivity()) && mMsgPushNotificationsDialogViewStub != null) {
                pushDialogView = (PushDialogView) mMsgPushNotificationsDialogViewStub.inflate();
                pushDialogView.onCreateView(getHostActivity(), 2);
            }
            initVideoEditor();
            return inflate;
        }

        @Override
        public void onResume() {
            super.onResume();
            // hide the push dialog once notifications are allowed
            if (PermissionUtils.isNotificationEnabled(getHostActivity())) {
                if (null != pushDialogView && pushDialogView.getVisibility() == View.VISIBLE) {
                    pushDialogView.onDestoryView();
                    // Nulling the field lets updateUgcGuideAnimation show the guide tip again on
                    // its next call.
                    pushDialogView = null;
                }
            }
        }

        private void initVideoEditor() {
            // The component is looked up by name and may be absent, in which case nothing happens.
            // Each init result posts DraftChangedEvent whatever the error code, so draft listeners
            // refresh.
            VideoEditorComponent factory = (VideoEditorComponent) ComponentManager.getInstance().getComponent("component.osea.videoeditor");
            if (factory != null) {
                factory.init(getContext(), new VideoEditorComponent.InitCallback() {
                    @Override
                    public void onResult(int errorCode) {
                        EventBus.getDefault().post(new DraftChangedEvent());
                    }
                });
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            if (pagerAdapter == null) {
                return;
            }
            // Hidden-state changes are not passed to child fragments automatically, so the visible
            // page, found by the tag the adapter recorded for the current index, gets the call by
            // hand.
            Fragment pageFragment = (Fragment) FragmentUtils.findFragmentByTag(this,
                    pagerAdapter.getItemTags().get(mViewPager.getCurrentItem()));
            if (pageFragment != null) {
                pageFragment.onHiddenChanged(hidden);
            }
        }

        @Override
        protected void onVideoCountChanged(int number) {
            // The lite flavour hides the tip outright. Otherwise its visibility is worked out from
            // the count.
            if (mUgcGuideTipImg != null && !FlavorConfig.getInstance().isLiteFlavor()) {
                updateUgcGuideAnimation(number);
            }else{
                mUgcGuideTipImg.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPageSelectedChanged(int position) {
            super.onPageSelectedChanged(position);
            // Re-evaluates the tip on every page change, because it shows only while tab 1 is
            // selected.
            if(!FlavorConfig.getInstance().isLiteFlavor() && UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().getStatistics() != null){
                int videoNum = UserManager.getInstance().getUserInfo().getStatistics().getVideoNumOwn();
                updateUgcGuideAnimation(videoNum);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        /**
         * Shows the tip only when tab 1 is selected, the user has no own videos, no notification
         * prompt is up and UGC is enabled. While visible it moves 10dp up and back, one second
         * each way, without end. Any old animation is cleared first so each call restarts from the
         * rest position.
         */
        private void updateUgcGuideAnimation(int videoNum) {
            if(mUgcGuideTipImg != null&& mNavItem1!= null){
                mUgcGuideTipImg.setVisibility(mNavItem1.isSelected() && videoNum <= 0 && null == pushDialogView && DeviceIdUtils.isUgcEnabled() ? View.VISIBLE : View.GONE);
                if(mUgcGuideTipImg.getVisibility() == View.VISIBLE){
                    TranslateAnimation anim = new TranslateAnimation(0.f,0.f,0.f,
                            DensityUtils.dpToPx(AppContext.getContext(), -10));
                    anim.setDuration(1000);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.setRepeatCount(TranslateAnimation.INFINITE);
                    anim.setRepeatMode(TranslateAnimation.REVERSE);
                    mUgcGuideTipImg.clearAnimation();
                    mUgcGuideTipImg.startAnimation(anim);
                }else{
                    mUgcGuideTipImg.clearAnimation();
                }
            }
        }
    }
}
