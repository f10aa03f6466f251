/*
 * Shows one user's videos as a single-column list of player cards, fetched page by page from the
 * API by user id. When the list belongs to the logged-in user, it also puts a draft card first.
 * Setup runs in order: arguments from the static factory are read in onCreate; onRestore fills the
 * fields from saved state only if no uid came from the arguments; onCreateView switches an own
 * list to the current login; onViewCreated starts the first refresh. The fragment is registered on
 * EventBus from onCreate to onDestroy. Its handlers either refresh the list or patch topic
 * purchase and subscription flags, in both the adapter data and the visible card views.
 */
package com.fentafen.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelteno.view.recyclerview.ItemDecoration.GridItemDecoration;
import com.fentafen.app.R;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.card.CardDataItem;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.CardRecyclerViewAdapter;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.component.upload.IGetDraftListCallback;
import com.fentafen.commonbusiness.component.upload.PublishProviderProxy;
import com.fentafen.commonbusiness.db.DraftModel;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.env.GlobalVersionCtl;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.MineVideoRefreshEvent;
import com.fentafen.commonbusiness.eventbus.TopicPayResultEvent;
import com.fentafen.commonbusiness.eventbus.TopicSubscribeEvent;
import com.fentafen.commonbusiness.eventbus.VideoDeleteConfirmEvent;
import com.fentafen.commonbusiness.eventbus.VideoUploadEvent;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserVideoDataWrapper;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.player.player.OuterSquarePlayCallback;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.CardItemViewFactoryForPlayer;
import com.fentafen.player.playercard.CardRecyclerViewAdapterForPlayer;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.player.playercard.tools.CardDataParseUtils;
import com.fentafen.player.ui.VideoListActivity;
import com.fentafen.player.v1.utils.OseaFriendsUtils;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The isMine flag drives several behaviours: pull-to-refresh, the page def value, the PGC flag,
 * statistics events and draft loading through the ltype argument.
 */
public class UserVideoListFragment extends AbsCommentCardItemListFragment<UserVideoDataWrapper> implements OuterSquarePlayCallback {
    /**
     * True only when the profile's uid equalled the logged-in uid when the factory built the
     * arguments; later read back from the arguments or saved state.
     */
    private boolean isMine = false;
    /**
     * Cleared once the first load completes, so setUserVisibleHint triggers a load only before
     * that point.
     */
    private boolean isFirstLoad = true;

    /**
     * Command codes received by simpleCmdFromOuterSquare; only codes 2 and 3 have an effect there.
     */
    public static final int UPDATE_CARD_VIEW_UI_FROM_SCROLL = 1;
    public static final int UPDATE_CARD_VIEW_UI_FROM_EXECUTE_PLAY = 2;
    public static final int UPDATE_CARD_VIEW_UI_FROM_ON_GET_SELF_DATA = 3;
    public static final int UPDATE_CARD_VIEW_UI_FROM_ON_LOAD_MORE_DATA = 4;
    public static final int UPDATE_CARD_VIEW_UI_FROM_PUSH_OR_H5 = 5;

