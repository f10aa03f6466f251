/*
 * Shows a paged list of the users the current user follows, on top of the base simple-list
 * fragment. getApiData requests a page, and convertToCardItem wraps each returned user in a card
 * marked as followed. Card clicks go through the inner listener to followUserAction, which calls
 * the unfollow or follow API, updates the shared user info and the adapter, and posts a
 * FollowEvent with source 3. onFollowEvent ignores source-3 events and queues other follow changes
 * in two pending lists. onResume then applies those lists by removing cards in place or by
 * reloading the list.
 */
package com.fentafen.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelteno.view.toast.Tip;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.CardEventParamsForMain;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.FollowEvent;
import com.fentafen.commonbusiness.global.Toaster;
import com.fentafen.commonbusiness.model.ResultDataWrapper;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserListDataWrapper;
import com.fentafen.commonbusiness.ui.Tips;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.utils.CollectionUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 已关注用户列表。
 */
public class UserFollowListFragment extends AbsCardItemSimpleListFragment<UserListDataWrapper> {


    /**
     * With a null serverData the PageData comes back with no token and no items. With a null user
     * list the token is kept and mItems stays unset. Every user is forced to isFollow true, so a
     * first tap on its card takes the unfollow branch in followUserAction.
     */
    @Override
    protected AbsCardItemSimpleListFragment.PageData convertToCardItem(UserListDataWrapper serverData) {
        AbsCardItemSimpleListFragment.PageData pageData = new AbsCardItemSimpleListFragment.PageData();
        if (serverData != null) {
            pageData.pageToken = serverData.getPageToken();
            final List<UserBasic> userBasics = serverData.getUserBasics();
            if (userBasics != null) {
                List items = new ArrayList<>();
                final int size = userBasics.size();
                for (int i = 0; i < size; i++) {
                    // Each card is stamped with getPageDef() as its source before the user is
                    // attached.
                    final CardDataItemForMain cardDataItemForMain = new CardDataItemForMain(3);
                    cardDataItemForMain.setFromSource(getPageDef());
                    userBasics.get(i).setFollow(true);
                    cardDataItemForMain.setUser(userBasics.get(i));
                    items.add(cardDataItemForMain);
                }
                pageData.mItems = items;
            }
        }
        return pageData;
    }

    /**
     * Pull-to-refresh is switched off. The reloads in this class come from onResume calling
     * onRefresh.
     */
    @Override
    protected boolean canPullRefresh() {
        return false;
    }

    /**
     * When getPageToken() is null the params map is sent empty. Otherwise the current token goes
     * under "pageToken".
     */
    @Override
    protected Flowable<ServerDataResult<UserListDataWrapper>> getApiData() {
        final Map<String, Object> params = new HashMap<>();
        if (getPageToken() != null) {
            params.put("pageToken", getPageToken());
        }
        return ApiClient.getInstance().getApiService().getFollowUserList(params);
    }

    /**
     * Sends follow clicks to this fragment's followUserAction instead of the base handling. It
     * also adds a statistics event after the base user-info action.
     */
    private class CardEventListenerImpl extends AbsCardItemSimpleListFragment.CardEventListenerImpl {

        public CardEventListenerImpl(Activity activity) {
            super(activity);
        }

        @Override
        protected void clickFollow(CardDataItemForMain data) {
            followUserAction(data);
        }

        @Override
        protected void showUserInfo(CardDataItemForMain data, CardEventParamsForMain statisticsParam) {
            super.showUserInfo(data, statisticsParam);
            Statistics.onEventDeliverForAll("me_upman");
        }
    }

