package com.fentafen.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelteno.view.CircleImageView;
import com.pelteno.view.recyclerview.view.ScrollableHelper;
import com.pelteno.view.recyclerview.view.ScrollableLayout;
import com.pelteno.view.toast.Tip;
import com.pelteno.view.view.SwipebleViewPager;
import com.fentafen.app.MainActivity;
import com.fentafen.app.R;
import com.fentafen.commonbusiness.adapter.BadgeAdapter;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.env.GlobalVersionCtl;
import com.fentafen.commonbusiness.eventbus.FavoriteEvent;
import com.fentafen.commonbusiness.eventbus.FollowEvent;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.global.Toaster;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.MineStatistics;
import com.fentafen.commonbusiness.model.ReplyBean;
import com.fentafen.commonbusiness.model.ResultDataWrapper;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserConstellation;
import com.fentafen.commonbusiness.model.UserPrivacy;
import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;
import com.fentafen.commonbusiness.ui.BadgeDialog;
import com.fentafen.commonbusiness.ui.Tips;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.OnUserInfoUpdateListener;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.commonbusiness.utils.ViewUtilsBoom;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.player.AbsPlayerFragmentForSquare;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.v1.deliver.StatisticsOnPlay;
import com.fentafen.utils.device.SystemBarTintManager;
import com.fentafen.utils.system.UIUtils;
import com.fentafen.utils.utils.StringUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Home page of another user: profile info, follow/share actions and video tabs.
 */
public class PGCHomeFragment extends AbsPlayerFragmentForSquare {

    public static String KEY_USER_ID = "uid";
    public static String KEY_VIDEO_ID = "videoId";
    public static String KEY_CONTENT_ID = "contentId";
    public static String KEY_IS_FOLLOW = "follow_state";
    public static String KEY_IS_TO_FOLLOW = "pendding2follow";

    @BindView(R.id.backBtn) View backBtn;
    @BindView(R.id.navItem1) TextView mNavItem1;
    @BindView(R.id.navItem2) TextView mNavItem2;
    @BindView(R.id.nav_user_name) TextView mNavUserNameTxt;
    @BindView(R.id.user_object) RelativeLayout mUserHeadLy;
    @BindView(R.id.share_user) TextView mShareTxt;
    @BindView(R.id.user_icon) CircleImageView mUserIconImg;
    @BindView(R.id.user_name) TextView mUserSignTxt;
    @BindView(R.id.user_fens_count) TextView mFollowerStateTxt;
    @BindView(R.id.user_follow_count) TextView mFollowStateTxt;
    @BindView(R.id.user_obj_val) TextView mUserFavTxt;
    @BindView(R.id.user_edit_info) ViewGroup mUserEditInfoLy;
    @BindView(R.id.user_edit_info_txt) TextView mUserEditInfoTxt;
    @BindView(R.id.nav_ly) LinearLayout mNavLy;
    @BindView(R.id.nav_ui) RelativeLayout mNavUi;
    @BindView(R.id.top_follow)  TextView topFollow;
    @BindView(R.id.tips) Tips mTips;
    @BindView(R.id.viewPager) SwipebleViewPager mViewPager;
    @BindView(R.id.scroll_layout) ScrollableLayout mScrollableLayout;
    @BindView(R.id.user_osea_id) TextView mUserOseaIdTxt;
    @BindView(R.id.iv_vip_type) ImageView ivVipType;
    @BindView(R.id.rv_badge) RecyclerView rvBadge;
    @BindView(R.id.user_gender_label_tx) TextView userGenderLabelTx;
    @BindView(R.id.user_constellation_label_tx) TextView userConstellationLabelTx;
    @BindView(R.id.user_label_ly) LinearLayout userLabelLy;

    private OseaUserInfo mPgcUserInfo;
    private UserHomeActivity.SimplePageAdapter mAdapter;
    private String mUserId;
    private int mMaxScrollHeight = 0;
    private boolean mIsFollow = false;
    private boolean mShouldResumeMainActivity = false;
    private boolean mIsFromMsgFollowUser = false;
    private BadgeAdapter mBadgeAdapter;

    // 请求在未登录状态下触发点击关注按钮
    private boolean mIs2Follow = false;