    /**
     * Collects up to three items starting at the last visible position. Example: last visible 4
     * with 6 items gives items 4 and 5. GridLayoutManager extends LinearLayoutManager, so the grid
     * used here passes the type check.
     */
    private void executePreCacheImage() {
        if (!(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        int lastVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // The position is -1 when no item is visible.
        if (lastVisibleItemPosition == -1) {
            return;
        }
        List cardDataItems = mAdapter.getCardDataItemList();
        if (cardDataItems == null || cardDataItems.isEmpty()) {
            return;
        }
        List<CardDataItemForPlayer> preCacheList = new ArrayList<>();
        for (int i = lastVisibleItemPosition; i < lastVisibleItemPosition + 3; i++) {
            if (i < cardDataItems.size()) {
                // The cast assumes every adapter item is a CardDataItemForPlayer.
                preCacheList.add((CardDataItemForPlayer) cardDataItems.get(i));
            }
        }
        executePreCacheImage(preCacheList);
    }

    private void executePreCacheImage(List<CardDataItemForPlayer> preCacheList) {
        if (preCacheList == null || preCacheList.isEmpty()) {
            return;
        }

        // Covers are pre-cached only on Wi-Fi.
        if (!NetWorkTypeUtils.judgeWifi(getContext())) {
            return;
        }
        for (CardDataItemForPlayer item : preCacheList) {
            if (item.getRealPerfectVideo() != null) {
                // Each item that has a real video is asked to pre-cache its cover, with this
                // fragment passed in.
                item.getRealPerfectVideo().getShouldPreCacheCoverAndExcutorCache(this);
            }
        }
    }

    /**
     * Same as the two-argument overload with isFromHome set to false.
     */
    public static Fragment newUserVideoListFragmentWitUserId(UserBasic userInfo) {
        return newUserVideoListFragmentWitUserId(userInfo, false);
    }

    /**
     * Returns null for a null userInfo. ltype is 2 for the user's own list and 0 otherwise; the
     * delete and upload handlers act only on ltype 2. An empty uid never counts as the user's own
     * list.
     */
    public static Fragment newUserVideoListFragmentWitUserId(UserBasic userInfo, boolean isFromHome) {
        if (userInfo != null) {
            Fragment fragment = new UserVideoListFragment();
            boolean isMine = !TextUtils.isEmpty(userInfo.getUserId()) && userInfo.getUserId().equals(PvUserInfo.getInstance().getUserId());
            Bundle bundle = new Bundle();
            bundle.putString("uid", userInfo.getUserId());
            bundle.putBoolean("isMine", isMine);
            bundle.putBoolean("isFromHome", isFromHome);
            bundle.putInt("ltype", isMine ? 2 : 0);
            bundle.putParcelable("userInfo", userInfo);
            fragment.setArguments(bundle);
            return fragment;
        }
        return null;
    }

    private void onRestore(Bundle savedInstanceState) {
        // Saved state is used only when the arguments left mUserId null, so it never overrides the
        // arguments.
        if (mUserId == null && savedInstanceState != null) {
            mUserId = savedInstanceState.getString("uid", null);
            mListType = savedInstanceState.getInt("ltype", -1);
            mUserBasicInfo = savedInstanceState.getParcelable("userInfo");
            isMine = savedInstanceState.getBoolean("isMine", false);
            mIsFromHome = savedInstanceState.getBoolean("isFromHome", false);
        }
    }

    /**
     * Pull-to-refresh is enabled only on the user's own list.
     */
    @Override
    protected boolean canPullRefresh() {
        //通用-个人视频列表，不是我的视频列表，则关闭下拉刷新功能
        if (isMine) {
            return true;
        }
        return false;
    }

    @Override
    protected PageData convertToCardItem(UserVideoDataWrapper response) {
        // A null response yields an empty PageData whose token and items stay unset; the page def
        // is passed for both page parameters.
        PageData pageData = new PageData();
        if (response != null) {
            pageData.pageToken = response.getPageToken();
            pageData.mItems = CardDataParseUtils.parseCardDataForOseaMediaItem(response, getPageDef(), getPageDef());
        }
        return pageData;
    }

    @Override
    protected boolean enableClientShow() {
        // Client-show reporting depends only on whether helper exists.
        if (helper != null) {
            return true;
        }
        return false;
    }

    @Override
    protected Flowable<ServerDataResult<UserVideoDataWrapper>> getApiData() {
        //按用户id分页获取视频列表
        Map<String, Object> mapParmas = new HashMap<>();
        // The first page has a null token, so the key is left out; userId is always sent, even
        // when it is null.
        if (getPageToken() != null) {
            mapParmas.put("pageToken", getPageToken());
        }
        mapParmas.put("userId", mUserId);
        return ApiClient.getInstance().getApiService().getUserVideos(mapParmas);
    }

    @Override
    protected CardEventListener getCardEventListener() {
        // Created lazily and then reused. The cast requires the fragment to be attached to an
        // Activity.
        if (mEventListener == null) {
            mEventListener = new VCardEventListener((Activity) getContext());
        }
        return mEventListener;
    }

    @Override
    protected ICardItemViewForPlayer getCurrentPlaySquare() {
        // The current square player card is whatever tmpCardView holds at the time.
        return tmpCardView;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // Transparent 1dp gaps between rows and between columns.
        GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder(getContext())
                .setHorizontal(R.dimen.dp_1)//列与列的间距
                .setVertical(R.dimen.dp_1)//行与行的间距
                .setColorResource(R.color.transparent)
                .build();
        return gridItemDecoration;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // A one-column vertical grid is created once and cached; the instanceof check always holds
        // right after creation.
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getContext(), 1);
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setOrientation(GridLayoutManager.VERTICAL);
            }
        }
        return layoutManager;
    }

    @Override
    public int getPaddingSizeForPlayerView() {
        //单列列表，不需要修正
        return 0;
    }

    @Override
    public int getPageDef() {
        // 11 for the user's own list and 9 otherwise. The value is passed to card parsing and
        // returned for command 3.
        return isMine ? 11 : 9;
    }

    @Override
    protected CardRecyclerViewAdapter initAdapter() {
        // The adapter shares the listener from getCardEventListener, so creating the adapter also
        // creates the listener if it does not exist yet.
        return new CardRecyclerViewAdapterForPlayer(getActivity(), getCardEventListener(), CardItemViewFactoryForPlayer.getFactory());
    }

    @Override
    protected void initViews() {
        // mTips may not exist yet, hence the guard.
        if (mTips != null) {
            mTips.setLoadingProgressGravity(Gravity.TOP);
        }
    }

    @Override
    protected boolean isNeedRefreshOnCreate() {
        // The first load is started from onViewCreated instead.
        return false;
    }

    @Override
    public boolean isPGCPage() {
        //通用-个人视频列表，不是我的视频列表，则为PGC页面
        return !isMine;
    }

    /**
     * 加载数据
     *
     * @param cardItems
     * @param isSuccess 标记主数据加载是否成功
     */
    public void load(List<CardDataItem> cardItems, boolean isSuccess) {
        //加载草稿数据，附加在前面，随列表一起展示
        PublishProviderProxy.getInstance().executeLoadGetDraft(new IGetDraftListCallback() {
            // Runs when draft loading succeeds. If a draft exists, it is inserted at index 0 of
            // the caller's list (the list itself is changed) and the adapter contents are
            // replaced. With no draft, the error UI appears only if the main load failed;
            // otherwise the adapter is left as it is.
            @Override
            public void onSuccess(int draftItemCount, DraftModel draftModel) {
                //更新当前草稿列表大小，应对提示逻辑
                setDraftSize(draftItemCount);
                if (draftModel != null) {
                    // View type 52 marks the draft card.
                    CardDataItemForPlayer cardDataItem = new CardDataItemForPlayer(52);
                    cardDataItem.setDraftModel(draftModel);
                    //加到第一个
                    cardItems.add(0, cardDataItem);
                    mAdapter.addCardItemAndRemoveOld(cardItems);
                } else {
                    if (!isSuccess) {
                        showErrUi();
                    }
                }
            }

            // When draft loading fails, the draft count is reset to 0, and the error UI appears
            // only if the main load also failed.
            @Override
            public void onError() {
                //更新当前草稿列表大小，应对提示逻辑
                setDraftSize(0);
                if (!isSuccess) {
                    showErrUi();
                }
            }
        });
    }

    @Override
    public void loadData() {
        if (!isMine) {
            // This statistics event is sent only for other users' lists, before the normal load
            // runs.
            Statistics.onEventDeliverForAll("upman_fyloaging");
        }
        super.loadData();
    }

    @Override
    protected void loadDraftData(List<? extends CardDataItem> cardItems, boolean isSuccess) {
        // Drafts are loaded only when shooting is enabled and the current load is a refresh, not
        // load-more, so the draft card appears once at the top. A null list becomes an empty list
        // so a draft can still show alone. Any exception, including a failed cast, is printed and
        // swallowed.
        try {
            //添加个人视频草稿箱功能
            if (GlobalVersionCtl.OverSea.enableShot() && mIsRefresh) {
                load(cardItems == null ? new ArrayList<CardDataItem>() : (List<CardDataItem>) cardItems, isSuccess);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Arguments are read first; onRestore then fills the fields from saved state only if the
        // uid is still missing.
        Bundle argumentParams = getArguments();
        if (argumentParams != null) {
            mUserId = argumentParams.getString("uid", null);
            mListType = argumentParams.getInt("ltype", -1);
            mUserBasicInfo = argumentParams.getParcelable("userInfo");
            isMine = argumentParams.getBoolean("isMine", false);
            mIsFromHome = argumentParams.getBoolean("isFromHome", false);
        }
        super.onCreate(savedInstanceState);
        onRestore(savedInstanceState);
        // Must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onRestore(savedInstanceState);
        // For the user's own list, a different logged-in uid replaces the stored one; the basic
        // info becomes null if the login has no info object.
        if (isMine) {
            if (PvUserInfo.getInstance().isLogin()) {
                String newUid = PvUserInfo.getInstance().getUserId();
                OseaUserInfo oseaUserInfo = PvUserInfo.getInstance().getInfo();
                if (!TextUtils.equals(newUid, mUserId)) {
                    mUserId = newUid;
                    mUserBasicInfo = oseaUserInfo != null ? oseaUserInfo.getUserBasic() : null;
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops handlers from running after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onLoadDataComplete() {
        super.onLoadDataComplete();
        // Marks that a load has completed at least once; see setUserVisibleHint.
        isFirstLoad = false;
    }

    @Override
    public void onLoadDataErr(boolean isOfflineError) {
        super.onLoadDataErr(isOfflineError);
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // The user's own list adopts the new login and refreshes only on login and when no refresh
        // is running. Other users' lists pass the event to onLogin and refresh whenever topics are
        // supported, on login and logout alike.
        if (isMine) {
            if (event.isLogin()) {
                mUserId = PvUserInfo.getInstance().getUserId();
                mUserBasicInfo = PvUserInfo.getInstance().getInfo().getUserBasic();
            }
            if(event.isLogin() && !mIsRefresh) {
                onRefresh();
            }
        } else {
            // 当前版本支持话题时刷新
            super.onLogin(event);
            if (OseaFriendsUtils.topicSupport()) {
                onRefresh();
            }
        }
    }

    @Subscribe
    public void onRefreshEvent(MineVideoRefreshEvent event) {
        // Refreshes only when attached, on the user's own uploaded-video page, and when no refresh
        // is already running.
        if (isAdded()
                && isInMineUploadedVideoPage()
                && !mIsRefresh) {
            onRefresh();
        }
    }

    @Subscribe
    public void onTopicPayResultEvent(TopicPayResultEvent topicPayEvent) {
        // Type 1 is a single video: the visible card with that video id is marked bought and
        // redrawn with command 17. Type 2 is a topic group: every adapter item with that topic id
        // is marked group-bought, and then each visible card of that topic gets command 17.
        if (topicPayEvent.isPaySucess()) {
            if (topicPayEvent.getTopicPayType() == 1) {
                String videoId = topicPayEvent.getVideoId();
                if (!TextUtils.isEmpty(videoId)) {
                    ICardItemView cardItemView = findSpecialCardItemByVideoId(videoId, getRecycleView());
                    if (cardItemView != null) {
                        CardDataItemForPlayer cardDataItem = (CardDataItemForPlayer) cardItemView.getCardDataItem();
                        if (cardDataItem.getOseaMediaItem() != null && cardDataItem.getOseaMediaItem().getRelation() != null) {
                            cardDataItem.getOseaMediaItem().getRelation().setBuy(true);
                            cardItemView.commandForCardItem(17);
                        }
                    }
                }
            } else if (topicPayEvent.getTopicPayType() == 2) {
                if (!TextUtils.isEmpty(topicPayEvent.getGroupId())) {
                    //如果当前列表有数据则更改数据中已购买的topicId
                    if (mAdapter != null) {
                        List oriLists = mAdapter.getCardDataItemList();
                        if (oriLists != null && !oriLists.isEmpty()) {
                            // Updating the adapter data covers cards that are scrolled off screen,
                            // which the view lookup below cannot reach.
                            for (CardDataItemForPlayer cardDataItems : (List<CardDataItemForPlayer>) oriLists) {
                                OseaVideoItem oseaVideoItem = cardDataItems.getOseaMediaItem();
                                if (oseaVideoItem != null && topicPayEvent.getGroupId().equals(oseaVideoItem.getTopicId())) {
                                    oseaVideoItem.setGroupRelationBuy(true);
                                }
                            }
                        }
                    }
                    //更改所有已经显示的item中的object的属性
                    List<ICardItemView> cardItemViewList = findSpecialCardItemByTopicId(topicPayEvent.getGroupId(), getRecycleView());
                    if (cardItemViewList != null && !cardItemViewList.isEmpty()) {
                        for (ICardItemView cardItemView : cardItemViewList) {
                            CardDataItemForPlayer cardDataItem = (CardDataItemForPlayer) cardItemView.getCardDataItem();
                            OseaVideoItem oseaVideoItem = cardDataItem.getOseaMediaItem();
                            if (oseaVideoItem != null) {
                                cardItemView.commandForCardItem(17);
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onTopicSubscribeEvent(final TopicSubscribeEvent topicSubscribeEvent) {
        // Logged only in debug builds.
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, topicSubscribeEvent.toString());
        }
        if (!TextUtils.isEmpty(topicSubscribeEvent.topic)) {
            //如果当前列表有数据则更改数据中的topic的相应关注状态
            if (mAdapter != null) {
                List oriLists = mAdapter.getCardDataItemList();
                if (oriLists != null && !oriLists.isEmpty()) {
                    for (CardDataItemForPlayer cardDataItems : (List<CardDataItemForPlayer>) oriLists) {
                        OseaVideoItem oseaVideoItem = cardDataItems.getOseaMediaItem();
                        if (oseaVideoItem != null
                                && topicSubscribeEvent.topic.equals(oseaVideoItem.getTopicId())) {
                            //当身份状态为0或3时才触发更新
                            if (oseaVideoItem.getGroupIdentity() == 0 || oseaVideoItem.getGroupIdentity() == 3) {
                                oseaVideoItem.setGroupIdentity(topicSubscribeEvent.isSubscribe() ? 3 : 0);
                            }
                        }
                    }
                }
            }
            //更改所有已经显示的item中的object的属性
            List<ICardItemView> cardItemViewList = findSpecialCardItemByTopicId(topicSubscribeEvent.topic, getRecycleView());
            if (cardItemViewList != null && !cardItemViewList.isEmpty()) {
                for (ICardItemView cardItemView : cardItemViewList) {
                    CardDataItemForPlayer cardDataItem = (CardDataItemForPlayer) cardItemView.getCardDataItem();
                    OseaVideoItem oseaVideoItem = cardDataItem.getOseaMediaItem();
                    if (oseaVideoItem != null) {
                        //当身份状态为0或3时才触发更新
                        if (oseaVideoItem.getGroupIdentity() == 0 || oseaVideoItem.getGroupIdentity() == 3) {
                            oseaVideoItem.setGroupIdentity(topicSubscribeEvent.isSubscribe() ? 3 : 0);
                        }
                        cardItemView.commandForCardItem(16);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onUserVideoDeleteEvent(VideoDeleteConfirmEvent deleteEvent) {
        //通用-个人视频列表，正在刷新则不执行刷新动作  如果不是个人视频则不执行以下动作
        if (mListType == 2) {
            if (!mIsRefresh) {
                if (getUserVisibleHint()) {
                    getRealCardEventListener().removeCardItem(tmpCardDataItemForPlayer);
                } else {
                    onRefresh();
                }
            }
        }
    }

    @Subscribe
    public void onVideoUploadEvent(VideoUploadEvent event) {
        // A null event is ignored. Otherwise the user's own list refreshes after an upload unless
        // a refresh is already running.
        if (event == null) {
            return;
        }
        if (mListType == 2) {
            if (!mIsRefresh) {
                onRefresh();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the first load, since isNeedRefreshOnCreate returns false.
        onRefresh();
        // 个人视频列表中loading icon位置调整至顶部
        mTips.contentGravityTop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the fragment becomes visible, more data may exist, the adapter exists
        // and is empty, and no load has completed yet.
        if (isVisibleToUser && !isNoMoreData() && mAdapter != null && mAdapter.isEmpty() && isFirstLoad) {
            // 首次可见且列表为空时加载数据
            loadData();
        }
    }

    @Override
    public void showEmptyUi() {
        // The default empty view appears only for this flavour when shooting is disabled;
        // otherwise an empty list shows nothing.
        if (FlavorsManager.getInstance().isVest4ForeignMarket() && !GlobalVersionCtl.OverSea.enableShot()) {
            super.showEmptyUi();
        }
        //开启拍摄功能时 个人视频列表为空 不加载emptyView
    }

    @Override
    public int simpleCmdFromOuterSquare(int cmdType) {
        // Command 2 pre-caches covers and command 3 returns the page def; every other code, and
        // command 2 itself, returns 0.
        switch (cmdType) {
            case UPDATE_CARD_VIEW_UI_FROM_SCROLL:
                break;
            case UPDATE_CARD_VIEW_UI_FROM_EXECUTE_PLAY:
                executePreCacheImage();
                break;
            case UPDATE_CARD_VIEW_UI_FROM_ON_GET_SELF_DATA:
                return getPageDef();
            case UPDATE_CARD_VIEW_UI_FROM_ON_LOAD_MORE_DATA:
                break;
            case UPDATE_CARD_VIEW_UI_FROM_PUSH_OR_H5:
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Adds statistics and opening the video list to play events, and sends comment actions to the
     * enclosing fragment.
     */
    public class VCardEventListener extends AbsCardItemSimpleListFragment<UserVideoDataWrapper>.CardEventForPlayListenerImpl {
        /**
         * Cleared by removeWaitingPlayRunnable; while it is null that method does nothing.
         */
        private Runnable waitingRecyclerViewRunnable = null;

        @Override
        protected void play(CardDataItemForPlayer cardDataItemForPlayer, CardEventParamsForPlayer cardEventParams) {
            // After the base behaviour, a click event is sent for other users' lists, and the
            // video list opens at the card's adapter index with source 102 and this user's id.
            super.play(cardDataItemForPlayer, cardEventParams);
            if (!isMine) {
                Statistics.onEventDeliverForAll("upman_cardclick");
            }
            VideoListActivity.goActivity(mActivity, cardDataItemForPlayer.getIndexAtAdapter(), 102, mUserId, "", new ArrayList<>());
        }

        @Override
        protected void squarePlay(CardDataItemForPlayer cardDataItemForPlayer, CardEventParamsForPlayer cardEventParams) {
            super.squarePlay(cardDataItemForPlayer, cardEventParams);
        }

        protected void removeWaitingPlayRunnable() {
            if (waitingRecyclerViewRunnable != null) {
                // The pending runnable is cancelled on mListView and the field is nulled, so a
                // second call does nothing.
                mListView.removeCallbacks(waitingRecyclerViewRunnable);
                waitingRecyclerViewRunnable = null;
            }
        }

        @Override
        protected void showComment(CardDataItemForPlayer cardDataItem) {
            // Comment display is handled by the fragment, not by the listener.
            UserVideoListFragment.this.showComment(cardDataItem);
        }

        @Override
        protected void addComment(CardDataItemForPlayer cardDataItem, ICardItemView cardView) {
            // Adding a comment is also sent to the fragment.
            UserVideoListFragment.this.addComment(cardDataItem, cardView);
        }

        public VCardEventListener(Activity activity) {
            super(activity);
        }
    }
}
