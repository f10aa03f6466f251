/*
 * Shows a single-column list of recommended friends, wrapping each user as a friend card placed
 * after one header card. It also shows two tab views, and their visibility depends on stored
 * per-user flags and the contact permission state. Taps on those tabs, and the matching card
 * events, are passed to an OnTabClickCallback that the host sets. A follow tap calls the
 * add-follow or delete-follow API according to the user's current flag, updates the shared
 * UserBasic in place and posts a FollowEvent. FollowEvents whose source is not 1 are matched back
 * onto the list by user id.
 */
package com.fentafen.app.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelteno.view.toast.Tip;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.AccountAuthorizeEvent;
import com.fentafen.commonbusiness.eventbus.FollowEvent;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.global.Toaster;
import com.fentafen.commonbusiness.model.ResultDataWrapper;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserFriendDataWrapper;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.me.UmengApi;
import com.fentafen.utils.utils.CollectionUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserRecommendFriendListFragment extends AbsCardItemSimpleListFragment<UserFriendDataWrapper> {

    /**
     * Receiver that the host supplies for tab taps; the index passed is 2 from the contact tab and
     * 1 from the other tab or from the onJumpSina card event.
     */
    interface OnTabClickCallback {
        void onTabClick(int tabIndex);
    }

    /**
     * Set in onCreateView and released in onDestroyView, so the three bound views are null outside
     * that window.
     */
    Unbinder unbinder;

    @BindView(R.id.friend_recommend_header_ly)
    LinearLayout mHeaderLayout;

    @BindView(R.id.friend_tab_contact)
    RelativeLayout friendTabContact;

    @BindView(R.id.friend_tab_sina)
    RelativeLayout friendTabSina;

    /**
     * May stay null; every caller checks it first, so tab taps are dropped until
     * setTabClickCallback is called.
     */
    private OnTabClickCallback mTabClickCallback;

    @Override
    public int getPageDef() {
        // Also stored as mListType in onCreate and set as the source of each friend card;
        // onFollowEvent repeats the same literal.
        return 32;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected PageData convertToCardItem(UserFriendDataWrapper friendDataWrapper) {
        // Returns null when the wrapper or its user list is null; an empty list yields a PageData
        // with no items and no header card.
        if (friendDataWrapper != null && friendDataWrapper.getUserInfoList() != null) {
            List<CardDataItemForMain> dataItemForMainList = new ArrayList();
            if (!friendDataWrapper.getUserInfoList().isEmpty()) {
                // list header card
                dataItemForMainList.add(new CardDataItemForMain(18));
            }
            // Null entries are skipped, so the item count is at most the list size plus one; for
            // example, three users with one null give a header card and two friend cards.
            for (UserBasic userBasic : friendDataWrapper.getUserInfoList()) {
                if (userBasic == null) {
                    continue;
                }
                CardDataItemForMain dataItemForMain = new CardDataItemForMain(17);
                dataItemForMain.setFromSource(getPageDef());
                dataItemForMain.setFriendUser(userBasic);
                dataItemForMainList.add(dataItemForMain);
            }
            PageData pageData = new PageData();
            pageData.mItems = dataItemForMainList;
            // The page token is left null here rather than read from the response.
            pageData.pageToken = null;
            return pageData;
        } else {
            return null;
        }
    }

    @Override
    protected Flowable<ServerDataResult<UserFriendDataWrapper>> getApiData() {
        Map<String, Object> params = new HashMap();
        params.put("type", Integer.valueOf(1));
        // A missing page token is sent as an empty string rather than left out of the params.
        params.put("pageToken", getPageToken() == null ? "" : getPageToken());
        return ApiClient.getInstance().getApiService().getFriendRecommendList(params);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            // Created once and cached in the inherited field; a span count of 1 gives a
            // single-column vertical list.
            layoutManager = new GridLayoutManager(this.getContext(), 1);
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setOrientation(GridLayoutManager.VERTICAL);
            }
        }
        return layoutManager;
    }


    /**
     * Together with the overrides below, the list loads on create and supports load-more with a
     * visible footer, but pull-to-refresh is off.
     */
    @Override
    protected int canShowFootLoadMoreView() {
        return View.VISIBLE;
    }

    @Override
    protected boolean isNeedRefreshOnCreate() {
        return true;
    }

    @Override
    protected boolean canLoadMore() {
        return true;
    }

    @Override
    protected boolean canPullRefresh() {
        return false;
    }

    /**
     * Returns the inner listener below so that follow taps, share events and tab events from cards
     * are handled by this fragment.
     */
    @Override
    protected CardEventListener getCardEventListener() {
        return new CardEventListenerImpl(getActivity());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_friend_recommend_list_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the page id in the inherited list type before onCreateView runs.
        mListType = getPageDef();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to come before setInviteBtnStatus, which dereferences friendTabContact and
        // friendTabSina without null checks.
        unbinder = ButterKnife.bind(this, view);
        setInviteBtnStatus();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; a second unbind throws in the binding class.
        unbinder.unbind();
    }

    @Override
    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        // Events with source 1 are skipped; the events that followUserAction posts carry source 6,
        // so they are handled here as well.
        if (mAdapter != null && event.source != 1) {
            List<CardDataItemForMain> list = mAdapter.getCardDataItemList();
            if (list.size() > 0) {
                // A probe card that carries only the event's user id is the search key, and each
                // card's id for the search is its friend user's id.
                UserBasic friendUser = new UserBasic();
                friendUser.setUserId(event.getUserId());
                CardDataItemForMain dataItemForMain = new CardDataItemForMain(17);
                dataItemForMain.setFromSource(32);
                dataItemForMain.setFriendUser(friendUser);
                CardDataItemForMain target = CollectionUtil.search(list, dataItemForMain, new CollectionUtil.Merger<CardDataItemForMain, String>() {
                    @Override
                    public String getId(CardDataItemForMain card) {
                        return card.getFriendUser().getUserId();
                    }
                });
                if (target != null) {
                    if (target.getFriendUser() != null) {
                        target.getFriendUser().setFollow(event.isFollowed());
                    }
                    // Redraws the whole list because the matched card's position is not tracked.
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The contact tab sends index 2 and the other tab sends index 1, the same values that
     * onJumpContact and onJumpSina use.
     */
    @OnClick(R.id.friend_tab_contact)
    void onTabContactClick(){
        if (mTabClickCallback != null) {
            mTabClickCallback.onTabClick(2);
        }
    }

    @OnClick(R.id.friend_tab_sina)
    void onTabSinaClick(){
        if (mTabClickCallback != null) {
            mTabClickCallback.onTabClick(1);
        }
    }

    public void setTabClickCallback(OnTabClickCallback tabClickCallback) {
        this.mTabClickCallback = tabClickCallback;
    }

    @Override
    protected void hideHeaderView() {
        // Collapses the header row only when it is shown; the null check covers calls made after
        // the views are unbound.
        if (mHeaderLayout != null && mHeaderLayout.getVisibility() == View.VISIBLE) {
            mHeaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Routes the base card events: follow taps go to followUserAction, the two share events to the
     * share helpers, and the two tab events to mTabClickCallback.
     */
    private class CardEventListenerImpl extends AbsCardItemSimpleListFragment.CardEventListenerImpl {
        public CardEventListenerImpl(Activity activity) {
            super(activity);
        }

        @Override
        protected void clickFollow(CardDataItemForMain dataItemForMediaItem) {
            followUserAction(dataItemForMediaItem);
        }

        @Override
        protected void onJumpWX() {
            // When the app check passes, shares an invite built from the current user info;
            // otherwise it shows a not-installed toast instead.
            if (UmengApi.newInstance().isWXInstalled(getActivity())) {
                UserImpl.getInstance().shareByWechat(getActivity(), ShareBean.translateFromUserInvite(PvUserInfo.getInstance().getInfo(), 22, getActivity()));
            } else {
                Toaster.toast(getString(R.string.user_add_friend_not_install_wx));
            }
        }

        @Override
        protected void onJumpQQ() {
            // Same flow as onJumpWX, using the QQ install check and the QQ share path.
            if (UmengApi.newInstance().isQQInstalled(getActivity())) {
                UserImpl.getInstance().shareByQQ(getActivity(), ShareBean.translateFromUserInvite(PvUserInfo.getInstance().getInfo(), 22, getActivity()));
            } else {
                Toaster.toast(getString(R.string.user_add_friend_not_install_qq));
            }
        }

        @Override
        protected void onJumpSina() {
            // When both the access token and the open id are present, the per-user authorized flag
            // is saved, which hides friendTabSina the next time setInviteBtnStatus runs; the tab
            // callback fires either way.
            if (isSinaSynchro()) {
                SPTools.getInstance().putBoolean("friend_sync_sina_is_auth" + PvUserInfo.getInstance().getUserId(), true);
            }
            if (mTabClickCallback != null) {
                mTabClickCallback.onTabClick(1);
            }
        }

        @Override
        protected void onJumpContact() {
            if (mTabClickCallback != null) {
                mTabClickCallback.onTabClick(2);
            }
        }
    }

    protected boolean isSinaSynchro() {
        // True only when both the access token and the open id in the current user info are
        // non-empty.
        return !TextUtils.isEmpty(PvUserInfo.getInstance().getAccessToken()) && !TextUtils.isEmpty(PvUserInfo.getInstance().getSinaOpenId());
    }

    private void followUserAction(CardDataItemForMain followDataItemForMain) {
        if (followDataItemForMain != null) {
            final UserBasic userBasic = followDataItemForMain.getFriendUser();
            if (userBasic != null) {
                // action follow / unfollow
                Statistics.sendFollowClickEvent(userBasic.getUserId(), getPageDef(), !userBasic.isFollow(), followDataItemForMain.getOseaMediaItem() == null ? null : followDataItemForMain.getOseaMediaItem().getExpandPublicParamsForMediaItem());
                // Picks add or delete from the current flag; the local flag changes only after a
                // successful response, so a failed call leaves the card as it was.
                if (!userBasic.isFollow()) {
                    // The request runs on io and delivers on main, and its disposable is handed to
                    // addRxDestroy.
                    addRxDestroy(ApiClient.getInstance().getApiService().addFollowForUserId(userBasic.getUserId())
                            .compose(RxHelp.applySchedulers_io2main_flowable())
                            .compose(RxHelp.transformerServerDataForFlowable())
                            .subscribe(new Consumer<ResultDataWrapper>() {
                                @Override
                                public void accept(ResultDataWrapper resultDataWrapper) throws Exception {
                                    if (resultDataWrapper != null && resultDataWrapper.isSucc()) {
                                        // On success the profile's follow state is updated first,
                                        // then a FollowEvent with source 6 is posted, then the
                                        // card's flag is set and the list is redrawn.
                                        PvUserInfo.getInstance().follow();
                                        FollowEvent event = new FollowEvent(true, userBasic.getUserId());
                                        event.source = 6;
                                        EventBus.getDefault().post(event);
                                        userBasic.setFollow(true);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // The error tip needs an activity, so it is skipped once
                                    // getActivity returns null.
                                    if (getActivity() != null)
                                        Tip.makeText(getActivity(), R.string.follow_err_tip).show();
                                }
                            }));
                } else {
                    addRxDestroy(ApiClient.getInstance().getApiService().delFollowForUserId(userBasic.getUserId())
                            .compose(RxHelp.applySchedulers_io2main_flowable())
                            .compose(RxHelp.transformerServerDataForFlowable())
                            .subscribe(new Consumer<ResultDataWrapper>() {
                                @Override
                                public void accept(ResultDataWrapper resultDataWrapper) throws Exception {
                                    if (resultDataWrapper != null && resultDataWrapper.isSucc()) {
                                        // Mirrors the follow branch with the flag set to false.
                                        PvUserInfo.getInstance().unFollow();
                                        FollowEvent event = new FollowEvent(false, userBasic.getUserId());
                                        event.source = 6;
                                        EventBus.getDefault().post(event);
                                        userBasic.setFollow(false);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Unfollow failures use the global toaster rather than the
                                    // activity-bound tip.
                                    Toaster.toast(getString(R.string.un_follow_err_tip));
                                }
                            }));
                }
            }
        }
    }

    private void setInviteBtnStatus() {
        // On API 23 and later, for any brand except the one excluded here, the contact tab follows
        // the runtime permission check; otherwise it follows a stored per-user sync flag.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !"OPPO".equals(Build.BRAND)) {
            friendTabContact.setVisibility(hasRequestContactsPermissions() ? View.GONE : View.VISIBLE);
        } else {
            if(SPTools.getInstance().getBoolean("friend_sync_contact_flag" + PvUserInfo.getInstance().getUserId(), false)) {
                friendTabContact.setVisibility(View.GONE);
            }else{
                friendTabContact.setVisibility(View.VISIBLE);
            }
        }

        // The second tab is hidden once the per-user authorized flag is true; the key is the
        // prefix plus the user id, so user 42 reads friend_sync_sina_is_auth42.
        if(SPTools.getInstance().getBoolean("friend_sync_sina_is_auth" + PvUserInfo.getInstance().getUserId(), false)) {
            friendTabSina.setVisibility(View.GONE);
        }else{
            friendTabSina.setVisibility(View.VISIBLE);
        }
    }

    public void updateSinaBtnStatus(){
        // Acts only when the authorized flag is set, and then it redraws the list and re-evaluates
        // both tabs.
        if(SPTools.getInstance().getBoolean("friend_sync_sina_is_auth" + PvUserInfo.getInstance().getUserId(), false)) {
            if ( mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            setInviteBtnStatus();
        }
    }

    /**
     * Delivered on the main thread because it touches views; it runs the same refresh as
     * updateSinaBtnStatus, but only after a successful authorization.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountAuthorizeEvent(AccountAuthorizeEvent event) {
        if (event.isAuthorizeSucceed()) {
            if (SPTools.getInstance().getBoolean("friend_sync_sina_is_auth" + PvUserInfo.getInstance().getUserId(), false)) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                setInviteBtnStatus();
            }
        }
    }
}