    /**
     * Returns early on a null card or a card without a user. The branch is chosen by the user's
     * current isFollow flag: true unfollows and false follows. The click statistic is given
     * !isFollow, the state being requested. It gets the media item's extra params, or null when
     * the card has no media item.
     */
    private void followUserAction(CardDataItemForMain cardInder) {
        if (cardInder == null) {
            return;
        }
        final UserBasic user = cardInder.getUser();
        if (user == null) {
            return;
        }

        Statistics.sendFollowClickEvent(user.getUserId(), getPageDef(), !user.isFollow(),
                cardInder.getOseaMediaItem() == null ? null
                        : cardInder.getOseaMediaItem().getExpandPublicParamsForMediaItem());
        if (user.isFollow()) {
            Statistics.onEventDeliverForAll("me_disfllow");
            // The subscription is handed to addRxDestroy. The two RxHelp transformers are applied
            // before subscribe, so the callbacks receive a ResultDataWrapper.
            addRxDestroy(ApiClient.getInstance().getApiService().delFollowForUserId(user.getUserId())
                    .compose(RxHelp.applySchedulers_io2main_flowable())
                    .compose(RxHelp.transformerServerDataForFlowable())
                    .subscribe(new Consumer<ResultDataWrapper>() {
                        @Override
                        public void accept(ResultDataWrapper resultDataWrapper) throws Exception {
                            // Nothing changes unless the result is non-null and isSucc(). A
                            // non-success result is dropped without a message.
                            if (resultDataWrapper != null && resultDataWrapper.isSucc()) {
                                // 取关成功
                                PvUserInfo.getInstance().unFollow();
                                // Source 3 lets this fragment's own onFollowEvent return early for
                                // its own event, so it does not queue the card for removal. Other
                                // subscribers still receive the change.
                                FollowEvent followEvent = new FollowEvent(false, user.getUserId());
                                followEvent.source = 3;
                                EventBus.getDefault().post(followEvent);

                                // The card stays in the list and only its follow flag changes, so
                                // the adapter is redrawn in place.
                                user.setFollow(false);
                                mAdapter.notifyDataSetChanged();

                                // The footer is updated only once all pages are loaded: the empty
                                // tip if the adapter has no items, otherwise the no-more footer.
                                if (isNoMoreData()) {
                                    if (mAdapter.isEmpty()) {
                                        showEmptyUi();
                                    } else {
                                        showNoMoreUi();
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Toaster.toast(getString(R.string.un_follow_err_tip));
                        }
                    }));
        } else {
            Statistics.onEventDeliverForAll("me_fliowbtn");
            addRxDestroy(ApiClient.getInstance().getApiService().addFollowForUserId(user.getUserId()).compose(RxHelp.applySchedulers_io2main_flowable())
                    .compose(RxHelp.transformerServerDataForFlowable())
                    .subscribe(new Consumer<ResultDataWrapper>() {
                        @Override
                        public void accept(ResultDataWrapper resultDataWrapper) throws Exception {
                            if (resultDataWrapper != null && resultDataWrapper.isSucc()) {
                                // 关注成功
                                PvUserInfo.getInstance().follow();
                                FollowEvent followEvent = new FollowEvent(true, user.getUserId());
                                followEvent.source = 3;
                                EventBus.getDefault().post(followEvent);

                                user.setFollow(true);
                                mAdapter.notifyDataSetChanged();
                                if (isNoMoreData()) {
                                    showNoMoreUi();
                                }

                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The error tip needs an Activity, so it is skipped when the fragment
                            // is no longer attached.
                            if (getActivity() != null) {
                                Tip.makeText(getActivity(), R.string.follow_err_tip).show();
                            }
                        }
                    }));
        }
    }

    /**
     * Scrolling is blocked only while the list view shows its to-refresh UI. With no list view it
     * reports true.
     */
    @Override
    public boolean canScroll() {
        if (mListView != null) {
            if (mListView.isShowToRefreshUi()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String getScrollableViewId() {
        return "flist";
    }

    @Override
    public int getPageDef() {
        return 21;
    }

    @Override
    protected CardEventListener getCardEventListener() {
        return new CardEventListenerImpl(getActivity());
    }

    /**
     * Returns null for a null userId. Otherwise the id is stored under "uid", which onCreate reads
     * into mUserId.
     */
    public static Fragment newUserVideoListFragmentWitUserId(String userId) {
        if (userId != null) {
            UserFollowListFragment fragment = new UserFollowListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("uid", userId);
            fragment.setArguments(bundle);
            return fragment;
        }

        return null;
    }

    /**
     * Cards already on screen whose users were unfollowed elsewhere, waiting for onResume to
     * remove them. It is created lazily, and null or empty means nothing is pending.
     */
    private List<CardDataItemForMain> mToRemoveFollowList;
    /**
     * User ids followed elsewhere that are not in the current list. Any entry makes onResume
     * reload the list.
     */
    private List<String> mToAddFollowList;



    /**
     * Looks up the event's user with a probe card that holds only the user id, and
     * CollectionUtil.search matches it by id through the Merger. Example: an unfollow for a shown
     * user "u1" queues its card, and a later follow for "u1" takes it off the queue and marks the
     * card followed again. For an unseen user, a follow queues the id and a later unfollow takes
     * it back out. Events that arrive while mAdapter is null are dropped.
     */
    @Override
    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        if (event == null || event.source == 3) {
            return;
        }

        if (mAdapter != null) {
            List<CardDataItemForMain> dataItemList = mAdapter.getCardDataItemList();
            UserBasic userBasic = new UserBasic();
            userBasic.setUserId(event.getUserId());
            CardDataItemForMain itemForMain = new CardDataItemForMain(3);
            itemForMain.setUser(userBasic);
            CardDataItemForMain findItem = CollectionUtil.search(dataItemList, itemForMain, new CollectionUtil.Merger<CardDataItemForMain, String>() {
                @Override
                public String getId(CardDataItemForMain type) {
                    // Every card in the adapter must have a non-null user, or this lookup throws.
                    return type.getUser().getUserId();
                }
            });

            if (findItem != null) {//已经存在ui中
                if (mToRemoveFollowList == null) {
                    mToRemoveFollowList = new ArrayList<>();
                }

                // An unfollow is only queued here and the card is not redrawn. It disappears when
                // onResume applies the queue.
                if (!event.isFollowed()) {
                    if (!mToRemoveFollowList.contains(findItem)) {
                        mToRemoveFollowList.add(findItem);
                    }
                } else {
                    if (mToRemoveFollowList.contains(findItem)) {
                        mToRemoveFollowList.remove(findItem);
                    }
                    if (findItem != null) {
                        findItem.getUser().setFollow(event.isFollowed());
                        mAdapter.notifyDataSetChanged();
                    }
                }


            } else {
                if (mToAddFollowList == null) {
                    mToAddFollowList = new ArrayList<>();
                }
                //本身ui中不存在
                if (event.isFollowed()) {
                    if (!mToAddFollowList.contains(event.getUserId())) {
                        mToAddFollowList.add(event.getUserId());
                    }
                } else {
                    if (mToAddFollowList.contains(event.getUserId())) {
                        mToAddFollowList.remove(event.getUserId());
                    }
                }
            }
        }


    }

    /**
     * Added follows take priority: any queued id clears both queues and reloads everything,
     * because a reload also drops the unfollowed cards. Otherwise the queued cards are removed
     * from the adapter's list in place. If more pages remain, the list is still reloaded, so
     * paging restarts from the first page.
     */
    @Override
    public void onResume() {
        super.onResume();


        // 用户进来后界面已经加载，再次进来之后，需要将关注的用户ui中移除
        if (!CollectionUtil.empty(mToAddFollowList)) {
            mToAddFollowList.clear();
            mToRemoveFollowList = null;
            onRefresh();
        } else if (!CollectionUtil.empty(mToRemoveFollowList)) {
            if (mAdapter != null) {
                mAdapter.getCardDataItemList().removeAll(mToRemoveFollowList);
                mToRemoveFollowList.clear();
                mToRemoveFollowList = null;
                mAdapter.notifyDataSetChanged();
                if (isNoMoreData()) {
                    //没有更多数据了
                    if (mAdapter.isEmpty()) {
                        //全部关注结束了
                        mListView.setNoMore(false);
                        showEmptyUi();
                    } else {
                        showNoMoreUi();
                    }
                } else {
                    //还有更多的用户pageToken没读取，刷新一遍
                    onRefresh();
                }
            }
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        DebugLog.d("User", "onDestroyView");
    }

    /**
     * Switches the tips view to the follow-specific no-data tip. It does nothing when mTips is
     * null.
     */
    @Override
    public void showEmptyUi() {
        if (mTips != null) {
            mTips.changeTipStatus(Tips.TipType.NoDataTip_Follow);
        }
    }

    /**
     * The layout manager is built once and cached in the layoutManager field, as a one-column
     * vertical grid.
     */
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getContext(), 1);
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager lm = (GridLayoutManager) layoutManager;
                lm.setOrientation(GridLayoutManager.VERTICAL);
            }
        }
        return layoutManager;
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading statistic is sent after the base load has been started.
        Statistics.onEventDeliverForAll("me_gzloading");
    }

    /**
     * When savedInstanceState is non-null, its "uid" value overwrites the value read from the
     * arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getString("uid", null);
        }

        if (savedInstanceState != null) {
            mUserId = savedInstanceState.getString("uid", null);
        }
    }

    @Override
    public View getEtraView() {
        return super.getEtraView();
    }
}
