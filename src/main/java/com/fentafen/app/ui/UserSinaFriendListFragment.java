/*
 * Shows a single-column list of friend recommendations tied to the user's Sina account and lets
 * the user follow or unfollow each one. When both a Sina access token and open id are stored, the
 * list loads on creation; otherwise the empty UI shows until command 4 starts OAuth. After that, a
 * successful AccountAuthorizeEvent starts the silent sync worker, and the first-time
 * SinaFriendListLoadEvent calls loadData. Each page from getApiData becomes type-17 card items,
 * follow clicks go through the inner listener to followUserAction, and FollowEvents from elsewhere
 * update the matching row's follow flag. Commands 5 and 6 share or open an invite URL built from
 * the reward configuration.
 */
package com.fentafen.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.fentafen.commonbusiness.eventbus.SinaFriendListLoadEvent;
import com.fentafen.commonbusiness.global.CommonUtils;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.global.Toaster;
import com.fentafen.commonbusiness.model.ResultDataWrapper;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserFriendDataWrapper;
import com.fentafen.commonbusiness.reward.RewardManager;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.commonbusiness.user.UserSinaSyncSilentlyWorker;
import com.fentafen.player.webview.PvWebViewActivity;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.utils.CollectionUtil;
import com.fentafen.utils.utils.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserSinaFriendListFragment extends AbsCardItemSimpleListFragment<UserFriendDataWrapper> {

    @Override
    protected boolean canPullRefresh() {
        // Pull-to-refresh is off; data arrives through loadData, from the Sina load event or from
        // paging.
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Built lazily once and reused across calls; a grid with span count 1 lays cards out as
        // one vertical column, and the instanceof check always holds right after creation.
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getContext(), 1);
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
            }
        }
        return layoutManager;
    }

    @Override
    public void cmd(int command, Object... args) {
        // Command 4 starts the silent sync only when both the access token and the Sina open id
        // are non-empty; otherwise it starts OAuth, and a later AccountAuthorizeEvent is handled
        // in onAuthorizeEvent.
        if (command == 4) {
            // find Sina friends: sync silently when authorized, otherwise start OAuth
            Statistics.onEventDeliverForAll("addfriend_weibo_find");
            if (!TextUtils.isEmpty(PvUserInfo.getInstance().getAccessToken()) && !TextUtils.isEmpty(PvUserInfo.getInstance().getSinaOpenId())) {
                UserSinaSyncSilentlyWorker.getInstance().executeSinaSilentlyWork();
            } else {
                UserImpl.getInstance().doOauthVerifyBySina(getActivity());
            }
        } else if (command == 5) {
            // invite friends by sharing to Sina
            Statistics.onEventDeliverForAll("addfriend_weibo_invite");
            DebugLog.i(TAG, "cmd CMD_REQUEST_SINA");
            String inviteUrl = getShareUrl();
            // A null or empty invite URL, for example when reading the reward configuration threw,
            // ends the share with no message.
            if (TextUtils.isEmpty(inviteUrl)) {
                return;
            }
            ShareBean shareBean = new ShareBean();
            shareBean.shareTitle = getShareText();
            shareBean.shareContent = Global.getGlobalContext().getString(R.string.osml_share_video_default_content);
            // The thumbnail comes from a stored preference and is an empty string when none is
            // stored.
            shareBean.shareThumbUrl = NewSPTools.getInstance().getString("user_add_friend_share_img", "");
            shareBean.shareWebUrl = getShareUrl();
            // Page and source 33 are the same value getPageDef returns.
            shareBean.page = 33;
            shareBean.from = 33;
            shareBean.shareWay = 4;
            shareBean.shareType = 2;
            UserImpl.getInstance().shareBySina(getActivity(), shareBean);
        } else if (command == 6) {
            // open the invite page in a web view
            DebugLog.i(TAG, "cmd jump h5");
            String inviteUrl = getShareUrl();
            if (TextUtils.isEmpty(inviteUrl)) {
                return;
            }
            PvWebViewActivity.startFromFragment(getActivity(), this, inviteUrl, 41);
        }
    }

    /**
     * Reads the invite jump URL from the reward configuration and fills in the {userId}, {udid}
     * and {token} placeholders, passing each value through maskNull. For example,
     * "invite?u={userId}" with user id 42 becomes "invite?u=42". Any exception, including a null
     * link in the configuration chain, is swallowed. The method then returns null, or the partly
     * substituted URL if the failure came after the first assignment.
     */
    private String getShareUrl() {
        String inviteUrl = null;
        try {
            inviteUrl = RewardManager.getInstance().getRewardConfigurationWrapper().getRewardEntryConfig().getRewardInviteNode().getJumpUrl();
            if (inviteUrl.contains("{userId}")) {
                inviteUrl = inviteUrl.replace("{userId}",
                        StringUtils.maskNull(PvUserInfo.getInstance().getUserId()));
            }
            if (inviteUrl.contains("{udid}")) {
                inviteUrl = inviteUrl.replace("{udid}",
                        StringUtils.maskNull(CommonUtils.getUDID(getContext())));
            }
            if (inviteUrl.contains("{token}")) {
                inviteUrl = inviteUrl.replace("{token}",
                        StringUtils.maskNull(PvUserInfo.getInstance().getToken()));
            }
        } catch (Exception e) {
        }
        return inviteUrl;
    }

    private String getShareText() {
        String shareTitle = NewSPTools.getInstance().getString("user_add_friend_share_tip", getResources().getString(R.string.user_add_friend_invite_tip));
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = getResources().getString(R.string.user_add_friend_invite_tip);
        }
        if (PvUserInfo.getInstance().getInfo() != null && PvUserInfo.getInstance().getInfo().getUserIdentity() != null) {
            return shareTitle.replace("###", PvUserInfo.getInstance().getInfo().getUserIdentity().getIdentity());
        }

        return shareTitle;
    }

    @Override
    protected boolean canLoadMore() {
        // Load-more paging is on, and its footer is always visible.
        return true;
    }

    @Override
    protected int canShowFootLoadMoreView() {
        return View.VISIBLE;
    }

    @Override
    protected CardEventListener getCardEventListener() {
        return new CardEventListenerImpl(getActivity());
    }

    @Override
    public int getPageDef() {
        // Page id 33 also serves as the list type, the card source and the share page and source.
        return 33;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_friend_list_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list type is set after super.onCreate and matches the page id.
        mListType = getPageDef();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        DebugLog.i("syncUserId", "onCreateView isNeedRefreshOnCreate = " + isNeedRefreshOnCreate());
        // Without Sina credentials no request is made at creation, so the empty UI is shown right
        // away.
        if (!isNeedRefreshOnCreate()) {
            showEmptyUi();
        }
        return v;
    }

    @Override
    protected AbsCardItemSimpleListFragment.PageData convertToCardItem(UserFriendDataWrapper data) {
        // A null wrapper or null user list yields no PageData; an empty user list yields a
        // PageData with no items.
        if (data == null || data.getUserInfoList() == null) {
            return null;
        }

        List<CardDataItemForMain> list = new ArrayList<>();
        for (UserBasic info : data.getUserInfoList()) {
            // Each friend is wrapped in a type-17 card with source 33, the same shape
            // onFollowEvent builds when it searches.
            CardDataItemForMain cardDataItem = new CardDataItemForMain(17);
            cardDataItem.setFromSource(getPageDef());
            cardDataItem.setFriendUser(info);
            list.add(cardDataItem);
        }

        PageData pageData = new PageData();
        pageData.mItems = list;
        pageData.pageToken = null;

        return pageData;
    }

    @Override
    protected Flowable<ServerDataResult<UserFriendDataWrapper>> getApiData() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2);
        // Requests type 2; the first request, with a null page token, sends an empty string.
        map.put("pageToken", getPageToken() == null ? "" : getPageToken());
        return ApiClient.getInstance().getApiService().getFriendRecommendList(map);
    }

    /**
     * Sends follow clicks from the cards to followUserAction; the base class handles every other
     * card event.
     */
    private class CardEventListenerImpl extends AbsCardItemSimpleListFragment.CardEventListenerImpl {

        public CardEventListenerImpl(Activity mHostActivity) {
            super(mHostActivity);
        }

        @Override
        protected void clickFollow(CardDataItemForMain cardDataItem) {
            followUserAction(cardDataItem);
        }
    }

    /**
     * Toggles the follow state of the card's friend based on its current isFollow, and sends the
     * target state (!isFollow) to statistics first. A null card or null friend does nothing. Both
     * requests are registered with addRxDestroy, and on a successful reply each updates the follow
     * count in PvUserInfo, posts a FollowEvent with source 7, flips the local flag and redraws the
     * list.
     */
    private void followUserAction(CardDataItemForMain cardDataItem) {
        if (cardDataItem == null) {
            return;
        }

        final UserBasic friendUser = cardDataItem.getFriendUser();

        if (friendUser != null) {
            Statistics.sendFollowClickEvent(friendUser.getUserId(), getPageDef(), !friendUser.isFollow()
                    , cardDataItem.getOseaMediaItem() == null ? null : cardDataItem.getOseaMediaItem().getExpandPublicParamsForMediaItem());
            if (!friendUser.isFollow()) {
                // unfollow  --> follow
                addRxDestroy(ApiClient.getInstance().getApiService().addFollowForUserId(friendUser.getUserId())
                        .compose(RxHelp.applySchedulers_io2main_flowable())
                        .compose(RxHelp.transformerServerDataForFlowable())
                        .subscribe(new Consumer<ResultDataWrapper>() {
                                       @Override
                                       public void accept(ResultDataWrapper resultDataWrapper) throws Exception {
                                           // Only a non-null, successful reply changes any state;
                                           // an unsuccessful reply leaves the row as it was and
                                           // shows no message.
                                           if (resultDataWrapper != null && resultDataWrapper.isSucc()) {
                                               PvUserInfo.getInstance().follow();
                                               FollowEvent followEvent = new FollowEvent(true, friendUser.getUserId());
                                               // onFollowEvent ignores only source 1, so this
                                               // fragment also receives its own event and sets the
                                               // same flag on the same row a second time.
                                               followEvent.source = 7;
                                               EventBus.getDefault().post(followEvent);
                                               friendUser.setFollow(true);
                                               mAdapter.notifyDataSetChanged();
                                           }
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) throws Exception {
                                           // The error tip is shown only while the fragment is
                                           // still attached to an activity.
                                           if (getActivity() != null) {
                                               Tip.makeText(getActivity(), R.string.follow_err_tip).show();
                                           }
                                       }
                                   }
                        )
                );
            } else {
                // follow --> unfollow
                addRxDestroy(ApiClient.getInstance().getApiService().delFollowForUserId(friendUser.getUserId())
                        .compose(RxHelp.applySchedulers_io2main_flowable())
                        .compose(RxHelp.transformerServerDataForFlowable())
                        .subscribe(new Consumer<ResultDataWrapper>() {
                                       @Override
                                       public void accept(ResultDataWrapper resultDataWrapper) throws Exception {
                                           if (resultDataWrapper != null && resultDataWrapper.isSucc()) {
                                               PvUserInfo.getInstance().unFollow();
                                               FollowEvent followEvent = new FollowEvent(false, friendUser.getUserId());
                                               followEvent.source = 7;
                                               EventBus.getDefault().post(followEvent);
                                               friendUser.setFollow(false);
                                               mAdapter.notifyDataSetChanged();
                                           }
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) throws Exception {
                                           // Unfollow failures show their message through Toaster
                                           // instead of Tip.
                                           Toaster.toast(getString(R.string.un_follow_err_tip));
                                       }
                                   }
                        )
                );
            }
        }
    }

    @Override
    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        // Events from source 1 are ignored. For any other event, a probe card carrying only the
        // event's user id is matched against the current items by friend user id.
        if (mAdapter != null && event.source != 1) {
            List<CardDataItemForMain> list = mAdapter.getCardDataItemList();
            if (list.size() > 0) {
                UserBasic u = new UserBasic();
                u.setUserId(event.getUserId());

                CardDataItemForMain source = new CardDataItemForMain(17);
                source.setFromSource(33);
                source.setFriendUser(u);
                CardDataItemForMain result = CollectionUtil.search(list, source, new CollectionUtil.Merger<CardDataItemForMain, String>() {
                    @Override
                    public String getId(CardDataItemForMain item) {
                        return item.getFriendUser().getUserId();
                    }
                });
                // If no row matches, nothing is changed or redrawn.
                if (result != null) {
                    if (result.getFriendUser() != null) {
                        result.getFriendUser().setFollow(event.isFollowed());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected boolean useEventBus() {
        // Returning true makes the fragment use the event bus, which the @Subscribe handlers here
        // depend on.
        return true;
    }

    @Override
    protected boolean isNeedRefreshOnCreate() {
        // Both the Sina access token and open id must be non-empty; cmd 4 and onAuthorizeEvent use
        // the same check.
        return !TextUtils.isEmpty(PvUserInfo.getInstance().getAccessToken()) && !TextUtils.isEmpty(PvUserInfo.getInstance().getSinaOpenId());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthorizeEvent(AccountAuthorizeEvent event) {
        // In debug builds only, the token is logged as "***" and never in full.
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "AccountAuthorizeEvent accessToken:" + (TextUtils.isEmpty(PvUserInfo.getInstance().getAccessToken()) ? "" : "***") + "  openId:" + PvUserInfo.getInstance().getSinaOpenId()
                    + " nickName:" + PvUserInfo.getInstance().getThirdName());
        }
        // The sync runs only when authorization succeeded and both credentials are now stored.
        if (event.isAuthorizeSucceed() && !TextUtils.isEmpty(PvUserInfo.getInstance().getAccessToken()) && !TextUtils.isEmpty(PvUserInfo.getInstance().getSinaOpenId())) {
            UserSinaSyncSilentlyWorker.getInstance().executeSinaSilentlyWork();
        }
    }

    @Subscribe
    public void onSinaFriendListLoadEvent(SinaFriendListLoadEvent event) {
        // Only the first-time completion reloads the list; any other load event is ignored.
        if (event == SinaFriendListLoadEvent.LOAD_COMPLETE_FIRST_TIME) {
            DebugLog.i(TAG, "onSinaFriendListLoadEvent loadData");
            loadData();
        }
    }
}
