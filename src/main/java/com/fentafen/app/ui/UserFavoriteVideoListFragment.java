package com.fentafen.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelteno.view.recyclerview.ItemDecoration.GridItemDecoration;
import com.fentafen.app.MainActivity;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.CardRecyclerViewAdapter;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.FavoriteEvent;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.TopicPayResultEvent;
import com.fentafen.commonbusiness.eventbus.TopicSubscribeEvent;
import com.fentafen.commonbusiness.model.UserFavVideoDataWrapper;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.CardItemViewFactoryForPlayer;
import com.fentafen.player.playercard.CardRecyclerViewAdapterForPlayer;
import com.fentafen.player.playercard.tools.CardDataParseUtils;
import com.fentafen.player.ui.VideoListActivity;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.utils.CollectionUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class UserFavoriteVideoListFragment extends
        AbsCommentCardItemListFragment<UserFavVideoDataWrapper> {
    private boolean isMine;
    private List<CardDataItemForMain> mToRemoveFavoriteList;
    private List<String> mToAddFavoriteList;

    /**
     * 指定用户收藏的视频列表的fragment，userId为null时返回null
     *
     * @param isFromHome 是否从home进入
     */
    public static Fragment newUserVideoListFragmentWitUserId(String userId, boolean isFromHome) {
        // Returns null for a null userId. An empty userId still builds a fragment, with isMine
        // false.
        if (userId != null) {
            Fragment fragment = new UserFavoriteVideoListFragment();
            Bundle bundle = new Bundle();
            // isMine is true only when the id is non-empty and equals the logged-in user's id.
            boolean isMine = !TextUtils.isEmpty(userId) && userId.equals(PvUserInfo.getInstance().getUserId());
            bundle.putBoolean("isMine", isMine);
            bundle.putString("uid", userId);
            bundle.putInt("ltype", 1);
            bundle.putBoolean("isFromHome", isFromHome);
            fragment.setArguments(bundle);
            return fragment;
        }
        return null;
    }

    @Override
    protected boolean canPullRefresh() {
        // Pull-to-refresh is offered only on the user's own list.
        if (isMine) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected PageData convertToCardItem(UserFavVideoDataWrapper dataWrapper) {
        PageData pageData = new PageData();
        if (dataWrapper != null) {
            pageData.pageToken = dataWrapper.getPageToken();
            pageData.mItems = CardDataParseUtils.parseCardDataForOseaMediaItem(dataWrapper, getPageDef(), getPageDef());
        }
        return pageData;
    }

    @Override
    protected boolean enableClientShow() {
        return helper != null;
    }

    @Override
    protected Flowable<ServerDataResult<UserFavVideoDataWrapper>> getApiData() {
        Map<String, Object> map = new HashMap<>();
        // The first request has no pageToken. Later requests send the token kept from
        // convertToCardItem.
        if (getPageToken() != null) {
            map.put("pageToken", getPageToken());
        }
        // The own list sends no user id. desUserId is sent only for another user's list.
        if (!isMine) {
            map.put("desUserId", mUserId);
        }
        return ApiClient.getInstance().getApiService()
                .getUserFavoriteVideo(map);
    }

    @Override
    protected CardEventListener getCardEventListener() {
        if (mEventListener == null) {
            // getContext() is cast to Activity, so this must only run while the fragment is
            // attached.
            mEventListener = new FCardEventListener((Activity) getContext());
        }
        return mEventListener;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new GridItemDecoration.Builder(getContext())
                .setHorizontal(R.dimen.dp_1)
                .setVertical(R.dimen.dp_1)
                .setColorResource(R.color.transparent)
                .build();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            // A span count of 1 gives a single-column list that still uses the grid decoration.
            layoutManager = new GridLayoutManager(getContext(), 1);
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
            }
        }
        return layoutManager;
    }

    @Override
    public int getPageDef() {
        // Page size is 10 for the own list and 1000 for others. It is passed to the parser in
        // convertToCardItem.
        return isMine ? 10 : 1000;
    }

    @Override
    protected CardRecyclerViewAdapter initAdapter() {
        return new CardRecyclerViewAdapterForPlayer(getActivity(), getCardEventListener(), CardItemViewFactoryForPlayer.getFactory());
    }

    @Override
    protected void initViews() {
        if (mTips != null) {
            mTips.setLoadingProgressGravity(Gravity.TOP);
        }
    }

    @Override
    public boolean isPGCPage() {
        return !isMine;
    }

    @Override
    public void loadData() {
        super.loadData();
        Statistics.onEventDeliverForAll("me_xhloading");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments take priority. Saved state is read only when the arguments hold no uid. All
        // fields are set before super.onCreate runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getString("uid", null);
            mListType = bundle.getInt("ltype", -1);
            isMine = bundle.getBoolean("isMine");
            mIsFromHome = bundle.getBoolean("isFromHome", false);
        }
        if (mUserId == null && savedInstanceState != null) {
            mUserId = savedInstanceState.getString("uid", null);
            mListType = savedInstanceState.getInt("ltype", -1);
            isMine = savedInstanceState.getBoolean("isMine");
            mIsFromHome = savedInstanceState.getBoolean("isFromHome", false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    @Subscribe
    public void onFavoriteEvent(FavoriteEvent event) {
        FragmentActivity fragmentActivity = getActivity();
        // Inside MainActivity the base class applies favorite changes at once. Elsewhere they are
        // only recorded here and applied in onResume, when this list is visible again.
        if (fragmentActivity != null && fragmentActivity instanceof MainActivity) {
            super.onFavoriteEvent(event);
        } else {
            if (event == null) {
                return;
            }
            // 收藏变化先记录下来，onResume的时候再处理
            if (mToRemoveFavoriteList == null) {
                mToRemoveFavoriteList = new ArrayList<>();
            }
            if (mAdapter != null) {
                List<CardDataItemForMain> cardDataItemList = mAdapter.getCardDataItemList();
                OseaVideoItem item = new OseaVideoItem();
                item.setMediaId(event.videoId);
                // A null result means the video is not in the loaded list. It is then tracked by
                // id in the add list, and any entry there forces a full reload.
                CardDataItemForMain result = CollectionUtil.search(cardDataItemList, new CardDataItemForMain(4),
                        new CollectionUtil.Merger<CardDataItemForMain, String>() {
                            @Override
                            public String getId(CardDataItemForMain cardDataItemForMain) {
                                return cardDataItemForMain.getOseaMediaItem().getVideoId();
                            }
                        });
                if (result != null) {
                    if (mToRemoveFavoriteList == null) {
                        mToRemoveFavoriteList = new ArrayList<>();
                    }
                    // Unfavoriting a loaded card queues that card for local removal, at most once.
                    if (!event.isFavorite) {
                        if (!mToRemoveFavoriteList.contains(result)) {
                            mToRemoveFavoriteList.add(result);
                        }

                        if (mToAddFavoriteList != null && mToAddFavoriteList.contains(result)) {
                            mToAddFavoriteList.remove(result);
                        }
                    } else {
                        if (mToAddFavoriteList == null) {
                            mToAddFavoriteList = new ArrayList<>();
                        }
                        // Favoriting again before onResume cancels a pending removal of the same
                        // card.
                        if (mToRemoveFavoriteList.contains(result)) {
                            mToRemoveFavoriteList.remove(result);
                        }
                    }
                } else {
                    if (mToAddFavoriteList == null) {
                        mToAddFavoriteList = new ArrayList<>();
                    }
                    if (event.isFavorite) {
                        if (!mToAddFavoriteList.contains(event.videoId)) {
                            mToAddFavoriteList.add(event.videoId);
                        }
                    } else {
                        // Unfavoriting a video that was only pending as an add cancels that add.
                        if (mToAddFavoriteList.contains(event.videoId)) {
                            mToAddFavoriteList.remove(event.videoId);
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (isInMineUploadedVideoPage()) {
            mUserId = PvUserInfo.getInstance().getUserId();
        }
        // Pending adds are dropped on login because the refresh reloads the whole list. Logging
        // out triggers no refresh.
        if (event.isLogin()) {
            if (mToAddFavoriteList != null) {
                mToAddFavoriteList.clear();
            }
            onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pending adds win because the reload fetches everything. Pending removals are left queued
        // and are only applied on a later resume that has no adds.
        if ((!CollectionUtil.empty(mToAddFavoriteList)) && mAdapter != null) {
            mToAddFavoriteList.clear();
            onRefresh();
            return;
        }
        if ((!CollectionUtil.empty(mToRemoveFavoriteList)) && mAdapter != null) {
            // removeAll matches the same card objects found in onFavoriteEvent.
            mAdapter.getCardDataItemList().removeAll(mToRemoveFavoriteList);
            mToRemoveFavoriteList.clear();
            // Set to null after clearing; onFavoriteEvent creates a new list on the next change.
            mToRemoveFavoriteList = null;
            mAdapter.notifyDataSetChanged();
            // Once every page is loaded, removing cards locally is enough. If more pages remain,
            // the list is reloaded from the server.
            if (isNoMoreData()) {
                if (mAdapter.isEmpty()) {
                    mListView.setNoMore(false);
                    showEmptyUi();
                } else {
                    showNoMoreUi();
                }
            } else {
                onRefresh();
            }
        }
    }

    @Subscribe
    public void onTopicPayResultEvent(TopicPayResultEvent event) {
        if (event.isPaySucess()) {//购买成功，则刷新对应的卡片
            int topicPayType = event.getTopicPayType();
            if (topicPayType == 1) {//单片购买
                String videoId = event.getVideoId();
                if (!TextUtils.isEmpty(videoId)) {
                    // A single purchase updates only the card view currently found in the
                    // RecyclerView. It changes nothing when the card is not found or has no
                    // relation.
                    ICardItemView<CardDataItemForPlayer, ?> cardItemView = findSpecialCardItemByVideoId(videoId, getRecycleView());//根据视频ID到列表中查找
                    if (cardItemView != null) {
                        CardDataItemForPlayer playerItem = cardItemView.getCardDataItem();
                        if (playerItem.getOseaMediaItem() != null) {
                            if (playerItem.getOseaMediaItem().getRelation() != null) {
                                playerItem.getOseaMediaItem().getRelation().setBuy(true);
                                cardItemView.commandForCardItem(17);
                            }
                        }
                    }
                }
            } else if (topicPayType == 2) {//组合购买
                String groupId = event.getGroupId();
                if (!TextUtils.isEmpty(groupId)) {
                    if (mAdapter != null) {
                        // Marks every loaded item of the group as bought, including cards that are
                        // off screen. Only the visible views found below are told to redraw.
                        List<CardDataItemForPlayer> list = mAdapter.getCardDataItemList();
                        if (list != null && !list.isEmpty()) {
                            for (CardDataItemForPlayer item : list) {
                                OseaVideoItem videoItem = item.getOseaMediaItem();
                                if (videoItem != null && groupId.equals(videoItem.getTopicId())) {
                                    videoItem.setGroupRelationBuy(true);
                                }
                            }
                        }
                    }

                    List<ICardItemView> cardItemView = findSpecialCardItemByTopicId(groupId, getRecycleView());//根据组合ID去列表中查找
                    if (cardItemView != null && !cardItemView.isEmpty()) {
                        for (ICardItemView item : cardItemView) {
                            CardDataItemForPlayer playerItem = (CardDataItemForPlayer) (item.getCardDataItem());
                            if (playerItem.getOseaMediaItem() != null) {
                                item.commandForCardItem(17);
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onTopicSubscribeEvent(TopicSubscribeEvent event) {//组合订阅回调
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, event.toString());
        }
        if (!TextUtils.isEmpty(event.topic)) {
            if (mAdapter != null) {
                List<CardDataItemForPlayer> list = mAdapter.getCardDataItemList();
                if (list != null && !list.isEmpty()) {
                    for (CardDataItemForPlayer item : list) {
                        OseaVideoItem videoItem = item.getOseaMediaItem();
                        if (videoItem != null && event.topic.equals(videoItem.getTopicId())) {
                            // Only identities 0 and 3 are switched: subscribing sets 3 and
                            // unsubscribing sets 0. Any other value is left as it is.
                            if (videoItem.getGroupIdentity() == 0 || videoItem.getGroupIdentity() == 3) {
                                videoItem.setGroupIdentity(event.isSubscribe() ? 3 : 0);
                            }
                        }
                    }
                }
            }

            List<ICardItemView> cardItemView = findSpecialCardItemByTopicId(event.topic, getRecycleView());//根据组合ID去列表中查找
            if (cardItemView != null && !cardItemView.isEmpty()) {
                for (ICardItemView item : cardItemView) {
                    CardDataItemForPlayer playerItem = (CardDataItemForPlayer) (item.getCardDataItem());
                    OseaVideoItem videoItem = playerItem.getOseaMediaItem();
                    if (videoItem != null) {
                        // The same 0/3 check keeps this harmless if the item was already updated
                        // in the loop above.
                        if (videoItem.getGroupIdentity() == 0 || videoItem.getGroupIdentity() == 3) {
                            videoItem.setGroupIdentity(event.isSubscribe() ? 3 : 0);
                        }
                        // Command 16 goes to every matching visible card, even when its identity
                        // was not changed.
                        item.commandForCardItem(16);
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTips.contentGravityTop();
    }

    @Override
    protected boolean useEventBus() {
        // Needed so the @Subscribe handlers in this class receive events.
        return true;
    }

    public class FCardEventListener
            extends AbsCardItemSimpleListFragment<UserFavVideoDataWrapper>.CardEventForPlayListenerImpl {

        public FCardEventListener(Activity mActivity) {
            super(mActivity);
        }

        @Override
        protected void addComment(CardDataItemForPlayer item, ICardItemView view) {
            UserFavoriteVideoListFragment.this.addComment(item, view);
        }

        @Override
        protected void play(CardDataItemForPlayer item, CardEventParamsForPlayer paramsForPlayer) {
            super.play(item, paramsForPlayer);
            // Called after the base play handling. Opens the list screen at the tapped card's
            // adapter index for this list's user.
            VideoListActivity.goActivity(mActivity, item.getIndexAtAdapter(), 101, UserFavoriteVideoListFragment.this.mUserId, "", new ArrayList<>());
            Statistics.onEventDeliverForAll("me_xhcardclick");
        }

        @Override
        protected void showComment(CardDataItemForPlayer item) {
            UserFavoriteVideoListFragment.this.showComment(item);
        }
    }
}
