package com.fentafen.player.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.pelteno.view.recyclerview.view.ScrollableHelper;
import com.pelteno.view.toast.Tip;
import com.pelteno.view.view.WrapperRecyclerViewLayoutManager;
import com.fentafen.commonbusiness.card.AbsCardItemView;
import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.BackFromHomeEvent;
import com.fentafen.commonbusiness.eventbus.FollowPageEvent;
import com.fentafen.commonbusiness.eventbus.LookAllEvent;
import com.fentafen.commonbusiness.eventbus.MainTabRefreshFinishedEvent;
import com.fentafen.commonbusiness.eventbus.NetWorkChangeEvent;
import com.fentafen.commonbusiness.eventbus.PushOrH5Event;
import com.fentafen.commonbusiness.eventbus.VideoDeleteConfirmEvent;
import com.fentafen.commonbusiness.eventbus.VideoUploadEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.RecommendAdStyle;
import com.fentafen.commonbusiness.model.v1.BaseTitleNav;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.player.R;
import com.fentafen.player.module.PlayerModuleCooperation;
import com.fentafen.player.multicontent.MultiContentHeadView;
import com.fentafen.player.multicontent.MultiContentManager;
import com.fentafen.player.pay.viewmodel.OrderViewModel;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.cardview.AbsPlayerCardItemView;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.player.presenter.FollowDataLoadStrategy;
import com.fentafen.player.presenter.IPlayDataLoadStrategy;
import com.fentafen.player.presenter.IPlayDataView;
import com.fentafen.player.presenter.RecommendDataLoadStrategy;
import com.fentafen.player.presenter.SearchDataLoadStrategy;
import com.fentafen.player.presenter.TopicDataLoadStrategy;
import com.fentafen.player.presenter.TopicHotDataLoadStrategy;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.player.view.CommonPlayerModuleTip;
import com.fentafen.player.view.HorizontalPlayerVolumeView;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;
import com.fentafen.utils.net.NetworkUtils;

import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/****************************************************************
 * <p>
 * 类中文名：视频播放列表
 */