    @Override
    public int getPageDef() {
        // Page id 9 is also passed to follow statistics and to the share bean.
        return 9;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    public void setUsedInWhichPage(int pageType, String channelName, int channelId, List<CardDataItemForPlayer> videoInfos) {

    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected boolean enableRecordPageUseTime() {
        return true;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.user_pgc_home_activity_v1;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // do load first
        loadData();
    }

    @Override
    protected void initViews() {
        ViewUtilsBoom.setRecyclerViewManager(rvBadge,0,false);
        mBadgeAdapter = new BadgeAdapter(new ArrayList<>(), 3);
        rvBadge.setAdapter(mBadgeAdapter);
        mBadgeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                BadgeDialog badgeDialog = new BadgeDialog(requireContext());
                badgeDialog.show();
                badgeDialog.addList(mBadgeAdapter.getData(), position);

            }
        });
        mTips.setTipCallback(new Tips.TipCallback() {

            @Override
            public void onRequestRetry() {
                loadData();
            }

            @Override
            public void onRequestJump() {

            }

            @Override
            public void cmd(int cmd, Object... args) {

            }
        });
        mUserEditInfoLy.setBackgroundResource(R.color.transparent);
        setUpFollowBtn(mIsFollow);
        mNavLy.setVisibility(View.VISIBLE);
        // The header stays INVISIBLE, which keeps its layout space, until a load succeeds.
        toggleViewHide(View.INVISIBLE);
        mScrollableLayout.addAnchorMoveLinstener(new ScrollableLayout.AnchorChangeImpl(mUserEditInfoTxt, 80) {

            private int distan2Move;

            @Override
            public void onchange(float percent, int state, boolean anchored) {
                if (distan2Move == 0) {
                    // Layout positions are 0 until the views are laid out, so the distance is
                    // measured on the first callback and then cached. If it measures 0 it is
                    // measured again next time. For example, name left 120, back right 100 and
                    // padding 16 give 36, so at percent 0.5 the name shifts by -18.
                    distan2Move = (mNavUserNameTxt.getLeft() - backBtn.getRight()) + backBtn.getPaddingRight();
                }
                // The top follow button appears only while the header is anchored. The name slides
                // left as percent grows.
                final int visible = anchored ? View.VISIBLE : View.GONE;
                topFollow.setVisibility(visible);
                mNavUserNameTxt.setTranslationX(-distan2Move*percent);
            }
        });
    }

    private void loadData() {
        // The request is registered through addRxDestroy. Retry from the tip view calls this
        // method again.
        mTips.changeTipStatus(Tips.TipType.LoadingTip);
        Disposable dis = UserImpl.getInstance().updateUserInfo(mUserId, new OnUserInfoUpdateListener() {

            @Override
            public void onUserInfoUpdateEror(String errInfo) {
                mTips.changeTipStatus(Tips.TipType.Retry);
            }

            @Override
            public void onUserInfoUpdateSucceed(OseaUserInfo osea) {
                // This guards against the bound views being null when the result arrives.
                if (mNavUi != null && mScrollableLayout != null) {
                    toggleViewHide(View.VISIBLE);
                }
                updateView(osea);
            }

        });
        if (dis != null) {
            addRxDestroy(dis);
        }
    }

    private void toggleViewHide(int visibility) {
        mUserHeadLy.setVisibility(visibility);
        mUserIconImg.setVisibility(visibility);
        // The sign text is left GONE when initBasicInfo hid it for an empty summary. Otherwise
        // toggling the header would show the default text.
        if (mUserSignTxt.getVisibility()!=View.GONE) {
            mUserSignTxt.setVisibility(visibility);
        }
        mFollowerStateTxt.setVisibility(visibility);
        mFollowStateTxt.setVisibility(visibility);
        mUserEditInfoLy.setVisibility(visibility);
    }

    private void updateView(OseaUserInfo osea) {
        boolean needShowVipIcon = false;
        UserBasic userBasic = null;
        MineStatistics statistics = null;
        UserPrivacy userPrivacy = null;
        if (osea != null) {
            mPgcUserInfo = osea;
            userBasic = osea.getUserBasic();
            statistics = osea.getStatistics();
            userPrivacy = osea.getUserPravicy();
        }

        // The VIP icon shows only for isVIP == 1. Otherwise it is INVISIBLE rather than GONE, so
        // the layout does not shift.
        if (userPrivacy != null && userPrivacy.getIsVIP() == 1) {
            needShowVipIcon = true;
        }

        if (osea != null) {
            ivVipType.setVisibility(needShowVipIcon ? View.VISIBLE : View.INVISIBLE);
        }

        // A successful callback still counts as a failure unless it carries both basic info and
        // statistics. In that case the retry tip is shown.
        if (osea != null && userBasic != null && statistics != null) {
            mTips.changeTipStatus(Tips.TipType.HideTip);
            initBasicInfo(osea);
            mIsFollow = userBasic.isFollow();
            setUpFollowBtn(mIsFollow);
            initTabInfo(userBasic, statistics);
        } else {
            mTips.changeTipStatus(Tips.TipType.Retry);
        }
    }

    private void initBasicInfo(OseaUserInfo userInfo) {
        if (userInfo == null || userInfo.getUserBasic() == null || userInfo.getStatistics() == null) {
            return;
        }
        final UserBasic userBasic = userInfo.getUserBasic();
        final MineStatistics statistics = userInfo.getStatistics();
        mNavUserNameTxt.setText(StringUtils.maskNull(userBasic.getUserName()));
        mFollowerStateTxt.setText(StringUtils.maskNull(OseaDataUtils.convert2Readable(statistics.getFollowerNum())));
        mFollowStateTxt.setText(StringUtils.maskNull(OseaDataUtils.convert2Readable(statistics.getFollowNum())));
        mUserFavTxt.setText(StringUtils.maskNull(OseaDataUtils.convert2Readable(statistics.getHotNum())));
        // A missing identity shows an empty id in the formatted string.
        mUserOseaIdTxt.setText(getString(R.string.user_osea_id, userInfo.getUserIdentity() != null ?
                userInfo.getUserIdentity().getIdentity() : ""));
        final String noteTip = getString(R.string.str_101001);
        final String note_16step_continuous = getString(R.string.str_102002);
        mNavItem1.setText(note_16step_continuous);
        mNavItem2.setText(noteTip);

        // A summary that is empty or only whitespace hides the sign line. The default text is set
        // but not shown.
        if (!TextUtils.isEmpty(userBasic.getSummary()) && !TextUtils.isEmpty(userBasic.getSummary().trim())) {
            mUserSignTxt.setVisibility(View.VISIBLE);
            mUserSignTxt.setText(StringUtils.maskNull(userBasic.getSummary()));
        } else {
            mUserSignTxt.setText(R.string.user_sign_default_info);
            mUserSignTxt.setVisibility(View.GONE);
        }
        if (mUserIconImg != null) {
            ImageDisplayProxy.getInstance().loadImage(getContext(),
                    mUserIconImg,
                    userBasic.getUserIcon(),
                    ImageDisplayOption.getDefaultOptionForUserPortrait());
        }

        // A null or empty medal list hides the badge row.
        if (userBasic.getMedalInfos() == null || userBasic.getMedalInfos().isEmpty()) {
            rvBadge.setVisibility(View.GONE);
        } else {
            rvBadge.setVisibility(View.VISIBLE);
            mBadgeAdapter.setNewInstance(userBasic.getMedalInfos());
            mBadgeAdapter.notifyDataSetChanged();
        }


        setUpUserCnstallation(userInfo,userBasic);
    }

    private void setUpUserCnstallation(OseaUserInfo userInfo, UserBasic userBasic) {
        UserConstellation userConstellation = null;
        if (userInfo.getUserExt() != null) {
            userConstellation = userInfo.getUserExt().getUserConstellation();
        }

        // These casts require both label backgrounds to be GradientDrawable, otherwise a
        // ClassCastException is thrown. Their fill colour is changed in place.
        GradientDrawable sexDrawable = (GradientDrawable) userGenderLabelTx.getBackground();
        GradientDrawable cnstDrawable = (GradientDrawable) userConstellationLabelTx.getBackground();

        // When neither gender nor constellation is known, placeholders appear only if
        // isFromHomePage(). Otherwise the whole label row is hidden.
        if (!userBasic.isSexOk() && (userConstellation == null || TextUtils.isEmpty(userConstellation.getText()))) {
            userGenderLabelTx.setPadding(UIUtils.dipToPx(getContext(),6), 0,
                    UIUtils.dipToPx(getContext(),6), 0);
            if (isFromHomePage()) {
                userGenderLabelTx.setText(R.string.user_gender_default_tip);
                userGenderLabelTx.setTextColor(ContextCompat.getColor(getContext(), R.color.pv_white));
                userGenderLabelTx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                sexDrawable.setColor(ContextCompat.getColor(getContext(), R.color.pv_black_14));

                userConstellationLabelTx.setText(R.string.user_constellation_default_tip);
                userConstellationLabelTx.setTextColor(ContextCompat.getColor(getContext(), R.color.pv_white));
                userConstellationLabelTx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                cnstDrawable.setColor(ContextCompat.getColor(getContext(), R.color.pv_black_14));

                userGenderLabelTx.setVisibility(View.VISIBLE);
                userConstellationLabelTx.setVisibility(View.VISIBLE);
                userLabelLy.setVisibility(View.VISIBLE);
            } else {
                userLabelLy.setVisibility(View.GONE);
            }

        } else {

            if (userBasic.isSexOk()) {
                userGenderLabelTx.setText("");
                userGenderLabelTx.setPadding(UIUtils.dipToPx(getContext(),2), 0,
                        UIUtils.dipToPx(getContext(),2), 0);
                // Sex "1" shows the male icon and "2" the female icon. Any other value hides the
                // gender label even when isSexOk() is true.
                if ("1".equals(userBasic.getSex())) {
                    userGenderLabelTx.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.user_gender_male_icon, 0, 0, 0);
                    sexDrawable.setColor(ContextCompat.getColor(getContext(), R.color.color_4A90E2));
                    userGenderLabelTx.setVisibility(View.VISIBLE);
                } else if ("2".equals(userBasic.getSex())) {
                    userGenderLabelTx.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.user_gender_female_icon, 0, 0, 0);
                    sexDrawable.setColor(ContextCompat.getColor(getContext(), R.color.color_FD415F));
                    userGenderLabelTx.setVisibility(View.VISIBLE);
                } else {
                    userGenderLabelTx.setVisibility(View.GONE);
                }

            } else {
                userGenderLabelTx.setPadding(UIUtils.dipToPx(getContext(),6), 0,
                        UIUtils.dipToPx(getContext(),6), 0);
                if (isFromHomePage()) {
                    sexDrawable.setColor(ContextCompat.getColor(getContext(), R.color.pv_black_14));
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
                String txtColor = userConstellation.getTextColor();
                // Colours come from the server as strings. Color.parseColor throws on bad input,
                // so a bad value falls back to pv_white_14 for the background and pv_white_50 for
                // the text.
                if (!TextUtils.isEmpty(bgColor)) {
                    try {
                        cnstDrawable.setColor(Color.parseColor(bgColor));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        cnstDrawable.setColor(ContextCompat.getColor(getContext(), R.color.pv_white_14));
                    }
                } else {
                    cnstDrawable.setColor(ContextCompat.getColor(getContext(), R.color.pv_white_14));
                }
                if (!TextUtils.isEmpty(txtColor)) {
                    try {
                        userConstellationLabelTx.setTextColor(Color.parseColor(txtColor));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        userConstellationLabelTx.setTextColor(ContextCompat.getColor(getContext(), R.color.pv_white_50));
                    }
                } else {
                    userConstellationLabelTx.setTextColor(ContextCompat.getColor(getContext(), R.color.pv_white_50));
                }
                userConstellationLabelTx.setVisibility(View.VISIBLE);
            } else {
                if (isFromHomePage()) {
                    cnstDrawable.setColor(ContextCompat.getColor(getContext(), R.color.pv_black_14));
                    userConstellationLabelTx.setTextColor(ContextCompat.getColor(getContext(), R.color.pv_white));
                    userConstellationLabelTx.setText(R.string.user_constellation_default_tip);
                    userConstellationLabelTx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    userConstellationLabelTx.setVisibility(View.VISIBLE);
                } else {
                    userConstellationLabelTx.setVisibility(View.GONE);
                }
            }
            userLabelLy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In this class this is always false, so the placeholder gender and constellation tips are
     * never shown here.
     */
    public boolean isFromHomePage() {
        return false;
    }

    private void initTabInfo(UserBasic userBasic, MineStatistics statistics) {
        mNavItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Statistics.onEventDeliverForAll("me_upvbtn");
                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0, true);
                }
            }
        });
        // On the foreign vest flavor, with shooting disabled and no own videos, only the favorites
        // tab is built. Nav item 1 is hidden and item 2 is left-aligned and preselected. Item 2
        // gets no click listener in this branch.
        if (FlavorsManager.getInstance().isVest4ForeignMarket() && !GlobalVersionCtl.OverSea.enableShot() && statistics.getVideoNumOwn() <= 0){
            mNavItem1.setVisibility(View.GONE);
            mNavItem2.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            mNavItem2.setPadding(UIUtils.dipToPx(getContext(), 15), 0, 0, 0);
            mNavItem2.setSelected(true);

            // The do/while(false) lets the null check skip the pager setup with a break.
            do {
                if (userBasic == null) {
                    break;
                }
                // The adapter and pager binding are reused across reloads. Each load replaces the
                // page list.
                if (mAdapter == null) {
                    mAdapter = new UserHomeActivity.SimplePageAdapter(getChildFragmentManager());
                }
                if (mViewPager.getAdapter() == null) {
                    mViewPager.setAdapter(mAdapter);
                }

                List<Fragment> cache = new ArrayList<Fragment>();
                cache.add(UserFavoriteVideoListFragment.newUserVideoListFragmentWitUserId(mUserId, false));
                for(Fragment f : cache){
                    if (f instanceof AbsCommentCardItemListFragment) {
                        ((AbsCommentCardItemListFragment) f).setPlayerSquareDataFragmentCallback(this);
                    }
                }
                mAdapter.setDatas(cache);
                mViewPager.addOnPageChangeListener(new ViewPagerListener());
                mAdapter.notifyDataSetChanged();

                if (mScrollableLayout != null && mAdapter != null && mAdapter.getCount() > 0) {
                    // The ScrollableLayout needs the visible page as its scroll container. The
                    // cast requires every page fragment to implement ScrollableContainer.
                    mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mAdapter.getItem(0));
                }
            } while (false);
        } else {
            mNavItem2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Statistics.onEventDeliverForAll("me_like");
                    if (mViewPager.getCurrentItem() != 1) {
                        mViewPager.setCurrentItem(1, true);
                    }
                }
            });

            do {
                if (userBasic == null) {
                    break;
                }
                if (mAdapter == null) {
                    mAdapter = new UserHomeActivity.SimplePageAdapter(getChildFragmentManager());
                }
                if (mViewPager.getAdapter() == null) {
                    mViewPager.setAdapter(mAdapter);
                }

                List<Fragment> cache = new ArrayList<Fragment>();
                // Page 0 is the user's own videos and page 1 is favorites. The nav click handlers
                // and onSelect rely on this order.
                cache.add(UserVideoListFragment.newUserVideoListFragmentWitUserId(userBasic));
                cache.add(UserFavoriteVideoListFragment.newUserVideoListFragmentWitUserId(mUserId, false));
                for(Fragment f : cache){
                    if (f instanceof AbsCommentCardItemListFragment) {
                        ((AbsCommentCardItemListFragment) f).setPlayerSquareDataFragmentCallback(this);
                    }
                }

                mAdapter.setDatas(cache);
                mViewPager.addOnPageChangeListener(new ViewPagerListener());
                mAdapter.notifyDataSetChanged();

                // With no own videos but some favorites, this opens the favorites tab.
                // setCurrentItem fires onPageSelected, so onSelect runs with needScroll true.
                // Otherwise onSelect runs directly for the current page without marking a tab
                // change.
                if (statistics.getVideoNum() == 0 && statistics.getFavoriteNum() > 0) {
                    mViewPager.setCurrentItem(1);
                } else {
                    onSelect(mViewPager.getCurrentItem(), false);
                }
            } while (false);
        }
    }

    private class ViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            onSelect(position, true);
        }

    }

    protected void onSelect(int position, boolean needScroll) {
        // Positions outside the adapter range leave the scroll container unchanged.
        if (mScrollableLayout != null && mAdapter != null && position < mAdapter.getCount()) {
            mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mAdapter.getItem(position));
        }

        mNavItem1.setSelected(position == 0);
        // Item 2 is always the opposite of item 1, so exactly one nav item is selected.
        mNavItem2.setSelected(!mNavItem1.isSelected());
        // The host activity is told about a tab change only for page-change callbacks, never for
        // the initial selection.
        if (needScroll && getActivity() != null && getActivity() instanceof PGCHomeActivityV1) {
            ((PGCHomeActivityV1)getActivity()).setHasChangedTab();
        }

        Map<String, String> count = new HashMap<String, String>(1);
        // The tab index is reported as a string under "page".
        count.put("page", position + "");
        Statistics.onEventDeliverForAll("upman_pv", count);
    }


    /* *************************
     *
     *   列表评论父子关系处理
     *
     * *************************/
    @Override
    public void onDeleteReplyComment(ReplyBean reply) {
        // Comment events go only to the page fragment currently shown. Any exception is swallowed
        // and the event is dropped, including a null mAdapter before the tabs exist or a page that
        // is not an AbsCommentCardItemListFragment.
        try {
            int count = mAdapter.getCount();
            for(int i = 0 ;  i < count ; i ++){
                AbsCommentCardItemListFragment fragment = (AbsCommentCardItemListFragment) mAdapter.getItem(i);
                if (fragment != null && i == mViewPager.getCurrentItem()) {
                    fragment.onDeleteReplyComment(reply);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDeleteVideoComment(CommentBean video) {
        try {
            int count = mAdapter.getCount();
            for(int i = 0 ;  i < count ; i ++){
                AbsCommentCardItemListFragment fragment = (AbsCommentCardItemListFragment) mAdapter.getItem(i);
                if (fragment != null && mViewPager.getCurrentItem() == i) {
                    fragment.onDeleteVideoComment(video);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSendComment(CommentBean commentBean) {
        try {
            int count = mAdapter.getCount();
            for(int i = 0 ;  i < count ; i ++){
                AbsCommentCardItemListFragment fragment = (AbsCommentCardItemListFragment) mAdapter.getItem(i);
                if (fragment != null && mViewPager.getCurrentItem() == i) {
                    fragment.onUserSendComment(commentBean);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpdateCommentNum(CommentBean video) {
        try {
            int count = mAdapter.getCount();
            for(int i = 0 ;  i < count ; i ++){
                AbsCommentCardItemListFragment fragment = (AbsCommentCardItemListFragment) mAdapter.getItem(i);
                if (fragment != null && mViewPager.getCurrentItem() == i) {
                    fragment.updateFullSquarePlayCardViewItem(video);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void inputDialogShowOrHideStatusChange(boolean show) {
        try {
            int count = mAdapter.getCount();
            for(int i = 0 ;  i < count ; i ++){
                AbsCommentCardItemListFragment fragment = (AbsCommentCardItemListFragment) mAdapter.getItem(i);
                if (fragment != null && mViewPager.getCurrentItem() == i) {
                    // Playback is paused while the comment input dialog is visible and resumed
                    // when it hides.
                    fragment.ctrlPlay(!show, 0);
                }
            }
        } catch (Exception e) {
        }
    }

    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        // The user id filter keeps follow changes for other users from touching this page. Changes
        // made elsewhere for this user still keep the buttons in step.
        if (TextUtils.equals(event.getUserId(), mUserId)) {
            mIsFollow = event.isFollowed();
            mUserEditInfoLy.setSelected(event.isFollowed());
            setUpFollowBtn(event.isFollowed());
        }
    }

    @Subscribe
    public void onHotEvent(FavoriteEvent event) {
        // Events that arrive before the first successful load are ignored, because no statistics
        // exist yet to adjust.
        if (mPgcUserInfo == null) {
            return;
        }
        MineStatistics statistics = mPgcUserInfo.getStatistics();

        if (TextUtils.equals(event.userID, mUserId) && statistics != null) {
            // The hot count moves by one per favorite event and is clamped at zero. For example, a
            // count of 0 with an unfavorite gives -1, which is stored and shown as 0.
            final int newHot = event.isFavorite ? statistics.getHotNum() + 1 : statistics.getHotNum() - 1;
            final int hot = newHot < 0 ? 0 : newHot;
            statistics.setHotNum(hot);
            mUserFavTxt.setText(StringUtils.maskNull(StringUtils.convert2Readable(hot)));
        }
    }

    private void clickFollowBtn() {
        // A follow tap while logged out only records the intent and starts login. The actual
        // request is sent from onResume once the user is logged in.
        if (!PvUserInfo.getInstance().isLogin()) {
            mIs2Follow = true;
            UserImpl.getInstance().login(getActivity(),"login_from_home_follow", LoginStrategy.FOLLOW_TAB);
            return;
        }
        // Statistics report the intended new state, !mIsFollow, under page id 9, before the
        // request runs. They are sent even if the request then fails.
        Statistics.sendFollowClickEvent(mUserId, 9, !mIsFollow, null);
        StatisticsOnPlay.getInstance().userSubscribed(!mIsFollow);
        if (mUserId != null) {
            if (!mIsFollow) {
                addRxDestroy(ApiClient.getInstance().getApiService().addFollowForUserId(mUserId)
                        .compose(RxHelp.applySchedulers_io2main_flowable())
                        .compose(RxHelp.transformerServerDataForFlowable())
                        .subscribe(new Consumer<ResultDataWrapper>() {
                            @Override
                            public void accept(ResultDataWrapper resultData) throws Exception {
                                // On success this does not update mIsFollow or the buttons. The
                                // posted FollowEvent reaches onFollowEvent on this page, which
                                // updates both. Source 2 tags the event as coming from this page.
                                if (resultData != null && resultData.isSucc()) {
                                    PvUserInfo.getInstance().follow();
                                    final FollowEvent event = new FollowEvent(true, mUserId);
                                    event.source = 2;
                                    EventBus.getDefault().post(event);
                                    if(mIsFromMsgFollowUser) {
                                        Statistics.onEventDeliverForAll("message_follow_homepage_follow");
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (getActivity() != null) {
                                    Tip.makeText(getActivity(), R.string.follow_err_tip).show();
                                }
                            }
                        }));
            } else {
                addRxDestroy(ApiClient.getInstance().getApiService().delFollowForUserId(mUserId)
                        .compose(RxHelp.applySchedulers_io2main_flowable())
                        .compose(RxHelp.transformerServerDataForFlowable())
                        .subscribe(new Consumer<ResultDataWrapper>() {
                            @Override
                            public void accept(ResultDataWrapper resultData) throws Exception {
                                if (resultData != null && resultData.isSucc()) {
                                    PvUserInfo.getInstance().unFollow();
                                    final FollowEvent event = new FollowEvent(false, mUserId);
                                    event.source = 2;
                                    EventBus.getDefault().post(event);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Toaster.toast(getString(R.string.un_follow_err_tip));
                            }
                        }));
            }
        }
    }

    /**
     * The header button and the top button always share the same text and selected state.
     */
    private void setUpFollowBtn(boolean follow) {
        mUserEditInfoTxt.setText(follow ? R.string.pv_index_followed : R.string.main_tab_follow);
        topFollow.setText(follow ? R.string.pv_index_followed : R.string.main_tab_follow);
        topFollow.setSelected(follow);
        mUserEditInfoTxt.setSelected(follow);
    }

    @OnClick(R.id.user_edit_info)
    public void onClickFollowBtn() {
        clickFollowBtn();
    }

    @OnClick(R.id.top_follow)
    public void onClickFollowBtn2() {
        clickFollowBtn();
    }

    @OnClick(R.id.share_user)
    public void onClickShareBtn() {
        clickShareBtn();
    }

    private void clickShareBtn() {
        if (mPgcUserInfo == null) {
            return;
        }
        ShareBean shareBean = ShareBean.translateFromUser(mPgcUserInfo, 9);
        UserImpl.getInstance().showShareDialog(getActivity(), shareBean);
        Statistics.onEventDeliverForAll("ugc_home_share");
    }

    @OnClick(R.id.backBtn)
    public void onClicBack() {
        handleBackEvent(false);
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open comment panel and consumes the press. Only then does it leave
        // the page.
        if (requestHideComment(false, true, true)) {
            return true;
        }
        handleBackEvent(true);
        return super.onBackPressed();
    }

    private void handleBackEvent(boolean isSysBack) {
        // Only the on-screen back button reports "upman_back". The system back key does not.
        if (!isSysBack) {
            Statistics.onEventDeliverForAll("upman_back");
        }
        if (getActivity() == null) {
            return;
        } else {
            // When opened with source 4, leaving relaunches MainActivity without animation before
            // finishing. The flag is cleared first so this happens once.
            if (mShouldResumeMainActivity) {
                mShouldResumeMainActivity = false;
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().startActivity(intent);
                getActivity().finish();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the logged-in user is the same user shown here, this page redirects to target 2 with
        // source 2 and finishes its host. This check also runs when the page resumes after a
        // login.
        if (PvUserInfo.getInstance().isLogin() && TextUtils.equals(PvUserInfo.getInstance().getUserId(), mUserId) ) {
            Bundle bundle = new Bundle();
            bundle.putInt("source",2);
            UiNavDispatchProxy.shared().open(getContext(), 2, bundle);
            ((Activity) getContext()).finish();
        }
        // mIs2Follow is set when a follow tap required login. After a successful login the follow
        // is replayed once, unless the user is already followed. The flag is cleared on every
        // path, so a cancelled login never follows later.
        if(PvUserInfo.getInstance().isLogin() && mIs2Follow && !mIsFollow) {
            mIs2Follow = false;
            clickFollowBtn();
        } else {
            mIs2Follow = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarTintManager.translucentStatusBar(getActivity(), true);
        Bundle bundle = getArguments(); // get from bundle first.
        if (bundle != null) {
            mUserId = bundle.getString(KEY_USER_ID, null);
            mIsFollow = bundle.getBoolean(KEY_IS_FOLLOW, false);
            // A fresh launch never starts with a pending follow. Only a restored state can bring
            // mIs2Follow back as true.
            mIs2Follow = false;
            // Source 5 marks an open from a message follow entry and only affects statistics after
            // a follow. Source 4 makes back navigation relaunch MainActivity.
            mIsFromMsgFollowUser = bundle.getInt("source", -1) == 5;
            mShouldResumeMainActivity = bundle.getInt("source", -1) == 4;
        }
        // Saved state is read only when the arguments gave no user id. It restores the
        // pending-follow flag and the message-origin flag but not the return-to-main flag.
        if (mUserId == null && savedInstanceState != null) { // get from saved instance state secondly.
            mUserId = savedInstanceState.getString(KEY_USER_ID);
            mIsFollow = savedInstanceState.getBoolean(KEY_IS_FOLLOW, false);
            mIs2Follow = savedInstanceState.getBoolean(KEY_IS_TO_FOLLOW, false);
            mIsFromMsgFollowUser = savedInstanceState.getInt("source", -1) == 5;
        }

        // Both the arguments and the saved state lacked a user id, so the host is finished. The
        // rest of the lifecycle still runs with a null mUserId.
        if (mUserId == null && getContext() instanceof Activity) {
            // 没有用户可展示，直接关闭宿主页面
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        final String userId = mUserId;
        // Nothing is saved without a user id, so a restored instance with no id closes its host in
        // onCreate.
        if (outState != null && userId != null) {
            outState.putString(KEY_USER_ID, userId);
            outState.putBoolean(KEY_IS_FOLLOW, mIsFollow);
            outState.putBoolean(KEY_IS_TO_FOLLOW, mIs2Follow);
            // The source is saved as 5 or -1, so onCreate can rebuild the message-origin flag from
            // it.
            outState.putInt("source", mIsFromMsgFollowUser ? 5 : -1);
        }
        super.onSaveInstanceState(outState);
    }
}
