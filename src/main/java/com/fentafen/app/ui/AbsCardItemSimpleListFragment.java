package com.fentafen.app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelteno.view.recyclerview.interfaces.OnLoadMoreListener;
import com.pelteno.view.recyclerview.interfaces.OnNetWorkErrorListener;
import com.pelteno.view.recyclerview.interfaces.OnRefreshListener;
import com.pelteno.view.recyclerview.recyclerview.LRecyclerView;
import com.pelteno.view.recyclerview.recyclerview.LRecyclerViewAdapter;
import com.pelteno.view.recyclerview.view.ScrollableHelper;
import com.pelteno.view.toast.Tip;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.CardEventListenerForMainDefaultImpl;
import com.fentafen.app.maincard.CardItemViewFactoryForMain;
import com.fentafen.app.maincard.view.CardRecyclerViewAdapterForMain;
import com.fentafen.app.module.player.PlayerModuleHelp;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.base.CommonActivityFragment;
import com.fentafen.commonbusiness.card.CardDataItem;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.CardRecyclerViewAdapter;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.component.upload.IGetDraftListCallback;
import com.fentafen.commonbusiness.component.upload.PublishProviderProxy;
import com.fentafen.commonbusiness.db.DraftModel;
import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.FavoriteEvent;
import com.fentafen.commonbusiness.eventbus.FollowEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.Toaster;
import com.fentafen.commonbusiness.image.OseaImageLoader;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaRelation;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.PromptTools;
import com.fentafen.commonbusiness.ui.Tips;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.player.R;
import com.fentafen.player.clientshow.ClientShowHelperForPlayer;
import com.fentafen.player.model.SquareOptModel;
import com.fentafen.player.player.OseaVideoListUtils;
import com.fentafen.player.player.PlayerActivityForSquare;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventListenerForPlayerDefaultImpl;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.v1.deliver.StatisticsOnPlay;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;
import com.fentafen.utils.utils.CollectionUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class AbsCardItemSimpleListFragment<Data> extends CommonActivityFragment implements OnRefreshListener, OnLoadMoreListener, Tips.TipCallback, ScrollableHelper.ScrollableContainer, OnNetWorkErrorListener {

    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Does nothing once the list reports no more data. A refresh variant also resets the draft
     * count so drafts are counted again.
     */
    private void loadMore(boolean refresh) {
        if (isNoMoreData()) {
            return;
        }
        this.mIsRefresh = false;
        this.mIsLoadMore = true;
        this.mLoadMoreDown = !refresh;
        if (refresh) {
            draftSize = 0;
        }
        loadData();
    }

    protected boolean canLoadMore() {
        return true;
    }

    protected boolean canPullRefresh() {
        return false;
    }

    @Override
    public boolean canScroll() {
        return true;
    }

    protected int canShowFootLoadMoreView() {
        // By default the load-more footer is hidden.
        return View.GONE;
    }

    protected void hideHeaderView() {
    }

    protected void refreshData() {
        // The flags tell onLoadDataSucc to replace the items instead of appending them. A null
        // token makes the request start from the first page.
        mIsRefresh = true;
        mIsLoadMore = false;
        mLoadMoreDown = false;
        mPageToken = null;
        if (mAdapter != null) {
            mAdapter.cleanCardItem();
        }
        if (mCardAdapter != null) {
            mCardAdapter.notifyDataSetChanged();
        }
        if (mListView != null) {
            mListView.setNoMore(false);
            // The list stays disabled until a refresh result arrives in onLoadDataSucc, which
            // re-enables it.
            mListView.setEnabled(false);
        }
        // With pull-to-refresh the list header shows progress, so the full-page loading tip is
        // used only when pull-to-refresh is off.
        if (null != mTips && !canPullRefresh()) {
            mTips.changeTipStatus(Tips.TipType.LoadingTip);
        }
        loadData();
    }

    private SquareOptModel.SquareOptModelAdapter adapter = new SquareOptModel.SquareOptModelAdapter() {

        /**
         * 通过videoID查找View对应的Card ViewItem
         */
        public ICardItemView findSpecialCardItemByVideoId(String mediaId, RecyclerView recyclerView) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child =  recyclerView.getChildAt(i);
                if (child instanceof ICardItemView) {
                    ICardItemView item = (ICardItemView) child;
                    CardDataItemForPlayer data = (CardDataItemForPlayer) item.getCardDataItem();
                    if (data.getOseaMediaItem() != null && TextUtils.equals(mediaId, data.getOseaMediaItem().getVideoId())) {
                        return item;
                    }
                }
            }
            return null;
        }


        @Override
        public void onFavorite(String mediaId, String userID, boolean isFavorite, boolean isSucc) {
            // On success the favorite count is taken from the visible card, or stays 0 when the
            // video is not on screen.
            if (isSucc) {
                int favoriteNum = 0;
                ICardItemView item = findSpecialCardItemByVideoId(mediaId, mListView);
                if (item != null) {
                    CardDataItemForPlayer data = (CardDataItemForPlayer) item.getCardDataItem();
                    if (data.getOseaMediaItem() != null) {
                        favoriteNum = data.getOseaMediaItem().getStat().getFavoriteNum();
                    }
                }
                PvUserInfo.getInstance().updateFavorite(isFavorite, userID);
                FavoriteEvent event = new FavoriteEvent(mediaId, getPageDef(), isFavorite, favoriteNum);
                event.userID = userID;
                EventBus.getDefault().post(event);
            } else {
                PromptTools.getPromptImpl().showToast(Global.getGlobalContext(), getResources().getString(R.string.player_module_opt_fail));
                ICardItemView view = findSpecialCardItemByVideoId(mediaId, mListView);
                if (view != null) {
                    CardDataItemForPlayer data = (CardDataItemForPlayer) view.getCardDataItem();
                    if (data.getOseaMediaItem() != null && data.getOseaMediaItem().getRelation() != null) {
                        OseaMediaRelation relation = data.getOseaMediaItem().getRelation();
                        int favoriteNum = data.getOseaMediaItem().getStat().getFavoriteNum();
                        // This undoes the optimistic change. The count moves back by one against
                        // the current flag, and then the flag itself is flipped back, so a card
                        // that showed favorited with 11 returns to 10 and not favorited.
                        favoriteNum += relation.isFavorite() ? -1 : 1;
                        data.getOseaMediaItem().getStat().setFavoriteNum(favoriteNum);
                        relation.setFavorite(!relation.isFavorite());
                        view.commandForCardItem(2, isFavorite);
                    }
                }
            }
        }

        @Override
        public void onFollow(String userId, boolean isFollow, boolean isSucc) {
            if (isSucc) {
                if (isFollow) {
                    PvUserInfo.getInstance().follow();
                } else {
                    PvUserInfo.getInstance().unFollow();
                }
                FollowEvent followEvent = new FollowEvent(isFollow, userId);
                followEvent.source = 4;
                EventBus.getDefault().post(followEvent);
                // Statistics take the extra params from the first visible card of that user, or
                // null when none is on screen.
                Map<String, String> ps = null;
                List<ICardItemView> views = findSpecialCardItemByUserId(userId);
                if (views != null && !views.isEmpty()) {
                    ps = ((CardDataItemForPlayer) views.get(0).getCardDataItem()).getOseaMediaItem().getExpandPublicParamsForMediaItem();
                }
                Statistics.sendFollowClickEvent(userId, getPageDef(), isFollow, ps);
            } else {
                PromptTools.getPromptImpl().showToast(Global.getGlobalContext(), getResources().getString(R.string.player_module_opt_fail));
                List<ICardItemView> views = findSpecialCardItemByUserId(userId);
                if (views != null && !views.isEmpty()) {
                    for (ICardItemView item : views) {
                        CardDataItemForPlayer dataItem = (CardDataItemForPlayer) item.getCardDataItem();
                        if (dataItem.getOseaMediaItem() != null && dataItem.getOseaMediaItem().getRelation() != null) {
                            OseaMediaRelation relation = dataItem.getOseaMediaItem().getRelation();
                            // The failed follow request is rolled back on every visible card of
                            // that user, not only the tapped one, and each card is then redrawn.
                            relation.setFollow(!relation.isFollow());
                            item.commandForCardItem(2);
                        }
                    }
                }
            }
        }
    };

    public ICardItemView getCardDataItem() {
        return null;
    }

    @Override
    public void cmd(int cmd, Object... o) {
        // Command 6 triggers a full refresh; all other commands are ignored.
        if (cmd == 6) {
            refreshData();
        }
    }

    private SquareOptModel mSquareOptModel;

    public class CardEventForPlayListenerImpl extends CardEventListenerForPlayerDefaultImpl {

        public CardEventForPlayListenerImpl(Activity activity) {
            super(activity);
        }

        @Override
        public void pendding2follow(int pos) {
            // Stores the card position on the fragment for the follow flow.
            AbsCardItemSimpleListFragment.this.pos = pos;
        }

        /**
         * The relation is treated as already holding the state the user asked for. That is why the
         * offline and logged-out branches flip it back before returning, and why "not followed"
         * here sends followDel.
         */
        @Override
        protected void toggleFollow(CardDataItemForPlayer carditem, ICardItemView view) {
            if (carditem == null || carditem.getOseaMediaItem() == null) {
                return;
            }
            //broken network indeed
            if (!PlayerExtrasBusiness.isNetWorkAvaliable()) {
                if (carditem.getOseaMediaItem().getRelation() != null) {
                    carditem.getOseaMediaItem().getRelation().toggleFollow();
                }
                return;
            }
            // A logged-out user's tap is undone, the login screen opens, and the follow is queued
            // as a delayed action on the card item.
            if (!PvUserInfo.getInstance().isLogin() && getActivity() != null) {
                if (carditem.getOseaMediaItem().getRelation() != null) {
                    carditem.getOseaMediaItem().getRelation().toggleFollow();
                }
                UserImpl.getInstance().login(getActivity(), "login_from_follow", LoginStrategy.FOLLOW_TAB);
                UserImpl.getInstance().addDelayActionInfo(new UserImpl.DelayActionInfo()
                    .setFromSource(getPageDef())
                    .setObject(carditem)
                    .setExtra(GlobalDeliverDataHolder.getInstance().navId)
                    .setCmd(11));
                return;
            }
            OseaMediaRelation relation = carditem.getOseaMediaItem().getRelation();
            // One model, created lazily, serves both follow and favorite, and reports back through
            // the adapter callbacks above.
            if (mSquareOptModel == null) {
                mSquareOptModel = new SquareOptModel();
                mSquareOptModel.setSquareOptModelListener(adapter);
            }
            // With the relation already flipped, a not-followed state means the user asked to
            // unfollow. A null relation falls through to followAdd.
            if (relation != null && !relation.isFollow()) {
                Disposable disposable = mSquareOptModel.followDel(carditem.getOseaMediaItem().getUserId());
                addRxDestroy(disposable);
            } else {
                Disposable disposable = mSquareOptModel.followAdd(carditem.getOseaMediaItem().getUserId());
                addRxDestroy(disposable);
            }
            // Reports true when the relation is missing or says followed.
            StatisticsOnPlay.getInstance().userSubscribed(relation == null || relation.isFollow());
        }

        @Override
        protected void toggleLike(CardDataItemForPlayer carditem, ICardItemView view) {
            OseaVideoItem oseaMediaItem = carditem.getOseaMediaItem();
            if (oseaMediaItem == null) {
                return;
            }
            OseaMediaRelation relation = oseaMediaItem.getRelation();
            if (mSquareOptModel == null) {
                mSquareOptModel = new SquareOptModel();
                mSquareOptModel.setSquareOptModelListener(adapter);
            }
            if (relation != null && !relation.isFavorite()) {
                // An empty user id is sent when the video has no user info.
                Disposable disposable = mSquareOptModel.favoriteDel(oseaMediaItem.getVideoId(), oseaMediaItem.getUserBasic() != null && oseaMediaItem.getUserBasic().getUserId() != null ? oseaMediaItem.getUserBasic().getUserId() : "");
                addRxDestroy(disposable);
            } else {
                Disposable disposable = mSquareOptModel.favoriteAdd(oseaMediaItem.getVideoId(), oseaMediaItem.getUserBasic() != null && oseaMediaItem.getUserBasic().getUserId() != null ? oseaMediaItem.getUserBasic().getUserId() : "");
                addRxDestroy(disposable);
            }
            // Reports true when the relation is missing or says favorited.
            StatisticsOnPlay.getInstance().userFavorite(relation == null || relation.isFavorite());
        }

        @Override
        protected void squarePlay(CardDataItemForPlayer carditem, CardEventParamsForPlayer hotspot) {
            play(carditem, hotspot);
        }

        @Override
        protected void share(CardDataItemForPlayer carditem) {
            if (carditem == null) {
                return;
            }
            // The card command hook runs before the share dialog opens.
            onCardCmdStart(carditem, null);
            ShareBean shareBean = ShareBean.translateFromPerfectVideo(carditem.getOseaMediaItem(), getPageDef());
            UserImpl.getInstance().showShareDialog(getActivity(), shareBean);
            Map<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(getPageDef()));
            params.put("source", String.valueOf(carditem.getOseaMediaItem().getStatisticFromSource()));
            params.put("video_id", carditem.getOseaMediaItem().getVideoId());
            // A top card gets "0" and any other card gets "1".
            params.put("show_on_top", carditem.isTop() ? "0" : "1");
            // Added last, so the expanded params override page, source or video_id if they use the
            // same keys.
            params.putAll(carditem.getOseaMediaItem().getExpandPublicParamsForMediaItem());
            Statistics.onEventDeliverForAll("share_click_btn", params);
        }

        @Override
        protected void onCardCmdStart(CardDataItemForPlayer carditem, CardEventParamsForPlayer cardEventParamsForPlayer) {
            AbsCardItemSimpleListFragment.this.onCardCmdStart(carditem, cardEventParamsForPlayer);
        }

        @Override
        public void removeCardItem(final CardDataItemForPlayer carditem) {
            // The index is taken before removal. It is -1 if the item is not in the list, and
            // Math.max below then clamps the target to 0.
            final int position = mAdapter.getCardDataItemList().indexOf(carditem);
            mAdapter.removeCardItem(carditem);
            if (mAdapter.isEmpty()) {
                mTips.changeTipStatus(Tips.TipType.NoDataTip_PGC_NO_Video);
            }
            // The scroll is posted so it runs after the removal has been laid out. The view may be
            // gone by then, hence the null check.
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    int cardSize = mAdapter.getCardDataItemList().size();
                    int target;
                    // Example: with position 4 and 5 cards left, the target becomes 3; otherwise
                    // the list stays at the same index.
                    if (position == cardSize - 1) {
                        target = position - 1;
                    } else {
                        target = position;
                    }
                    target = Math.max(0, target);
                    if (mListView == null) {
                        return;
                    }
                    mListView.scrollToPosition(target);
                }
            });
        }

    }

    public static final String KEY_USER_ID = "uid";
    public static final String KEY_USER_INFO = "userInfo";
    public static final String KEY_LIST_TYPE = "ltype";
    public static final String KEY_IS_MINE = "isMine";
    public static final String KEY_IS_HOME = "isFromHome";
    public static final String KEY_PAGE_SOURCE = "source";
    static protected String TAG;

    protected Runnable taskOnResume = null;
    protected boolean mIsFromHome = false;
    protected String mUserId;
    protected UserBasic mUserBasicInfo;
    protected int pos;
    @BindView(com.fentafen.app.R.id.user_video_simple_list)
    protected LRecyclerView mListView;
    @BindView(com.fentafen.app.R.id.user_video_simple_list_tips)
    protected Tips mTips;

    protected CardEventListener mEventListener;
    protected CardRecyclerViewAdapter mAdapter;
    protected LRecyclerViewAdapter mCardAdapter;

    protected int mListType = -1;
    protected boolean mIsDestroyView = false;

    protected int draftSize = 0;

    /**
     * Drafts are merged only on the user's own uploaded-videos page (list type 2) and never on a
     * PGC page.
     */
    protected void insertDraftBoxData(List<? extends CardDataItem> data, boolean fromServer) {
        if (isPGCPage()) {
            return;
        }
        if (!isInMineUploadedVideoPage()) {
            return;
        }
        loadDraftData(data, fromServer);
    }

    protected void loadDraftData(final List<? extends CardDataItem> data, final boolean fromServer) {
    }

    public void checkDraft() {
        PublishProviderProxy.getInstance().executeLoadGetDraft(new IGetDraftListCallback() {
            @Override
            public void onError() {
                // The callback can arrive after the fragment is detached, so the tip is touched
                // only while it is added.
                if (isAdded()) {
                    mTips.changeTipStatus(Tips.TipType.NoDataTip_USER_NO_VIDEO);
                }
            }
            @Override
            public void onSuccess(int size, DraftModel draftModel) {
                // The no-video tip is shown only when there are no drafts either.
                if (isAdded() && size == 0) {
                    mTips.changeTipStatus(Tips.TipType.NoDataTip_USER_NO_VIDEO);
                }
            }
        });
    }

    public CardRecyclerViewAdapter getCardRecyclerViewAdapter() {
        return mAdapter;
    }

    public void setDraftSize(int draftSize) {
        this.draftSize = draftSize;
    }

    public boolean isInMineUploadedVideoPage() {
        return mListType == 2;
    }

    @Override
    protected void initViews() {

    }

    protected boolean enableClientShow() {
        return false;
    }

    protected ClientShowHelperForPlayer helper;

    protected String getPageToken() {
        return mPageToken;
    }

    public void onCardCmdStart(CardDataItemForPlayer carditem, CardEventParamsForPlayer cardEventParamsForPlayer) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each subclass logs under its own simple name. TAG is static, so the last fragment
        // created sets it for all of them.
        TAG = getClass().getSimpleName();
        super.onCreate(savedInstanceState);
        // The adapters are built once per fragment instance, so they keep their items when the
        // view is destroyed and recreated.
        if (mAdapter == null) {
            mAdapter = initAdapter();
        }
        if (mCardAdapter == null) {
            mCardAdapter = new LRecyclerViewAdapter(mAdapter);
        }

        // Client-show tracking needs visible-range queries, which only a LinearLayoutManager
        // offers (GridLayoutManager is one). With any other manager onCreate returns early and no
        // helper is created.
        if (enableClientShow()) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return;
            }
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            helper = new ClientShowHelperForPlayer(getPageDef(), new ClientShowHelperForPlayer.FilterStrategy() {
                @Override
                public View findChildAtPos(int pos) {
                    return linearLayoutManager.findViewByPosition(pos);
                }

                @Override
                public int findFirstVisibleItemPos() {
                    return linearLayoutManager.findFirstVisibleItemPosition();
                }

                @Override
                public int findLastVisibleItemPos() {
                    return linearLayoutManager.findLastVisibleItemPosition();
                }

                @Override
                public int getChildCount() {
                    return linearLayoutManager.getChildCount();
                }

                @Override
                public View getCurrentPlaySquare() {
                    return null;
                }

                @Override
                public boolean isNeedClientShow() {
                    return enableClientShow();
                }

                @Override
                public boolean onfilter(int cardType) {
                    return isMonitorCardType(cardType);
                }
            });
        }
    }

    protected boolean isMonitorCardType(int cardType) {
        return OseaVideoListUtils.isSquareCardType(cardType);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mIsDestroyView = false;
        // Only the user id and the list type are restored here; the user info saved with them is
        // not read back.
        if (savedInstanceState != null) {
            mUserId = savedInstanceState.getString(KEY_USER_ID, null);
            mListType = savedInstanceState.getInt(KEY_LIST_TYPE, -1);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // The user info is saved only together with a user id.
            if (mUserId != null) {
                outState.putString(KEY_USER_ID, mUserId);
                outState.putParcelable(KEY_USER_INFO, mUserBasicInfo);
            }
            outState.putInt(KEY_LIST_TYPE, mListType);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView.setLayoutManager(getLayoutManager());
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                                          @Override
                                          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                              super.onScrollStateChanged(recyclerView, newState);
                                              // Image loading pauses while the list moves and
                                              // resumes once it is idle.
                                              if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                                  OseaImageLoader.getInstance().resume();
                                              } else {
                                                  OseaImageLoader.getInstance().pause();
                                              }
                                          }
                                      }
        );
        if (getItemDecoration() != null) {
            mListView.addItemDecoration(getItemDecoration(), 0);
        }
        mListView.setHasFixedSize(true);
        mListView.setFooterViewColor(com.fentafen.app.R.color.pv_follow_recommend_text, com.fentafen.app.R.color.pv_follow_recommend_text, com.fentafen.app.R.color.pv_white);
        mListView.setAdapter(mCardAdapter);
        mListView.setPullRefreshEnabled(canPullRefresh());
        mListView.setLoadMoreEnabled(canLoadMore());
        mListView.setFootViewVisibile(canShowFootLoadMoreView());
        mListView.setFooterViewHint(null, getNoMoreDataHint(getContext()), null);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);

        if (mTips != null) {
            mTips.setTipCallback(this);
        }
        // The first load runs only for an empty adapter, so a recreated view keeps the items it
        // already had.
        if (isNeedRefreshOnCreate()
                && mAdapter != null && mAdapter.isEmpty()) {
            loadData();
        }
        mListView.setFooterViewTextSize(14, 1);
    }

    /**
     * 初始化RecyclerView Adapter
     *
     * @see CardRecyclerViewAdapterForMain
     */
    protected CardRecyclerViewAdapter initAdapter() {
        return new CardRecyclerViewAdapterForMain(getContext(), getCardEventListener(), CardItemViewFactoryForMain.getFactory());
    }

    /**
     * 初始化配置RecyclerView的CardItemViewEventListener
     *
     * @see CardEventListenerImpl
     */
    protected CardEventListener getCardEventListener() {
        if (mEventListener == null) {
            mEventListener = new CardEventListenerImpl((Activity) getContext());
        }
        return mEventListener;
    }

    public class CardEventListenerImpl extends CardEventListenerForMainDefaultImpl {

        public CardEventListenerImpl(Activity activity) {
            super(activity);
        }

        @Override
        protected void play(CardDataItemForMain carditem, final ICardItemView view) {
            if (mAdapter != null) {
                List<CardDataItem> items = mAdapter.getCardDataItemList();
                int i = items.indexOf(carditem);
                // When drafts are present the index is shifted down by one and clamped at 0. For
                // example, card 3 is opened as index 2 in the list passed to the player.
                if (isInMineUploadedVideoPage() && draftSize > 0) {
                    i--;
                    i = Math.max(0, i);
                }
                PlayerActivityForSquare.startPlayerActivityForSquare((Activity)AbsCardItemSimpleListFragment.this.getActivity(),
                        PlayerModuleHelp.convert(items, 6),
                        i, getPageToken(), getPageDef(), view.getView());
            }
        }
    }


    public boolean isPGCPage() {
        return false;
    }

    protected boolean isNeedRefreshOnCreate() {
        return true;
    }

    @Override
    public abstract int getPageDef();

    protected abstract Flowable<ServerDataResult<Data>> getApiData();

    protected abstract PageData convertToCardItem(Data data);

    @Override
    public View getEtraView() {
        return null;
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    @Override
    public String getScrollableViewId() {
        return "";
    }

    public boolean haveMore() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A deferred task runs at most once, whichever comes first: becoming visible here or
        // onResume.
        if (!hidden && taskOnResume != null) {
            taskOnResume.run();
            taskOnResume = null;
        }
        if (enableClientShow()) {
            helper.onHidenChange(hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (enableClientShow()) {
            helper.setUserVisiblity(isVisibleToUser);
        }
    }

    public boolean isNoMoreData() {
        return mListView != null && mListView.isNoMore();
    }

    public void showNoMoreUi() {
        showNoMoreUi(false);
    }

    public void showNoMoreUi(boolean toast) {
        if (mListView != null) {
            mListView.setNoMore(true, toast);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (enableClientShow()) {
            helper.onLifePasue();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (taskOnResume != null) {
            taskOnResume.run();
            taskOnResume = null;
        }
        if (enableClientShow()) {
            helper.onLifeResume();
        }
    }

    @Override
    public void onDestroyView() {
        mIsDestroyView = true;
        // Resumes image loading in case the view is destroyed while a scroll has it paused.
        OseaImageLoader.getInstance().resume();
        super.onDestroyView();
    }

    @Subscribe
    public void onFavoriteEvent(FavoriteEvent event) {
        List<ICardItemView> views = null;
        String videoId = event == null ? null : event.videoId;
        if (!TextUtils.isEmpty(videoId)) {
            views = findSpecialCardItemByMediaId(videoId);
        }
        if (views == null) {
            return;
        }
        for (ICardItemView view : views) {
            CardDataItemForPlayer data = (CardDataItemForPlayer) view.getCardDataItem();
            if (data.getOseaMediaItem() != null && data.getOseaMediaItem().getRelation() != null) {
                OseaMediaRelation relation = data.getOseaMediaItem().getRelation();
                // Counts change only when the event disagrees with the card. The page that posted
                // the event has already applied the change, so it is not counted twice.
                if (event.isFavorite != relation.isFavorite()) {
                    int favoriteNum = data.getOseaMediaItem().getStat().getFavoriteNum() + (event.isFavorite ? 1 : -1);
                    data.getOseaMediaItem().getStat().setFavoriteNum(favoriteNum);
                    relation.setFavorite(event.isFavorite);
                    view.commandForCardItem(2);
                }
                // a limited video that lost its favorite on this page is removed from the list
                if (!event.isFavorite && data.getOseaMediaItem().getCurrentPage() == getPageDef()
                        && data.getOseaMediaItem().getBasic().isLimited()
                        && (getPageDef() == 10 || getPageDef() == 1000)) {
                    if (getCardEventListener() instanceof CardEventListenerForPlayerDefaultImpl) {
                        ((CardEventListenerForPlayerDefaultImpl) getCardEventListener()).removeCardItem(data);
                    }
                    // A removed card skips the refresh that is scheduled below.
                    continue;
                }
                // The refresh is deferred to the next onResume or un-hide, so a page in the
                // background does not reload at once. Each event replaces the previous task, so
                // only one refresh runs.
                taskOnResume = new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                };
            }
        }
    }

    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "FollowEvent " + event);
        }
        if (mAdapter == null) {
            return;
        }
        // The data of every card of that user is updated, so off-screen cards bind with the right
        // state later. The visible views are then redrawn below.
        for (CardDataItemForPlayer carditem : (List<CardDataItemForPlayer>) mAdapter.getCardDataItemList()) {
            if (carditem.getOseaMediaItem() != null && carditem.getOseaMediaItem().getUserBasic() != null
                    && TextUtils.equals(event.getUserId(), carditem.getOseaMediaItem().getUserBasic().getUserId())) {
                carditem.getOseaMediaItem().getRelation().setFollow(event.isFollowed());
            }
        }
        List<ICardItemView> views = findSpecialCardItemByUserId(event.getUserId());
        if (views == null) {
            return;
        }
        for (ICardItemView view : views) {
            // An exception on one view stops updates for all the views after it.
            try {
                ((CardDataItemForPlayer) view.getCardDataItem()).getOseaMediaItem().getRelation()
                        .setFollow(event.isFollowed());
                view.commandForCardItem(2);
            } catch (Exception e) {
                return;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Called from events and deferred tasks as well, so it is ignored once the fragment is
        // detached or its view is gone.
        if (isAdded() && !mIsDestroyView) {
            refreshData();
        }
    }

    protected boolean mIsRefresh = false;
    protected boolean mIsLoadMore = false;
    protected boolean mLoadMoreDown = false;
    protected String mPageToken;

    @Override
    public void reload() {
        // Same rule as onLoadMore, but without the destroyed-view check.
        if (mAdapter != null && !mAdapter.isEmpty() && TextUtils.isEmpty(getPageToken())) {
            showNoMoreUi();
            return;
        }
        loadMore(false);
    }

    protected boolean hasRequestContactsPermissions() {
        return true;
    }

    public String getNoMoreDataHint(Context context) {
        return null;
    }

    @Override
    public void onLoadMore() {
        if (mIsDestroyView) {
            return;
        }
        // A non-empty list with no page token means the last page was already loaded. An empty
        // list still loads, because it needs its first page.
        if (mAdapter != null && !mAdapter.isEmpty() && TextUtils.isEmpty(getPageToken())) {
            showNoMoreUi();
            return;
        }
        loadMore(false);
    }

    @Override
    public void onRequestRetry() {
        loadData();
    }

    Disposable disposable;

    public void loadData() {
        // Any earlier request is disposed first, so only the latest response reaches the list.
        if (disposable != null) {
            disposable.dispose();
        }
        // When offline, no request is made and the failure is reported as an API error.
        if (!NetWorkTypeUtils.isNetworkAvailable(Global.getGlobalContext())) {
            onLoadDataErr(true);
            return;
        }
        if (mTips != null) {
            // The loading tip covers the page only when it is empty; existing items stay visible
            // while more are fetched.
            if (mAdapter != null && mAdapter.isEmpty()) {
                mTips.changeTipStatus(Tips.TipType.LoadingTip);
            }
        }
        disposable = getApiData()
            .compose(RxHelp.transformerServerDataForFlowable())
            .compose(RxHelp.applySchedulers_io2main_flowable())
            .subscribe(
                (Data data) -> {
                    if (null != data) {
                        PageData pageData = convertToCardItem(data);
                        onLoadDataSucc(pageData);
                    } else {
                        onLoadDataErr(true);
                    }
                },
                (Throwable throwable) -> {
                    onLoadDataErr(false);
                },
                () -> {
                    onLoadDataComplete();
                }
            );
        // The subscription is tied to the fragment's destruction only while it is attached.
        if (isAdded()) {
            addRxDestroy(disposable);
        }
    }

    protected void onLoadDataComplete() {
        isDataDirty = false;
    }

    public void onLoadDataErr(boolean isAPIErr) {
        // An empty page gets the retry tip. A page that already has items keeps them and shows
        // only a toast.
        if (mAdapter != null && mAdapter.isEmpty()) {
            showErrUi();
        } else {
            Toaster.toast(getString(com.fentafen.app.R.string.load_fail));
        }
        // Draft rows are still offered on failure, so the uploaded-videos page can show drafts
        // without server data.
        insertDraftBoxData(null, false);
    }

    public void showErrUi() {
        if (null != mTips) {
            mTips.changeTipStatus(Tips.TipType.Retry);
        }
    }

    public void onLoadDataSucc(PageData pageData) {
        if (null != mTips) {
            mTips.changeTipStatus(Tips.TipType.HideTip);
        }
        List<? extends CardDataItem> data = pageData.mItems;
        insertDraftBoxData(data, true);
        if (!CollectionUtil.empty(data)) {
            if (enableClientShow()) {
                helper.onLoadDataSucess();
            }
            mPageToken = pageData.pageToken;
            DebugLog.d("PageData", "mPageToken=" + mPageToken);
            DebugLog.d("PageData", "id=" + hashCode());
            if (mIsRefresh) {
                mIsRefresh = false;
                mListView.setEnabled(true);
                mAdapter.addCardItemAndRemoveOld(data);
                mListView.refreshComplete(data.size());
                mCardAdapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(mPageToken)) {
                    showNoMoreUi();
                }
                return;
            }
            // This is true only for a load-more started with refresh=true. The pages requested
            // through onLoadMore and reload pass false, which sets mLoadMoreDown, so they get
            // false here.
            boolean loadMoreIsCurrentWay = mIsLoadMore && !mLoadMoreDown;
            mIsLoadMore = false;
            mLoadMoreDown = false;
            hideHeaderView();
            mAdapter.addCardItem(data, loadMoreIsCurrentWay);
            mListView.refreshComplete(data.size());
            if (TextUtils.isEmpty(mPageToken)) {
                showNoMoreUi(true);
            }
        } else {
            // An empty list is a real empty page. A null list is handled further down as a network
            // failure.
            if (data != null && data.size() == 0) {
                if (mIsRefresh) {
                    mIsRefresh = false;
                    mListView.setEnabled(true);
                    mAdapter.cleanCardItem();
                    mListView.refreshComplete(mAdapter.getItemCount());
                    mCardAdapter.notifyDataSetChanged();
                }
                if (mIsLoadMore) {
                    mIsLoadMore = false;
                    mLoadMoreDown = false;
                    mListView.refreshComplete(mAdapter.getItemCount());
                }
                // On the uploaded-videos page (list type 2) an empty list is not final until
                // drafts are checked; checkDraft shows the no-video tip only when there are no
                // drafts.
                if (mAdapter.isEmpty()) {
                    if (mListType == 2) {
                        if (null != mTips) {
                            checkDraft();
                        }
                    } else {
                        showEmptyUi();
                    }
                } else {
                    showNoMoreUi(true);
                }
                return;
            }
            // no item list at all: treat as a network failure
            boolean netErrorOnLoadMore = false;
            if (mIsRefresh) {
                mIsRefresh = false;
                mListView.setEnabled(true);
                if (!mAdapter.isEmpty()) {
                    mAdapter.cleanCardItem();
                }
                mListView.refreshComplete(mAdapter.getItemCount());
                mCardAdapter.notifyDataSetChanged();
            } else {
                // This is set only when a load-more request got no item list. The list then gets
                // this fragment as its network-error listener so the footer can retry.
                netErrorOnLoadMore = mIsLoadMore && mLoadMoreDown;
                mIsLoadMore = false;
                mLoadMoreDown = false;
                mListView.refreshComplete(mAdapter.getItemCount());
            }
            if (mAdapter.isEmpty()) {
                showErrUi();
            } else {
                if (netErrorOnLoadMore) {
                    mListView.setOnNetWorkErrorListener(this);
                }
                if (getActivity() != null) {
                    Tip.makeText(getActivity(), com.fentafen.app.R.string.tip_net_work_error_connect).show();
                }
            }
        }
    }

    /**
     * Each list type has its own empty tip; an unknown type leaves the tip unchanged.
     */
    public void showEmptyUi() {
        if (mListType == -1) {
            if (null != mTips) {
                mTips.changeTipStatus(Tips.TipType.SimpleTextTip, getResources().getString(com.fentafen.app.R.string.msg_empty_default));
            }
        } else if (mListType == 2) {
            if (null != mTips) {
                mTips.changeTipStatus(Tips.TipType.NoDataTip_USER_NO_VIDEO);
            }
        } else if (mListType == 1) {
            if (null != mTips) {
                if (!isPGCPage()) {
                    mTips.changeTipStatus(Tips.TipType.NoDataTip_Like);
                } else {
                    mTips.changeTipStatus(Tips.TipType.NoDataTip_PGC_Like);
                }
            }
        } else if (mListType == 0) {
            if (null != mTips) {
                mTips.changeTipStatus(Tips.TipType.NoDataTip_PGC_NO_Video);
            }
        } else if (mListType == 3) {
            if (null != mTips) {
                mTips.changeTipStatus(Tips.TipType.NoDataTip_Msg);
            }
        } else if (mListType == 4) {
            if (null != mTips) {
                mTips.changeTipStatus(Tips.TipType.NoDataTip_Gossip);
            }
        } else if (mListType == 32) {
            if (null != mTips) {
                mTips.changeTipStatus(Tips.TipType.SimpleTextTip, getResources().getString(com.fentafen.app.R.string.msg_empty_default));
            }
        } else if (mListType == 33) {
            // When the page does not load on create, the permission variant of the tip is shown.
            if (isNeedRefreshOnCreate()) {
                if (null != mTips) {
                    mTips.changeTipStatus(Tips.TipType.NoDataTip_Sina);
                }
            } else {
                if (null != mTips) {
                    mTips.changeTipStatus(Tips.TipType.NoDataTip_Sina_Permissions);
                }
            }
        } else if (mListType == 34) {
            if (isNeedRefreshOnCreate()) {
                if (null != mTips) {
                    mTips.changeTipStatus(Tips.TipType.NoDataTip_Contacts);
                }
            } else {
                if (null != mTips) {
                    mTips.changeTipStatus(Tips.TipType.NoDataTip_Contacts_Permissions);
                }
            }
        }
    }

    @Override
    public void onRequestJump() {
    }

    /**
     * 获取item 分割控件
     */
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * 获取item 布局控件
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The default is a vertical grid of three columns, built once and reused by onCreate and
        // onViewCreated.
        if (null == layoutManager) {
            layoutManager = new GridLayoutManager(getContext(), 3);
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager)layoutManager).setOrientation(RecyclerView.VERTICAL);
            }
        }

        return layoutManager;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return com.fentafen.app.R.layout.user_simple_list_view;
    }


    /**
     * An empty or null pageToken marks the last page; a null item list is handled as a network
     * failure.
     */
    public static final class PageData {
        public String pageToken;
        public List<? extends CardDataItem> mItems;
    }

    /**
     * Scans all adapter data rather than the views. Player and main card types are matched by
     * media id, and the result is empty when there is no adapter or list.
     */
    protected List<CardDataItem> findSpecialCardDatasByMediaId(String mediaId) {
        List result = new ArrayList<>();
        if (mAdapter == null) {
            return result;
        }

        List<CardDataItem> mCardDataItemList = mAdapter.getCardDataItemList();
        if (mCardDataItemList == null) {
            return result;
        }

        CardDataItem carditem = null;
        for(int i = 0, size = mCardDataItemList.size(); i < size; i ++) {
            carditem = mCardDataItemList.get(i);
            if(carditem instanceof CardDataItemForPlayer) {
            CardDataItemForPlayer carditem1 = (CardDataItemForPlayer) carditem;
            if(carditem1 != null
                    && carditem1.getOseaMediaItem() != null
                    && carditem1.getOseaMediaItem().getMediaId() != null
                    && TextUtils.equals(mediaId, carditem1.getOseaMediaItem().getMediaId())) {
                result.add(carditem);
            }
            } else if(carditem instanceof CardDataItemForMain) {
                CardDataItemForMain carditem1 = (CardDataItemForMain) carditem;
                if(carditem1 != null
                        && carditem1.getOseaMediaItem() != null
                        && carditem1.getOseaMediaItem().getMediaId() != null
                        && TextUtils.equals(mediaId, carditem1.getOseaMediaItem().getMediaId())) {
                    result.add(carditem);
                }
            }
        }

        return  result;
    }

    /**
     * 通过mediaID查找View对应的Card ViewItem
     */
    protected List<ICardItemView> findSpecialCardItemByMediaId(String mediaId) {
        List result = new ArrayList<>();

        final int size = mListView.getChildCount();

        for (int i = 0; i < size; i++) {
            View cardItemView =  mListView.getChildAt(i);

            if(!(cardItemView instanceof ICardItemView)) {
                continue;
            }

            if (cardItemView instanceof ICardItemView
            && ((ICardItemView) cardItemView).getCardDataItem() instanceof  CardDataItemForPlayer) {
                ICardItemView cardItemView1 = (ICardItemView) cardItemView;
                CardDataItemForPlayer carditem1 = (CardDataItemForPlayer) cardItemView1.getCardDataItem();
                if(carditem1 != null
                        && carditem1.getOseaMediaItem() != null
                        && carditem1.getOseaMediaItem().getMediaId() != null
                        && TextUtils.equals(mediaId, carditem1.getOseaMediaItem().getMediaId())) {
                    result.add(cardItemView1);
                }
            } else if(cardItemView instanceof ICardItemView
                    && ((ICardItemView) cardItemView).getCardDataItem() instanceof  CardDataItemForMain) {
                ICardItemView cardItemView1 = (ICardItemView) cardItemView;
                CardDataItemForMain carditem1 = (CardDataItemForMain) cardItemView1.getCardDataItem();
                if(carditem1 != null
                        && carditem1.getOseaMediaItem() != null
                        && carditem1.getOseaMediaItem().getMediaId() != null
                        && TextUtils.equals(mediaId, carditem1.getOseaMediaItem().getMediaId())) {
                    result.add(cardItemView1);
                }
            }
        }

        return result;
    }

    /**
     * 通过userID查找card item view
     * 用来在关注成功/失败时候更新对应的关注图标状态 (关注userId对应的所有mediaID的card view全部按照现在的状态来更新)
     */
    protected List<ICardItemView> findSpecialCardItemByUserId(String userId) {
        List<ICardItemView> result = new ArrayList<>();
        final int size = mListView.getChildCount();

        ICardItemView cardItemView = null;
        CardDataItemForPlayer data = null;
        for (int i = 0; i < size; i++) {
            if (mListView.getChildAt(i) instanceof ICardItemView) {
                cardItemView = (ICardItemView) mListView.getChildAt(i);
            } else {
                continue;
            }

            data = (CardDataItemForPlayer) cardItemView.getCardDataItem();
            if (data.getOseaMediaItem() != null
                    && data.getOseaMediaItem().getUserBasic() != null
                    && TextUtils.equals(userId, data.getOseaMediaItem().getUserBasic().getUserId())) {
                result.add(cardItemView);
            }
        }

        return result;
    }
}