public class PlayerSquareDataFragment<T extends BaseTitleNav> extends AbsSquareDataFragment<T> implements ScrollableHelper.ScrollableContainer,
        CommonPlayerModuleTip.TipCallback, IPlayDataView {
    /**
     * 记住当前需要刷新列表
     */
    private static final String SAVE_KEY_FOR_NEED_REFRESH = "savekeyforRefresh";
    private static final String SAVE_KEY_FOR_CAN_AUTO_PLAY = "savedKeyForAutoPlay";
    /**
     * This is a card injected from outside to play first. It is consumed only on the page using
     * RecommendDataLoadStrategy and only when the nav id is "1", and it is cleared once placed.
     */
    public static CardDataItemForPlayer mOuterInputCardDataItemForPlayAtTop;


    @BindView(R.id.lineSpaceBottom)
    HorizontalPlayerVolumeView mTitleLineSpaceBottom;
    private CommonPlayerModuleTip mTips;
    private int mFromSource;
    private Disposable mRequestVideoDetailsDisposable;
    /**
     * These static fields hand data to the detail page. updateDataForOnNewIntent reads them and
     * resets them, and onCreateView closes the detail page when the list is already null.
     */
    static List<CardDataItemForPlayer> mOuterInputCardDataItemForPlayerList;
    static String mOuterInputPageToken;
    static int mOuterInputIndex;
    static int mOuterInputFromSource;
    /**
     * These are set by setUsedInWhichPage and consumed by updateDataForOnNewIntentType2. A null
     * list makes initView load data itself.
     */
    private List<CardDataItemForPlayer> mOuterInputCardDataItemForPlayerListType2;
    private int mOuterInputIndexType2 = 0;
    private boolean shouldReRequestNetData = false;
    private String subscribePageRefreshMsg = null;
    /**
     * Makes the success handler replace the list even when the pull-down indicator is not showing.
     */
    private boolean isFirstLoadData = false;   //用来标识是否是第一次加载数据或依赖刷新
    /**
     * Holds the most recent non-empty ad list across loads; it is never cleared back to null here.
     */
    private List<RecommendAdStyle> mRecommendAdNews = null;
    private boolean isDouYinPage = false;
    /**
     * 记录是否从后台回到当前页面
     */
    private boolean trigerHomeResume = false;
    private String mUserId;

    @Override
    protected int getFromSource() {
        return mFromSource;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.player_module_fragment_square_data;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The factory's create builds a new OrderViewModel on each initView rather than fetching a
        // retained one.
        OrderViewModel vm = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(OrderViewModel.class);
        vm.loadOrders(1);
        //详情页不初始化此tip
        if (!isInVideoDetailPage()) {
            // A ViewStub can be inflated only once, so the tip view is inflated only when it is
            // not already held.
            if (mTips == null) {
                ViewStub stub = mView.findViewById(R.id.player_module_tips_viewstub);
                mTips = (CommonPlayerModuleTip) stub.inflate();
                mTips.adjustTitleHeight((getResources().getDimensionPixelOffset(R.dimen.dp_55)));
                mTips.setBackgroundColor((isDouYinPage) ? mContext.getResources().getColor(R.color.black) : mContext.getResources().getColor(R.color.transparent));
            }
            mTips.setTipCallback(this);
        }

        // For sources 10 and 1000 the target user id is moved into mUserId and the static is
        // cleared, so a later instance does not pick it up.
        if (isInVideoDetailPage()) {
            if (mOuterInputFromSource == 10
                    || mOuterInputFromSource == 1000) {
                mUserId = mTargetUserId;
                mTargetUserId = null;
            }
            updateDataForOnNewIntent();
            mTitleLineSpaceBottom.setVisibility(View.VISIBLE);
        } else if (isUseInViewPage()) {
            if (DebugLog.isDebug()) {
                DebugLog.i("TabPager", "----->onCreate mIsNeedRequestDataOnCreate = " + mIsNeedRequestDataOnCreate + "; data = " + mHomeNavDataWrap);
            }
            if (mTips != null) {
                mTips.changeTipStatus(getUserVisibleHint() ? CommonPlayerModuleTip.TipType.LoadingTip : CommonPlayerModuleTip.TipType.LoadingTipNoAni);
            }
            if (mUsedInWhichPage == 47) {
                mSquareRecyclerView.setFooterViewHint(null, getString(R.string.l_list_footer_no_more_data_hint2), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendLookAllPostsEvent();
                    }
                });
            }
        } else {
            // Data is loaded automatically only when no card list was handed in through
            // setUsedInWhichPage.
            needAutoLoadData = mOuterInputCardDataItemForPlayerListType2 == null;
            if ((mUsedInWhichPage == 18
                    || inGroupTab())
                    && mSquareRecyclerView != null) {
                mSquareRecyclerView.setFooterViewHint(null, getString(R.string.l_list_footer_no_more_data_hint), null);
            }
            if (mUsedInWhichPage == 18) {
                mTitleLineSpaceBottom.setVisibility(View.GONE);
                if (mTips != null) {
                    // The animated loading tip is used only while visible; with no network it is
                    // overridden by retry.
                    mTips.changeTipStatus(needAutoLoadData ? (getUserVisibleHint() ? CommonPlayerModuleTip.TipType.LoadingTip : CommonPlayerModuleTip.TipType.LoadingTipNoAni) : CommonPlayerModuleTip.TipType.HideTip);
                    if (!NetworkUtils.isNetworkAvailabe(getContext())) {
                        mTips.changeTipStatus(CommonPlayerModuleTip.TipType.Retry);
                    }
                }
                if (needAutoLoadData) {
                    if (TextUtils.isEmpty(mNavId) && mStrategy != null) {
                        mStrategy.refresh();
                    }
                } else {
                    updateDataForOnNewIntentType2();
                }
            } else if (mUsedInWhichPage == 19) {
                checkIfNeedLoadFollowAndloadData(needAutoLoadData);
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.w("AbsSquarePlayFragment", "mUsedInWhichPage = " + mUsedInWhichPage + "; is not except source");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 详情页的外部数据已被回收时直接关闭页面
        if (mOuterInputCardDataItemForPlayerList == null && isInVideoDetailPage()) {
            if (DebugLog.isDebug()) {
                DebugLog.e("AbsSquarePlayFragment", "playerControlLogic", "data has recycle");
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
            return null;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        Statistics.onEventDeliverForAll("bf_pv");
        return mView;
    }

    /**
     * @description : 检查登录及关注状态后，展示提示或拉取数据
     * @method
     **/
    private void checkIfNeedLoadFollowAndloadData(boolean needAutoLoadData) {
        if (PvUserInfo.getInstance().isLogin()) {
            // Missing statistics are treated as having no follows and no own videos, which leads
            // to the subscribe empty tip.
            if (PvUserInfo.getInstance().getInfo().getStatistics() != null
                    && (PvUserInfo.getInstance().getInfo().getStatistics().getFollowNum() > 0
                    || PvUserInfo.getInstance().getInfo().getStatistics().getVideoNumOwn() > 0)) {
                if (needAutoLoadData) {
                    loadDataFromFollowAndCheckLocalFirst();
                } else {
                    updateDataForOnNewIntentType2();
                }
            } else {
                mTips.changeTipStatus(CommonPlayerModuleTip.TipType.NoDataTip_Subscribe);
            }
        } else {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.Login);
        }
    }


    private void loadDataFromFollowAndCheckLocalFirst() {
        isFirstLoadData = true;
        mStrategy.refresh();
    }

    private void checkAutoLoadOnVisible() {
    }

    private void autoLoadData(boolean isAuto) {
        // The page token is cleared and isFirstLoadData is set before refresh, so the result
        // replaces the list.
        setScrollByUser();
        isFirstLoadData = true;
        mPageToken = null;
        mStrategy.refresh();
        if (mUsedInWhichPage == 18) {
            Statistics.onEventDeliverForAll(isAuto ? "follow_auto_pull_down_refresh" : "recommend_hand_pull_down_refresh");
        } else if (mUsedInWhichPage != 19 && mUsedInWhichPage != 30) {
            if (DebugLog.isDebug()) {
                DebugLog.w("AbsSquarePlayFragment", "mUsedInWhichPage = " + mUsedInWhichPage + "; is not except source, is error");
            }
        }
    }

    public void reloadData() {
        isFirstLoadData = true;
        autoRefresh(true);
    }

    public void lazyLoad() {
        isFirstLoadData = true;
        mStrategy.refresh();
    }

    @Override
    public void reload() {
        checkIsNeedAutoLoadNextPageVideoData();
    }

    /**
     * @description : 下拉刷新或加载下一页
     * @method
     **/
    public void loadCardData(boolean isPull2Refresh) {
        if (isPull2Refresh) {
            mStrategy.refresh();
        } else {
            mStrategy.loadMore();
        }
    }

    @Override
    protected String getPageKey() {
        // The identity hash differs per instance, so the key does not survive fragment recreation.
        return String.valueOf(System.identityHashCode(this));
    }

    /**
     * 加载更多卡片
     */
    private void checkIsNeedAutoLoadNextPageVideoData() {
        // Without a network no request is made; a message and the failed footer are shown.
        if (!PlayerExtrasBusiness.isNetWorkAvaliable(false)) {
            showMsg(getString(R.string.net_tip_no_connect));
            showFootViewLoadFail();
            return;
        }
        // 分类：推荐/搜索/群组、订阅、特定userId的视频列表
        if (mFromSource == 18 || mFromSource == 30 || inGroupTab()) {
            isFirstLoadData = false;
            loadCardData(false);
            Statistics.onEventDeliverForAll("recommend_pull_up_load_data");
        } else if (mFromSource == 19) {
            // An empty page token means the last page was reached, so no request is made. Pages 18
            // and 30 and group tabs ask the strategy instead.
            if (TextUtils.isEmpty(mPageToken)) {
                if (DebugLog.isDebug()) {
                    DebugLog.w("AbsSquarePlayFragment", "no more data for FollowPage");
                }
            } else {
                loadCardData(false);
                Statistics.onEventDeliverForAll("follow_pull_up_load_data");
            }
        } else if (mFromSource == 9
                || mFromSource == 11) {
            if (TextUtils.isEmpty(mPageToken)) {
                if (DebugLog.isDebug()) {
                    DebugLog.w("AbsSquarePlayFragment", "no more data for user video list");
                }
            } else {
                loadUserVideoList();
            }
        } else if (mFromSource == 10
                || mFromSource == 1000) {
            if (TextUtils.isEmpty(mPageToken)) {
                if (DebugLog.isDebug()) {
                    DebugLog.w("AbsSquarePlayFragment", "no more data for user favorite list");
                }
            } else {
                loadUserFavoriteVideo();
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.w("AbsSquarePlayFragment", "ignore load more for FromSource = " + mFromSource);
            }
        }
    }

    public int getNavId4RecommmendPage() {
        // An empty nav id maps to -1; a non-numeric one throws NumberFormatException.
        return TextUtils.isEmpty(mNavId) ? -1 : Integer.valueOf(mNavId);
    }

    public String getPageToken() {
        return mPageToken;
    }

    private void checkIfRefreshOnDataDirty(int source) {
        //当前页面在前景且未被隐藏
        if (mIsHidden || !mIsVisibleToUser) {
            return;
        }
        // Only page 18 asks the strategy asynchronously. The callback can arrive after the
        // fragment has been detached, hence the isAdded and view check.
        if (18 == getPageDef()) {
            mStrategy.checkNeedRefreshAsyn(needRefresh -> {
                if (!isAdded() || mSquareRecyclerView == null) {
                    return;
                }
                // A reload happens when the page is dirty, when the strategy accepts the stored
                // dirty reason, or when returning from the home screen while the strategy wants a
                // refresh and no load is running. Otherwise only auto-play is rechecked.
                if (isDataDirty || (mHomeNavDataWrap != null && mStrategy.judgeDirtyReason(mHomeNavDataWrap.getPageStateData().getDirtyReason()))
                        ||
                        (trigerHomeResume && needRefresh && !isLoadingData())
                ) {
                    // The home-resume flag is cleared before reloading, so one return from home
                    // triggers at most one reload.
                    trigerHomeResume = false;
                    reloadData();
                } else {
                    checkIsNeedAutoPlayOnResume();
                }
            });
        } else {
            //判断脏数据是否需要刷新
            if (isDataDirty && !isLoadingData()) {
                if (mUsedInWhichPage == 19) {
                    if (mTips != null) {
                        mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
                    }
                    // The follow page empties its cards and shows the loading tip before
                    // refreshing, so stale cards are not shown during the load.
                    mCardAdapterForPlayer.cleanCardItem();
                }
                autoRefresh(true);
                safeStopPlay(5);
                if (isInVideoDetailPage() && mOuterInputCardDataItemForPlayerList != null) {
                    updateDataForOnNewIntent();
                }
                if (DebugLog.isDebug()) {
                    DebugLog.w("AbsSquarePlayFragment", "checkIsNeedAutoPlayOnResume", "no need check auto play");
                }
            }
        }
    }

    @Override
    protected boolean isAllowAutoPlay() {
        return mUsedInWhichPage == 18
                || mUsedInWhichPage == 19
                || mUsedInWhichPage == 6
                || inGroupTab();
    }

    public boolean isDouYinPage() {
        return isDouYinPage;
    }

    public void setDouYinPage(boolean douYinPage) {
        isDouYinPage = douYinPage;
    }

    private void onLoadRecommendOrSubcribeFailure(Throwable e) {
        boolean mIsRefreshing = isRefreshing();
        // A connection failure on an empty list shows only the retry tip and returns early,
        // skipping the toast and the top-card handling below.
        if (e instanceof ConnectException && mCardAdapterForPlayer.isEmpty() && mTips != null) {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.Retry);
            return;
        }
        if ((isFirstLoadData || mIsRefreshing) && mUsedInWhichPage == 18) {
            boolean tipNetError = false;
            // On a failed first load, a pending push or H5 card is still shown on its own, so that
            // video plays without server data. All top-card fields are then cleared, so it is
            // consumed once.
            if (mOuterInputCardDataItemForPlayAtTop != null && allowConsumePushMsg()) {
                mCardAdapterForPlayer.addCardItem(mOuterInputCardDataItemForPlayAtTop, true);
                // The comment panel is opened only when a comment id is pending and the card's
                // statistic source is 101.
                if (mCmtIdForPlayAtTop != null && mPlayerSquareDataFragmentCallback != null
                        && mOuterInputCardDataItemForPlayAtTop.getOseaMediaItem() != null &&
                        mOuterInputCardDataItemForPlayAtTop.getOseaMediaItem().getStatisticFromSource() == 101) {
                    OseaVideoItem oseaVideoItem = mOuterInputCardDataItemForPlayAtTop.getOseaMediaItem();
                    mPlayerSquareDataFragmentCallback.showComment(oseaVideoItem.getVideoId(), oseaVideoItem.getContentId(),
                            oseaVideoItem.getImpressionId(), true, null, oseaVideoItem.getUserId(),
                            true, mCmtIdForPlayAtTop, oseaVideoItem);
                }
                mOuterInputCardDataItemForPlayAtTop = null;
                mCmtIdForPlayAtTop = null;
                mTargetUserId = null;
                mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
                mSquareRecyclerView.scrollToPosition(0);
            } else {
                // The error toast is shown only when no top card could be put in its place; its
                // wording depends on whether any network is available.
                tipNetError = true;
            }
            if (NetWorkTypeUtils.isNetworkAvailable(getActivity())) {
                if (isShowingToUser() && (tipNetError)) {
                    Tip.makeText(getActivity(), getString(R.string.osml_square_refresh_data_error)).show();
                }
            } else {
                if (isShowingToUser() && (tipNetError)) {
                    Tip.makeText(getActivity(), getString(R.string.net_tip_no_connect)).show();
                }
            }
        }

        if (DebugLog.isDebug()) {
            DebugLog.w("AbsSquarePlayFragment", "loadDataFromRecommendOrFollow fail : " + e.toString());
        }

    }

    private void onLoadRecommendVideoSucess(List<CardDataItemForPlayer> cardDataItemForPlayers_Server, boolean mIsRefreshing) {
        if (mIsRefreshing) {
            safeStopPlay(9);
            if (mStrategy.supportCache()) {
                cancelPreCacheImage();
            }
            if (mUsedInWhichPage == 19) {
                EventBus.getDefault().post(new FollowPageEvent(true));
            }
            // Old ads are cleared only when the refresh brought cards, so an empty refresh leaves
            // the current ads in place.
            if (cardDataItemForPlayers_Server != null && !cardDataItemForPlayers_Server.isEmpty()) {
                mCardAdapterForPlayer.clearAdsCardItem();
            }
            if (mUsedInWhichPage == 18) {
                if (cardDataItemForPlayers_Server.isEmpty() && isShowingToUser()
                        && (mOuterInputCardDataItemForPlayAtTop == null || !allowConsumePushMsg())) {
                    Tip.makeText(getActivity(), getString(R.string.osml_square_refresh_data_empty)).show();
                }
            } else if (mUsedInWhichPage == 19 && !TextUtils.isEmpty(subscribePageRefreshMsg)) {
                Tip.makeText(getActivity(), subscribePageRefreshMsg).show();
            }
            // 推送或H5传入的视频放到列表首位
            if (mUsedInWhichPage == 18 && mOuterInputCardDataItemForPlayAtTop != null && allowConsumePushMsg()) {
                cardDataItemForPlayers_Server.add(0, mOuterInputCardDataItemForPlayAtTop);
                if (mCmtIdForPlayAtTop != null && mPlayerSquareDataFragmentCallback != null
                        && mOuterInputCardDataItemForPlayAtTop.getOseaMediaItem() != null &&
                        mOuterInputCardDataItemForPlayAtTop.getOseaMediaItem().getStatisticFromSource() == 101) {
                    OseaVideoItem oseaVideoItem = mOuterInputCardDataItemForPlayAtTop.getOseaMediaItem();
                    mPlayerSquareDataFragmentCallback.showComment(oseaVideoItem.getVideoId(), oseaVideoItem.getContentId(),
                            oseaVideoItem.getImpressionId(), true, null, oseaVideoItem.getUserId(),
                            true, mCmtIdForPlayAtTop, oseaVideoItem);
                }
                mStrategy.updateItemOpResult(mOuterInputCardDataItemForPlayAtTop);
                mOuterInputCardDataItemForPlayAtTop = null;
                mCmtIdForPlayAtTop = null;
                mTargetUserId = null;
            }
        }
        // 广告插入位置：刷新时从头开始，加载更多时接在原有数据之后
        List<CardDataItemForPlayer> currentItems = mCardAdapterForPlayer.getCardDataItemList();
        // Ads are placed where the new page starts. For example, with 10 cards shown and 8 loaded
        // by load-more, ads are inserted from index 10; on a refresh the start is reset to 0. The
        // size is read before the new cards are added.
        int adInsertStart = currentItems != null ? currentItems.size() : 0;
        if (cardDataItemForPlayers_Server != null && !cardDataItemForPlayers_Server.isEmpty()) {
            record4FeedParams();
        }
        if (mIsRefreshing) {
            if (!cardDataItemForPlayers_Server.isEmpty()) {
                mCardAdapterForPlayer.addCardItemAndRemoveOld(cardDataItemForPlayers_Server);
            }
            adInsertStart = 0;
        } else if (!cardDataItemForPlayers_Server.isEmpty()) {
            mCardAdapterForPlayer.addCardItem(cardDataItemForPlayers_Server);
        }
        if (cardDataItemForPlayers_Server != null && !cardDataItemForPlayers_Server.isEmpty()
                && mRecommendAdNews != null && !mRecommendAdNews.isEmpty()) {
            mCardAdapterForPlayer.insertAdsCardItem(adInsertStart, mRecommendAdNews);
        }
        if (!cardDataItemForPlayers_Server.isEmpty() || (mRecommendAdNews != null && !mRecommendAdNews.isEmpty())) {
            updateClientShowStatistic();
            if (mIsRefreshing) {
                mSquareRecyclerView.scrollToPosition(0);
            }
        }
        checkDataResultTipsOnsSucess(cardDataItemForPlayers_Server, mIsRefreshing);
        if (mStrategy != null && mStrategy.supportCache()) {
            executePreCache(executePreCache_from_dataChange);
        }
        if (DebugLog.isDebug()) {
            DebugLog.w("AbsSquarePlayFragment", "loadDataFromRecommendOrFollow ok : " + cardDataItemForPlayers_Server.size());
        }
    }

    private void checkDataResultTipsOnsSucess(List<CardDataItemForPlayer> cardDataItemForPlayers_Server, boolean mIsRefreshing) {

        // Only an empty result needs a tip; any non-empty result returns here.
        if (!cardDataItemForPlayers_Server.isEmpty()) {
            return;
        }
        // On load-more, an empty list shows the retry tip; otherwise the footer says there is no
        // more data.
        if (!mIsRefreshing) {
            if (null != mCardAdapterForPlayer && mCardAdapterForPlayer.isEmpty()) {
                if (mCardAdapterForPlayer.isEmpty() && getPageDef() == 18) {
                    mTips.setEmptyReason(CommonPlayerModuleTip.EmptyReason.No_update);
                }
                mTips.changeTipStatus(mCardAdapterForPlayer.isEmpty() ?
                        CommonPlayerModuleTip.TipType.Retry
                        :
                        CommonPlayerModuleTip.TipType.HideTip);
            }
            this.showFootViewLoadNoMore();
        } else {
            // On refresh the empty tip depends on the page: follow, search and group tabs each get
            // their own tip, and other pages show retry when nothing is listed.
            if (mTips != null) {
                if (mUsedInWhichPage == 19) {
                    mTips.changeTipStatus(
                            mCardAdapterForPlayer.isEmpty()
                                    ?
                                    CommonPlayerModuleTip.TipType.NoDataTip_Subscribe
                                    :
                                    CommonPlayerModuleTip.TipType.HideTip);
                } else if (getPageDef() == 30) {
                    mTips.changeTipStatus(CommonPlayerModuleTip.TipType.NoDataTip_Search);
                } else if (inGroupTab()) {
                    // 频道下无视频
                    if (getPageDef() == 47) {
                        mTips.changeTipStatus(CommonPlayerModuleTip.TipType.NoDataTip_Group);
                    } else {
                        mTips.changeTipStatus(CommonPlayerModuleTip.TipType.NoDataTip_Video);
                    }
                } else {
                    if (mIsRefreshing && mCardAdapterForPlayer.isEmpty() && getPageDef() == 18) {
                        mTips.setEmptyReason(CommonPlayerModuleTip.EmptyReason.No_update);
                    }
                    mTips.changeTipStatus(mCardAdapterForPlayer.isEmpty() ?
                            CommonPlayerModuleTip.TipType.Retry
                            :
                            CommonPlayerModuleTip.TipType.HideTip);
                }
            }
        }

    }

    @Override
    public String toString() {
        String toString = super.toString();
        if (DebugLog.isDebug()) {
            toString = mNavId + ">>" + toString;
        }
        return toString;
    }


    private void loadUserVideoList() {
    }


    private void loadUserFavoriteVideo() {
    }

    @Override
    public void onLoadCardDataFailure(Throwable error) {
        // Results that arrive after the fragment is no longer active are dropped.
        if (!isActive()) {
            return;
        }
        if (mHomeNavDataWrap != null) {
            mHomeNavDataWrap.getPageStateData().resetDirtyFlag();
        }
        mSquareRecyclerView.refreshComplete(mCardAdapterForPlayer.getItemCount());
        if (mTips != null) {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
        }
        if (DebugLog.isDebug()) {
            DebugLog.w("AbsSquarePlayFragment", "loadUserFavoriteVideo fail: " + error);
        }

        //区分是否拉取的是推荐或订阅
        if (mUsedInWhichPage == 18 || mUsedInWhichPage == 19) {
            onLoadRecommendOrSubcribeFailure(error);
        }

        // An empty list gets the retry tip; a list with cards gets the failed-footer instead.
        if (mTips != null && mCardAdapterForPlayer.isEmpty()) {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.Retry);
        } else {
            showFootViewLoadFail();
        }
        IPlayDataLoadStrategy.DataInfo dataInfo = mStrategy.getDataInfo();
        mSquareRecyclerView.refreshComplete(mStrategy != null ? dataInfo.getPageSize() : 0);
    }

    @Override
    public void onLoadCardDataSucess(List<CardDataItemForPlayer> cardDataItemForPlayers_Server, List<RecommendAdStyle> recommendAdNews, String nextPageToken) {
        if (!isActive()) {
            return;
        }
        mSquareRecyclerView.refreshComplete(mCardAdapterForPlayer.getItemCount());
        if (mTips != null) {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
        }
        // A load counts as a refresh when it was started as a first load or while the pull-down
        // indicator is showing. A retry issued as load-more is still treated as a refresh when
        // isFirstLoadData was set.
        boolean mIsRefreshing = isFirstLoadData || isRefreshing();
        DebugLog.d("test", "SquareDataFragment refresh status -> " + isFirstLoadData + "--" + isRefreshing());

        // 保存广告数据
        if (recommendAdNews != null && recommendAdNews.size() > 0) {
            mRecommendAdNews = recommendAdNews;
        }

        // On each refresh of page 18 the header is removed before it is added again, so headers
        // never stack. It is re-added only when MultiContentManager has data for this page's key.
        if (mUsedInWhichPage == 18 && mIsRefreshing) {
            // 下拉刷新展示头布局
            getWrapperAdapter().removeHeaderView();
            if (mHomeNavDataWrap != null && MultiContentManager.getInstance().getHasDataMap().containsKey(mHomeNavDataWrap.getMultiContentPage())) {
                MultiContentHeadView multiContentHeadView = new MultiContentHeadView(getContext(), mHomeNavDataWrap.getMultiContentPage());
                getWrapperAdapter().addHeaderView(multiContentHeadView);
            }
        }
        //区分是否拉取的是推荐或订阅
        if (mUsedInWhichPage == 18 || mUsedInWhichPage == 19) {
            onLoadRecommendVideoSucess(cardDataItemForPlayers_Server, mIsRefreshing);
        } else {
            // On refresh the adapter is emptied first, and then the new cards replace whatever
            // remains.
            if (mIsRefreshing) {
                mCardAdapterForPlayer.cleanCardItem();
            }
            if (!cardDataItemForPlayers_Server.isEmpty()) {
                if (mIsRefreshing) {
                    mCardAdapterForPlayer.addCardItemAndRemoveOld(cardDataItemForPlayers_Server);
                } else {
                    mCardAdapterForPlayer.addCardItem(cardDataItemForPlayers_Server);
                }
                updateClientShowStatistic();
                mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
            }

            checkDataResultTipsOnsSucess(cardDataItemForPlayers_Server, mIsRefreshing);

            if (DebugLog.isDebug()) {
                DebugLog.w("AbsSquarePlayFragment", "loadUserFavoriteVideo ok: " + cardDataItemForPlayers_Server.size());
            }
            // Records which logged-in user the loaded data belongs to.
            if (mHomeNavDataWrap != null && PvUserInfo.getInstance().isLogin()) {
                mHomeNavDataWrap.getPageStateData().setCurrentDatauserId(PvUserInfo.getInstance().getUserId());
            }
        }
        // Auto-play is scheduled after both the recommend/follow path and the other-pages path.
        autoPlayDelayOnDataChange(mIsRefreshing);
    }

    private boolean allowConsumePushMsg() {
        // 仅导航id为"1"的频道消费推送或H5传入的视频
        return TextUtils.equals(mNavId, "1");
    }

    /**
     * 记录推荐频道的刷新次数和加载更多次数
     */
    private void record4FeedParams() {
        if (mUsedInWhichPage != 18) {
            return;
        }
        // The count is kept only for positive numeric nav ids. A non-numeric nav id makes
        // Integer.valueOf throw NumberFormatException.
        int navId4Statistic = -1;
        if (!TextUtils.isEmpty(mNavId)) {
            navId4Statistic = Integer.valueOf(mNavId);
        }
        if (navId4Statistic > 0) {
            if (isFirstLoadData) {
                // A stored refresh count below 1 is treated as 1, so the first recorded refresh
                // writes 2. A load-more count below 0 is treated as 0, so the first recorded
                // load-more writes 1.
                int count = Math.max(1, GlobalDeliverDataHolder.refreshCount.get(navId4Statistic));
                GlobalDeliverDataHolder.refreshCount.put(navId4Statistic, count + 1);
            } else {
                int count = Math.max(0, GlobalDeliverDataHolder.loadMoreCount.get(navId4Statistic));
                GlobalDeliverDataHolder.loadMoreCount.put(navId4Statistic, count + 1);
            }
        }
    }


    private void setReloadSucessAfterRestart() {
    }

    public boolean shouldAbortInterceptKeyUpKeyDown(KeyEvent event) {
        // Keys are ignored while no cards are listed. In the detail page the volume bar gets the
        // key first, and only an unconsumed key is passed on.
        if (mCardAdapterForPlayer == null || mCardAdapterForPlayer.isEmpty()) {
            return false;
        }
        boolean consume = false;
        // 详情页内先由音量条处理
        if (isInVideoDetailPage()) {
            consume = dispatchKeyEvent(event);
        }
        // 未处理则交给外部播放协作
        if (!consume) {
            consume = shouldAbortInterceptVolumeChange(event);
        }
        return consume;
    }

    //如果本页面没有拦截，则将事件转给外部播放协作处理
    public boolean shouldAbortInterceptVolumeChange(KeyEvent event) {
        if (mCardAdapterForPlayer == null || mCardAdapterForPlayer.isEmpty()) {
            return false;
        }
        // Volume keys send command 10 with 10087 to the cooperation before it decides whether to
        // consume the event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            if (mOuterSquarePlayCooperation != null) {
                mOuterSquarePlayCooperation.simpleCmd(10, 10087);
            }
        }
        if (mOuterSquarePlayCooperation != null) {
            return mOuterSquarePlayCooperation.shouldAbortInterceptVolumeChange(event);
        }
        return false;
    }

    private boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean consume = false;
        // 音量键调节音量条
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Volume down moves the bar by -1 and volume up by +1; both consume the key.
            mTitleLineSpaceBottom.show(-1);
            consume = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mTitleLineSpaceBottom.show(1);
            consume = true;
        }
        return consume;
    }

    @Override
    public boolean canScroll() {
        return true;
    }

    @Override
    public void onRefresh() {
        autoLoadData(false);
    }

    public boolean isRefreshing() {
        return mSquareRecyclerView != null && mSquareRecyclerView.isRefreshing();
    }

    /**
     * @description : 判断是否还在异步加载中，以防止重复加载
     * @method
     **/
    public boolean isLoadingData() {
        // Loading counts as busy when either the list view or the strategy is loading, which keeps
        // a second load from starting.
        return (mSquareRecyclerView != null && mSquareRecyclerView.isLoadingData()) || (mStrategy != null && mStrategy.isLoadingData());
    }

    /**
     * The visible flag is set before the early returns, so it holds even when no load starts.
     */
    public void onPageSelect() {
        mIsVisibleToUser = true;
        if (isLoadingData()) {
            return;
        }
        if (mStrategy == null) {
            return;
        }
        if (DebugLog.isDebug()) {
            DebugLog.w("AbsSquarePlayFragment", mNavId + ">>> pageInfo = " + mHomeNavDataWrap);
        }
        if (isUseInViewPage()) {
            // The page's dirty state and reason are copied into the strategy before loading.
            if (mHomeNavDataWrap != null
                    && (mHomeNavDataWrap.getPageStateData().isDataDirty() || isDataDirty)) {
                mStrategy.getDataInfo().setDataDirty(true,
                        mHomeNavDataWrap.getPageStateData().getDirtyReason());
            }
            // The loading tip is shown only for a strategy without cache, dirty data and no cards.
            boolean showLoading = mCardAdapterForPlayer == null || mCardAdapterForPlayer.isEmpty();
            if (!mStrategy.supportCache()) {
                if (mStrategy.getDataInfo().isDataDirty()) {
                    showLoadingUi(showLoading);
                }
                lazyLoad();
            } else {
                lazyLoad();
            }
        }
    }

    @Override
    public void loadData(boolean isBackOperation) {
        onPageSelect();
    }

    @Override
    public void loadData(boolean isOn, Object postion) {
        if (getPageDef() == 30) {
            if ((postion instanceof String) && (mStrategy != null)) {
                SearchDataLoadStrategy strategy = (SearchDataLoadStrategy) mStrategy;
                // The search word is also kept as the page token. Cards are cleared when the word
                // changed or nothing is listed yet.
                mPageToken = String.valueOf(postion);
                if (strategy.setSearchWord(String.valueOf(postion)) || mCardAdapterForPlayer.isEmpty()) {
                    // 搜索词变化或者第一次搜索时清空并重新加载
                    isFirstLoadData = true;
                    mCardAdapterForPlayer.cleanCardItem();
                }
            }
        } else if (inGroupTab()) {
            if ((postion instanceof String) && (mStrategy != null)) {
                TopicDataLoadStrategy strategy = (TopicDataLoadStrategy) mStrategy;
                strategy.setGroupId(String.valueOf(postion));
            }
        }
        onPageSelect();
    }


    public int getCurrentVideoIndex() {
        if (mSquareLinearLayoutManager != null) {
            return mSquareLinearLayoutManager.findFirstVisibleItemPosition();
        }
        return -1;
    }

    @Override
    protected void autoRefresh(boolean autoPlayFirstVideo) {
        mSquareRecyclerView.clickToPullDownRefresh();
    }

    public boolean isFollowClickRefresh() {
        return 19 == mUsedInWhichPage && (mTips != null && mTips.getCurrentTipType() == CommonPlayerModuleTip.TipType.HideTip);
    }

    @Subscribe
    public void onBackFromHome(BackFromHomeEvent event) {
        if (getActivity() == null) {
            return;
        }
        // Only a return to the activity whose simple class name matches the event marks this page.
        if (TextUtils.equals(getActivity().getClass().getSimpleName(), event.getClassSimpleName())) {
            trigerHomeResume = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing "index" extra defaults to -1 and is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 8) {
            int index = data.getIntExtra("index", -1);
            if (index >= 0) {
                AbsCardItemView targetPosCardView = getTargetPosCardView(index);
                if (targetPosCardView != null) {
                    targetPosCardView.commandForCardItem(6);
                }
            }
        }
    }

    @Override
    public void onVideoInfo(String videoId, OseaVideoItem videoDetail) {
        if (videoDetail == null) {
            return;
        }
        AbsPlayerCardItemView currentCardItemView = getCurrentPlaySquare();
        if (currentCardItemView == null || currentCardItemView.getCardDataItem() == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w("AbsSquarePlayFragment", "丢弃视频详情"
                        + "#viewPagerHasGone , iCardItemView = " + currentCardItemView
                );
            }
            return;
        }

        CardDataItemForPlayer itemForPlayer = currentCardItemView.getCardDataItem();
        OseaVideoItem videoItem = itemForPlayer.getRealPerfectVideo();
        // The local item is marked for reload before the id check, so this also happens when the
        // detail is discarded below.
        videoItem.setReloadData(true);
        if (TextUtils.equals(videoId, videoItem.getVideoId())) {//判断返回的详情是否仍属于当前播放的视频
            boolean needUpdateAll = false, needUpdateRelation = false, needUpdateUser = false;
            // Sources 100, 101, 17 and 23 take the full server detail but keep the local statistic
            // source, current page and reason.
            if (videoItem.getStatisticFromSource() == 100
                    || videoItem.getStatisticFromSource() == 101
                    || videoItem.getStatisticFromSource() == 17
                    || videoItem.getStatisticFromSource() == 23) {
                needUpdateAll = true;
                videoDetail.setStatisticFromSource(videoItem.getStatisticFromSource());
                videoDetail.setCurrentPage(getPageDef());
                videoDetail.setReason(videoItem.getReason());
            }
            //其余来源只更新relation或者user
            else if (videoItem.getStatisticFromSource() == 9
                    || videoItem.getStatisticFromSource() == 10
                    || videoItem.getStatisticFromSource() == 1000) {
                videoItem.setUserBasic(videoDetail.getUserBasic());
                videoItem.setRelation(videoDetail.getRelation());
                needUpdateUser = true;
                needUpdateRelation = true;
                videoDetail = videoItem;
            } else if (videoItem.getStatisticFromSource() == 31) {
                if (videoItem.getUserBasic() == null) {
                    needUpdateUser = true;
                } else {
                    needUpdateUser = false;
                }
                needUpdateRelation = true;
                videoDetail.setReason(videoItem.getReason());
            } else if (videoItem.getStatisticFromSource() == 11) {
                videoItem.setRelation(videoDetail.getRelation());
                needUpdateRelation = true;
                videoDetail = videoItem;
            } else {
                videoItem.setRelation(videoDetail.getRelation());
                needUpdateRelation = true;
                videoDetail = videoItem;
            }
            // The card's data is always replaced. A full rebind happens only when needUpdateAll is
            // set; otherwise commands 3 and 2 update just the user and relation views.
            itemForPlayer.setOseaMediaItem(videoDetail);
            if (needUpdateAll) {
                currentCardItemView.bindCardData2CardView(itemForPlayer);
                mStrategy.updateItemOpResult(itemForPlayer);
                if (DebugLog.isDebug()) {
                    DebugLog.w("AbsSquarePlayFragment", ">>>> onVideoInfo >>>>> needUpdateAll");
                }
                if (mOuterSquarePlayCooperation != null) {
                    mOuterSquarePlayCooperation.simpleCmd(11, videoDetail);
                }
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.w("AbsSquarePlayFragment", ">>>> onVideoInfo >>>>> no needUpdateAll, needUpdateRelation = " + needUpdateRelation + ", needUpdateUser" + needUpdateUser);
                }
                if (needUpdateUser) {
                    command2CurrentItem(currentCardItemView, null, 3);
                }
                if (needUpdateRelation) {
                    command2CurrentItem(currentCardItemView, null, 2);
                }
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.w("AbsSquarePlayFragment", "丢弃视频详情"
                        + "#viewPagerHasChange");
            }
        }
    }

    public void command2CurrentItem(AbsPlayerCardItemView iCardItemView, AbsPlayerCardItemView iCardItemView2, int command) {
        if (iCardItemView != null) {
            iCardItemView.commandForCardItem(command);
        }
    }

    @Override
    public void onOpGroup(int optype, boolean success) {
    }

    @Override
    public void onCreateDisposable(Disposable disposable) {
        addRxDestroy(disposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkIfRefreshOnDataDirty(2);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void showLoadingUi(boolean showLoading) {
        if (showLoading) {
            if (mTips != null) {
                mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
            } else {
                mSquareRecyclerView.setRefreshing(true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (DebugLog.isDebug()) {
            DebugLog.e("AbsSquarePlayFragment", ">>>>>> " + hashCode() + " ： isVisibleToUser = " + isVisibleToUser);
        }
        // 可见时把无动画的加载提示切换为带动画的加载提示
        if (isVisibleToUser && mTips != null && mTips.getCurrentTipType() == CommonPlayerModuleTip.TipType.LoadingTipNoAni) {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
        }
        // True only when the view is not yet created and the page is visible.
        mIsNeedRequestDataOnCreate = !mIsCreated && isVisibleToUser;
        checkIfRefreshOnDataDirty(1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkIfRefreshOnDataDirty(3);
    }


    @Subscribe
    public void onNetworkChange(NetWorkChangeEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.w("AbsSquarePlayFragment", event.toString());
        }
        // Reconnecting retries the detail request at most once; the flag is cleared before the
        // request.
        if (shouldReRequestNetData && event.isConnect()) {
            shouldReRequestNetData = false;
            executeRequestRelativeData(null);
        }
    }

    private void executeRequestRelativeData(ICardItemViewForPlayer playerCard) {
        if (playerCard == null) {
            playerCard = getCurrentPlaySquareToPlay();
        }
        if (DebugLog.isDebug()) {
            DebugLog.w("AbsSquarePlayFragment", ">>>> executeRequestRelativeData  >>>>>  iCardItemView = " + playerCard
                    + " \n "
                    + (playerCard != null ? playerCard.getCardDataItem() : "iCardItemView == null")
                    + "\n"
                    + ((playerCard != null && playerCard.getCardDataItem() != null) ? playerCard.getCardDataItem().getOseaMediaItem() : " can't get bean from null")
            );
        }
        if (playerCard == null) {
            return;
        }
        CardDataItemForPlayer cardDataItemForPlay = playerCard.getCardDataItem();
        if (cardDataItemForPlay == null) {
            return;
        }
        if (cardDataItemForPlay.getRealPerfectVideo() == null) {
            return;
        }
        OseaVideoItem videoBean = cardDataItemForPlay.getRealPerfectVideo();
        // Details are requested only when the video has no relation yet. The request is disposed
        // with the fragment.
        if (videoBean.getRelation() == null) {
            mRequestVideoDetailsDisposable = mSquareOptModel.getVideoDetails(videoBean.getVideoId());
            addRxDestroy(mRequestVideoDetailsDisposable);
        }
    }

    private AbsPlayerCardItemView getCurrentPlaySquareToPlay() {
        if (mSquareRecyclerView == null) {
            return null;
        }
        WrapperRecyclerViewLayoutManager linearLayoutManager = mSquareLinearLayoutManager;
        return null;
    }

    @Override
    public View getEtraView() {
        return null;
    }

    public List<CardDataItemForPlayer> getOuterInputCardDataItemForPlayerList() {
        if (mCardAdapterForPlayer != null) {
            return mCardAdapterForPlayer.getCardDataItemList();
        }
        return null;
    }


    /**
     * The static handoff fields are reset even when the list was null, so one handoff is consumed
     * exactly once and a later fragment never replays it.
     */
    public void updateDataForOnNewIntent() {
        if (mOuterInputCardDataItemForPlayerList != null) {
            safeStopPlay(2);
            if (null != mCardAdapterForPlayer) {
                mCardAdapterForPlayer.cleanCardItem();
                if (mOuterInputFromSource == 23
                        ||
                        mOuterInputFromSource == 31
                        ||
                        mOuterInputFromSource == 100
                        ||
                        mOuterInputFromSource == 17) {
                    if (mOuterInputCardDataItemForPlayerList.size() > 0) {
                        // 请求关联视频
                        OseaVideoItem videoBean = mOuterInputCardDataItemForPlayerList.get(0).getRealPerfectVideo();
                        mSquareOptModel.getVideoRelativeVideo(videoBean.getVideoId(), mOuterInputFromSource);
                    }
                }
                mCardAdapterForPlayer.addCardItem(mOuterInputCardDataItemForPlayerList);
            }
            if (mOuterInputIndex >= 0) {
                mSquareRecyclerView.scrollToPosition(mOuterInputIndex);
            }
            // The next page token and from-source are taken over from the handoff, so later
            // load-more calls continue where the caller's list stopped.
            mPageToken = mOuterInputPageToken;
            mFromSource = mOuterInputFromSource;
        }
        mOuterInputCardDataItemForPlayerList = null;
        mOuterInputPageToken = null;
        mOuterInputFromSource = 0;
        mOuterInputIndex = 0;
    }


    @Override
    public int getPageDef() {
        return mUsedInWhichPage;
    }

    @Override
    public void setPageDataModel(T homeNavDataWrap) {
        this.mHomeNavDataWrap = homeNavDataWrap;
        this.mHomeNavDataWrap.getPageStateData().setDetached(false);
        setUsedInWhichPage(homeNavDataWrap.getPagDef(), null, 0, null, homeNavDataWrap.getId());
    }

    @Override
    public void setPageFinished() {
        // The page is recorded as detached and dirty so that it reloads when attached again. The
        // reason value depends on whether it was already dirty.
        int dirtyReason = isDataDirty ? 12 : 8;
        mHomeNavDataWrap.getPageStateData().setDetached(true).setDataDirtyFlag(true, dirtyReason);
    }

    public void setUsedInWhichPage(int page) {
        // Any page other than the detail page or 18 and 19 throws IllegalArgumentException.
        if (isInVideoDetailPage() || (page == 18) || (page == 19)) {
            mUsedInWhichPage = page;
        } else {
            throw new IllegalArgumentException("only support RecommendPlayerPage or SubscribePlayerPage or PlayerPage");
        }
    }

    public void setUsedInWhichPage(int usedInWhichPage, String mPageToken, int index,
                                   List<CardDataItemForPlayer> cardDataItemForPlayers) {
        setUsedInWhichPage(usedInWhichPage, mPageToken, index, cardDataItemForPlayers, "");
    }

    public void setUsedInWhichPage(int usedInWhichPage, String mPageToken, int index,
                                   List<CardDataItemForPlayer> cardDataItemForPlayers, String navId) {
        this.mNavId = navId;
        mUsedInWhichPage = usedInWhichPage;
        // In the detail page only the nav id and page are stored, and no strategy or helper is
        // created here.
        if (isInVideoDetailPage()) {
            return;
        } else {
            mFromSource = mUsedInWhichPage;
            this.mPageToken = mPageToken;
            mOuterInputIndexType2 = index;
            mOuterInputCardDataItemForPlayerListType2 = cardDataItemForPlayers;
        }
        // The strategy is created only once per fragment; later calls only update nav id, page and
        // handoff fields.
        if (mStrategy == null) {
            if (mSquarePlayFragmentHelper == null) {
                if (mUsedInWhichPage == 18) {
                    mSquarePlayFragmentHelper = new SquarePlayFragmentHelper(2);
                } else if (mUsedInWhichPage == 19) {
                    mSquarePlayFragmentHelper = new SquarePlayFragmentHelper(1);
                } else if (inGroupTab()) {
                    mSquarePlayFragmentHelper = new SquarePlayFragmentHelper(3);
                }
            }
            if (mUsedInWhichPage == 19) {
                mStrategy = new FollowDataLoadStrategy(this);
            } else if (mUsedInWhichPage == 18) {
                mStrategy = new RecommendDataLoadStrategy(this, getNavId4RecommmendPage(), getMultiContentPage());
            } else if (mUsedInWhichPage == 30) {
                // The search page turns off pull-to-refresh and uses the page token argument as
                // the search word.
                if (mSquareRecyclerView != null) {
                    mSquareRecyclerView.setPullRefreshEnabled(false);
                }
                enablePullToRefresh = false;
                if (mStrategy == null) {
                    mStrategy = new SearchDataLoadStrategy(this, mPageToken, navId, 0, 1);
                } else if (mStrategy instanceof SearchDataLoadStrategy) {
                    ((SearchDataLoadStrategy) mStrategy).setSearchWord(mPageToken);
                }
            } else if (inGroupTab()) {
                if (mStrategy == null) {
                    if (getPageDef() == 47) {
                        mStrategy = new TopicHotDataLoadStrategy(this, navId, "", mUsedInWhichPage);
                    } else {
                        mStrategy = new TopicDataLoadStrategy(this, navId, "", mUsedInWhichPage);
                    }
                }
            }
        }
        //此调用可能早于initView，需要确认view已创建
        if (isAdded() && mView != null) {
            // A null or empty handed-in list means this page must load data itself.
            boolean needAutoLoadData = mOuterInputCardDataItemForPlayerListType2 == null || mOuterInputCardDataItemForPlayerListType2.isEmpty();
            updateDataForOnNewIntentType2();
            boolean needRequestDetail = false;
            if (needAutoLoadData) {
                if (mUsedInWhichPage == 19) {
                    if (PvUserInfo.getInstance().isLogin()) {
                        if (PvUserInfo.getInstance().getInfo().getStatistics().getFollowNum() <= 0
                                && PvUserInfo.getInstance().getInfo().getStatistics().getVideoNumOwn() <= 0) {
                            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.NoDataTip_Subscribe);
                        } else {
                            needRequestDetail = true;
                        }
                    } else {
                        mTips.changeTipStatus(CommonPlayerModuleTip.TipType.Login);
                    }
                    // On the follow page, playback is stopped and cards are cleared whatever the
                    // login state.
                    safeStopPlay(5);
                    mCardAdapterForPlayer.cleanCardItem();
                }
                if (!needRequestDetail && mUsedInWhichPage != 18) {
                    if (DebugLog.isDebug()) {
                        DebugLog.w("AbsSquarePlayFragment", "should reload data but appear fault params");
                    }
                }
            } else {
                // 已有外部传入的数据，直接显示即可
                if (mTips != null) {
                    mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
                }
            }
        } else if (DebugLog.isDebug()) {
            DebugLog.w("AbsSquarePlayFragment", "wait onCreateView until called");
        }
    }

    public String getMultiContentPage() {
        if (mHomeNavDataWrap == null) {
            return "";
        }
        return mHomeNavDataWrap.getMultiContentPage();
    }


    /**
     * This always stops playback and empties the list first, then consumes the handoff, resetting
     * the list to null and the index to 0.
     */
    public void updateDataForOnNewIntentType2() {
        safeStopPlay(2);
        if (null != mCardAdapterForPlayer) {
            mCardAdapterForPlayer.cleanCardItem();
            mCardAdapterForPlayer.addCardItem(mOuterInputCardDataItemForPlayerListType2);
        }
        if (mSquareRecyclerView != null) {
            if (mOuterInputIndexType2 >= 0) {
                mSquareRecyclerView.scrollToPosition(mOuterInputIndexType2);
            }
        }
        mOuterInputCardDataItemForPlayerListType2 = null;
        mOuterInputIndexType2 = 0;
    }

    @Override
    public void onloadCardComplete() {
        if (DebugLog.isDebug()) {
            DebugLog.d("AbsSquarePlayFragment", "loadUserFavoriteVideo finish");
        }
        if (!isActive()) {
            return;
        }
        // Dirty flags are cleared only when a load completes, not when it starts.
        isDataDirty = false;
        if (mHomeNavDataWrap != null) {
            mHomeNavDataWrap.getPageStateData().resetDirtyFlag();
        }

        if (mUsedInWhichPage == 18 || mUsedInWhichPage == 19) {
            // Only the recommend and follow pages announce that a refresh finished.
            EventBus.getDefault().post(new MainTabRefreshFinishedEvent());
        }
    }

    @Override
    public void onLoadMore() {
        checkIsNeedAutoLoadNextPageVideoData();
    }

    @Override
    public void onLoadCacheData(List<CardDataItemForPlayer> cardDataItems, boolean isEmpty) {
        if (!isActive()) {
            return;
        }
        // When the cache was empty, the refresh indicator is shown while the network load runs.
        // Otherwise cached cards are appended and auto-play is scheduled.
        if (isEmpty && mSquareRecyclerView != null) {
            mSquareRecyclerView.setRefreshing(true);
        } else {
            if (cardDataItems.isEmpty()) {
                return;
            }
            mCardAdapterForPlayer.addCardItem(cardDataItems);
            updateClientShowStatistic();
            autoPlayDelayOnDataChange(true);

            if (mTips != null) {
                mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
            }
        }
    }


    @Subscribe
    public void onUploadVideoEvent(VideoUploadEvent event) {
        // While in the background, the follow page is only marked dirty; checkIfRefreshOnDataDirty
        // refreshes it on return.
        if (mUsedInWhichPage == 19) {
            if (isInBackground) {
                isDataDirty = true;
            } else {
                autoRefresh(true);
            }
        }
    }

    //删除作品
    @Subscribe
    public void onUgcVideoDeleteConfirmEvent(VideoDeleteConfirmEvent event) {
        if (event == null || mCardAdapterForPlayer == null) {
            return;
        }

        String deleteVideoId = event.getVideoId();
        if (TextUtils.isEmpty(deleteVideoId)) {
            return;
        }
        // 获取当前删除的视频的位置
        List<CardDataItemForPlayer> cardList = mCardAdapterForPlayer.getCardDataItemList();
        // Only the first card with the deleted video id is removed. When the list becomes empty,
        // the subscribe empty tip is shown.
        for (CardDataItemForPlayer cardDataItemForPlayer : cardList) {
            if (cardDataItemForPlayer != null && cardDataItemForPlayer.getRealPerfectVideo() != null) {
                String videoId = cardDataItemForPlayer.getRealPerfectVideo().getVideoId();
                if (TextUtils.equals(videoId, deleteVideoId)) {
                    //列表卡片总数-1
                    mCardListenerImpl.removeCardItem(cardDataItemForPlayer);
                    //如果当前Apdater为空，则显示空数据占位
                    if (mCardAdapterForPlayer.getCardDataItemList().size() == 0) {
                        mTips.changeTipStatus(CommonPlayerModuleTip.TipType.NoDataTip_Subscribe);
                    }
                    break;
                }
            }
        }
    }

    /**
     * These are cleared together with the top card once it has been placed in the list.
     */
    public static String mCmtIdForPlayAtTop;
    static String mTargetUserId;


    @Subscribe
    public void checkPushOrH5Event(PushOrH5Event event) {
        // A reload is started only when a top card is pending, so the reload path can place it
        // first.
        if (mUsedInWhichPage == 18) {
            if (mOuterInputCardDataItemForPlayAtTop != null) {
                if (DebugLog.isDebug()) {
                    DebugLog.w("AbsSquarePlayFragment", "check push or h5 to play");
                }
                reloadData();
            }
        }
    }

    @Override
    public void tipCallbackRetry() {
        // isFirstLoadData is set when a cache-supporting strategy has no cached id or the list is
        // empty, so the result of this load-more replaces the list instead of appending.
        isFirstLoadData = (TextUtils.isEmpty(mStrategy.queryCacheDataById()) && mStrategy != null && mStrategy.supportCache()) || mCardAdapterForPlayer.isEmpty();
        if (mCardAdapterForPlayer != null && mCardAdapterForPlayer.isEmpty()) {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
        }
        loadCardData(false);
        if (mUsedInWhichPage == 18) {
            if (NetWorkTypeUtils.isNetworkAvailable(Global.getGlobalContext())) {
                Statistics.onEventDeliverForAll("recommend_server_error_click_refresh");
            } else {
                Statistics.onEventDeliverForAll("recommend_network_click_refresh");
            }
        }
    }

    @Override
    public void tipCallbackCmd(int cmd, Object... data) {
        // Tip command 2 opens subscriptions, 3 starts login, and 4 asks to show all posts; other
        // commands are ignored.
        switch (cmd) {
            case 2:
                PlayerModuleCooperation.getInstance().showSubscribeActivity(getActivity());
                break;
            case 3:
                UserImpl.getInstance().login(getActivity(), "login_from_topfollow", LoginStrategy.FOLLOW_TAB);
                break;
            case 4:
                sendLookAllPostsEvent();
                break;
            default:
                break;

        }

    }

    /**
     * @description : 通知查看全部帖子
     * @method paramType
     **/
    public void sendLookAllPostsEvent() {
        LookAllEvent lookAllEvent = new LookAllEvent();
        EventBus.getDefault().post(lookAllEvent);
    }

    @Override
    public View getScrollableView() {
        return mSquareRecyclerView;
    }

    @Override
    public String getScrollableViewId() {
        // This fixed id is returned to ScrollableHelper for the list view.
        return "flist";
    }

    @Override
    public void setPageToken(String pageToken, int index) {
    }
}
