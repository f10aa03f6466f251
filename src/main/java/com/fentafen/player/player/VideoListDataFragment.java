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
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.cardview.AbsPlayerCardItemView;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.player.presenter.CardDatPresenter;
import com.fentafen.player.presenter.IPlayDataLoadStrategy;
import com.fentafen.player.presenter.IPlayDataView;
import com.fentafen.player.presenter.SearchDataLoadStrategy;
import com.fentafen.player.presenter.TopicDataLoadStrategy;
import com.fentafen.player.presenter.TopicHotDataLoadStrategy;
import com.fentafen.player.presenter.VideoListUserLikeStrategy;
import com.fentafen.player.presenter.VideoListUserPostStrategy;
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

public class VideoListDataFragment<T extends BaseTitleNav> extends AbsSquareDataFragment<T> implements ScrollableHelper
        .ScrollableContainer,
        CommonPlayerModuleTip.TipCallback, IPlayDataView {
    private static final String SAVE_KEY_FOR_CAN_AUTO_PLAY = "savedKeyForAutoPlay";
    private static final String SAVE_KEY_FOR_NEED_REFRESH = "savekeyforRefresh";
    /**
     * Static hand-off shared by all instances. updateDataForOnNewIntent reads it once and resets
     * it.
     */
    static int mOuterInputFromSource;
    static List<CardDataItemForPlayer> mOuterInputCardDataItemForPlayerList;//缓存外部传入的视频数据，方便返回刷新，防止数据丢失
    static int mOuterInputIndex;
    //推送进入时需要定位的评论id
    public static String mCmtIdForPlayAtTop;
    /**
     * Set to null once the first refresh on page 102 places it, whether that refresh succeeds or
     * fails.
     */
    public static CardDataItemForPlayer mOuterInputCardDataItemForPlayAtTop;//推送直接跳转详情传入的作品数据
    static String mTargetUserId;
    static String mOuterInputPageToken;

    @BindView(R.id.horizontal_player_volume_view)
    HorizontalPlayerVolumeView mTitleLineSpaceBottom;
    /**
     * 外部传入的pageToken
     */
    private String mPageToken;
    /**
     * 外部传入的index
     */
    private int mIndexPage;
    private CommonPlayerModuleTip mTips;
    private List<CardDataItemForPlayer> mDataList;
    private int mOuterInputIndexType2 = 0; //外部跳入时在当前页中的位置
    private boolean shouldReRequestNetData = false;

    private String subscribePageRefreshMsg = null;//订阅页刷新提示
    private boolean isFirstLoadData = false;
    private List<RecommendAdStyle> mRecommendAdNews = null;
    private Disposable mRequestVideoDetailsDisposable;//请求视频详情
    private String mUserId;//用户id
    private boolean isDouYinPage = false;
    private int mFromSource;
    //回到Home页时标记需要刷新数据
    private boolean trigerHomeResume = false;

    public VideoListDataFragment() {
    }

    /**
     * Pushed items are placed only on nav id "1".
     */
    private boolean allowConsumePushMsg() {
        return TextUtils.equals(mNavId, "1");
    }

    private void autoLoadData(boolean automatic) {
        setScrollByUser();

        isFirstLoadData = true;
        // Clearing the token makes the refresh start from the first page.
        mPageToken = null;
        mStrategy.refresh();

        // Pages 102 and 101 report the same event names. Page 103 reports nothing, and any other
        // page only logs.
        if (mUsedInWhichPage == 102) {
            Statistics.onEventDeliverForAll(automatic ? "follow_auto_pull_down_refresh" : "recommend_hand_pull_down_refresh");
        } else if (mUsedInWhichPage == 101) {
            Statistics.onEventDeliverForAll(automatic ? "follow_auto_pull_down_refresh" : "recommend_hand_pull_down_refresh");
        } else if (mUsedInWhichPage != 103) {
            if (DebugLog.isDebug()) {
                DebugLog.w("AbsSquarePlayFragment", "mUsedInWhichPage = " + mUsedInWhichPage + "; is not except source, is error");
            }
        }
    }

    @Override
    protected boolean isAllowAutoPlay() {
        return mUsedInWhichPage == 102
                || mUsedInWhichPage == 101
                || mUsedInWhichPage == 103
                || inGroupTab();
    }

    private void checkAutoLoadOnVisible() {
    }

    /**
     * check 加载数据结果展示相应的Tip 因为同时需要考虑隐藏Tip和加载更多的提示，所以将这部分逻辑放到此处
     */
    private void checkDataResultTipsOnsSucess(List<CardDataItemForPlayer> cardDataItemList, boolean shouldChangeMoreFooterView) {
        // Returns when the page brought items, since the tips below handle only empty results. The
        // second argument is true on a refresh.
        if (!cardDataItemList.isEmpty()) {
            return;
        }
        // On load more, an empty page means the end was reached, so the no-more footer is shown.
        if (!shouldChangeMoreFooterView) {
            // 显示底部数据加载完毕的提示
            if (mCardAdapterForPlayer != null && mCardAdapterForPlayer.isEmpty()) {
                // 如果我的list是空的，那么提升"空空如也，去做点啥吧"会更合理一点
                if (mCardAdapterForPlayer.isEmpty()
                        && getPageDef() == 102) {
                    mTips.setEmptyReason(CommonPlayerModuleTip.EmptyReason.No_update);
                }
                mTips.changeTipStatus(mCardAdapterForPlayer.isEmpty() ?
                        CommonPlayerModuleTip.TipType.Retry : CommonPlayerModuleTip.TipType.HideTip);
            }
            showFootViewLoadNoMore();
        } else {
            if (mTips != null) {
                if (mUsedInWhichPage == 101) {
                    mTips.changeTipStatus(mCardAdapterForPlayer.isEmpty() ?
                            CommonPlayerModuleTip.TipType.NoDataTip_Subscribe : CommonPlayerModuleTip.TipType.HideTip);
                } else if (getPageDef() == 103) {
                    mTips.changeTipStatus(CommonPlayerModuleTip.TipType.NoDataTip_Search);
                } else if (inGroupTab()) {
                    // 圈子帖子相关页面
                    if (getPageDef() == 47) {
                        // 圈子的热点帖子页面
                        mTips.changeTipStatus(CommonPlayerModuleTip.TipType.NoDataTip_Group);
                    } else {
                        // 其他圈子帖子页面
                        mTips.changeTipStatus(CommonPlayerModuleTip.TipType.NoDataTip_Video);
                    }
                } else {
                    if (shouldChangeMoreFooterView && mCardAdapterForPlayer.isEmpty() &&
                            getPageDef() == 102) {
                        mTips.setEmptyReason(CommonPlayerModuleTip.EmptyReason.No_update);
                    }

                    // mCardAdapterForPlayer为空时显示重试，否则隐藏Tip
                    mTips.changeTipStatus(mCardAdapterForPlayer.isEmpty() ?
                            CommonPlayerModuleTip.TipType.Retry : CommonPlayerModuleTip.TipType.HideTip);
                }
            }
        }
    }

    @Override
    public boolean canScroll() {
        return true;
    }

    // check push or h5 msg event
    @Subscribe
    public void checkPushOrH5Event(PushOrH5Event event) {
        // Only page 102 reacts, and only while a pushed item is waiting to be placed at the top.
        if (mUsedInWhichPage == 102 && mOuterInputCardDataItemForPlayAtTop != null) {
            if (DebugLog.isDebug()) {
                DebugLog.w("AbsSquarePlayFragment", "check push or h5 to play");
            }
            reloadData();
        }
    }

    public void command2CurrentItem(AbsPlayerCardItemView iCardItemView, AbsPlayerCardItemView absCardItemView,
                                    int cmd) {
        if (iCardItemView != null) {
            iCardItemView.commandForCardItem(cmd);
        }
    }

    public int getCurrentVideoIndex() {
        // -1 when there is no layout manager yet.
        if (mSquareLinearLayoutManager != null) {
            return mSquareLinearLayoutManager.findFirstVisibleItemPosition();
        }
        return -1;
    }

    @Override
    public View getEtraView() {
        return null;
    }

    @Override
    protected int getFromSource() {
        return mFromSource;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.player_module_fragment_square_data;
    }

    public String getMultiContentPage() {
        if (mHomeNavDataWrap == null) {
            return "";
        }
        return mHomeNavDataWrap.getMultiContentPage();
    }

    public int getNavId4RecommmendPage() {
        // Returns -1 when mNavId is empty. A non-numeric mNavId throws NumberFormatException.
        return TextUtils.isEmpty(mNavId) ? -1 : Integer.valueOf(mNavId);
    }

    public List<CardDataItemForPlayer> getOuterInputCardDataItemForPlayerList() {
        return mCardAdapterForPlayer != null ? mCardAdapterForPlayer.getCardDataItemList() : null;
    }

    @Override
    public int getPageDef() {
        return mUsedInWhichPage;
    }

    @Override
    protected String getPageKey() {
        // The key is per instance, taken from its identity hash and not from its content.
        return String.valueOf(System.identityHashCode(this));
    }

    public String getPageToken() {
        return mPageToken;
    }

    @Override
    public View getScrollableView() {
        return mSquareRecyclerView;
    }

    @Override
    public String getScrollableViewId() {
        return "flist";
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        if (!isInVideoDetailPage()) {//添加加载状态UI
            if (mTips == null) {
                ViewStub viewStub = (ViewStub) mView.findViewById(R.id.player_module_tips_viewstub);
                mTips = (CommonPlayerModuleTip) viewStub.inflate();
                mTips.adjustTitleHeight(getResources().getDimensionPixelOffset(R.dimen.dp_55));
                mTips.setBackgroundColor(isDouYinPage ? mContext.getResources().getColor(R.color.black) : mContext
                        .getResources().getColor
                                (R.color.transparent));
            }
            //设置Tip监听
            mTips.setTipCallback(this);
        }

        if (isInVideoDetailPage()) {
            // For sources 102 and 1000, the target user id is moved into this instance and the
            // static is cleared, so it does not carry over to the next instance.
            if (mOuterInputFromSource == 102 || mOuterInputFromSource == 1000) { // 针对用户作品/赞过有特殊逻辑
                mUserId = mTargetUserId;
                mTargetUserId = null;
            }
            updateDataForOnNewIntent();
            mTitleLineSpaceBottom.setVisibility(View.VISIBLE);
        } else if (isUseInViewPage()) {
            //主页ViewPager使用，自己的生命周期和Home的生命周期有细微的区别，所以初始化改由外部调用
            if (DebugLog.isDebug()) {
                DebugLog.i("TabPager", "----->onCreate mIsNeedRequestDataOnCreate = " +
                        mIsNeedRequestDataOnCreate + "; data = " + mHomeNavDataWrap);
            }
            //隐藏时显示的样式不一样
            if (mTips != null) {
                // Before the page is visible the loading tip has no animation. setUserVisibleHint
                // switches it to the animated one.
                mTips.changeTipStatus(getUserVisibleHint() ? CommonPlayerModuleTip.TipType.LoadingTip :
                        CommonPlayerModuleTip.TipType.LoadingTipNoAni);
            }
            // 热门帖子页底部提示可点击查看全部
            if (mUsedInWhichPage == 47) {
                mSquareRecyclerView.setFooterViewHint(null, getString(R.string.l_list_footer_no_more_data_hint2), null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendLookAllPostsEvent();
                            }
                        });
            }
        } else {
            // Without a data list from setUsedInWhichPage the page loads by itself; with one, that
            // list is shown as given.
            needAutoLoadData = mDataList == null;
            if ((mUsedInWhichPage == 102 || inGroupTab())
                    && mSquareRecyclerView != null) {
                mSquareRecyclerView.setFooterViewHint(null, getString(R.string.l_list_footer_no_more_data_hint), null);
            }
            if (mUsedInWhichPage == 102) {
                mTitleLineSpaceBottom.setVisibility(View.GONE);
                //如果本地也是没有数据的使用加载tip提示
                if (mTips != null) {
                    mTips.changeTipStatus(needAutoLoadData ? (getUserVisibleHint() ? CommonPlayerModuleTip.TipType
                            .LoadingTip : CommonPlayerModuleTip.TipType.LoadingTipNoAni) : CommonPlayerModuleTip
                            .TipType.HideTip);
                    // With no network at start, the Retry tip replaces the loading tip set just
                    // above.
                    if (!NetworkUtils.isNetworkAvailabe(getContext())) {//初始化检查网络没有的话，点击重试
                        mTips.changeTipStatus(CommonPlayerModuleTip.TipType.Retry);
                    }
                }

                if (needAutoLoadData) {
                    // Only an empty mNavId triggers the load here.
                    if (TextUtils.isEmpty(mNavId)) {
                        if (mStrategy != null) {
                            mStrategy.refresh();
                        }
                    }
                } else { // 已有外部数据时直接展示
                    this.updateDataForOnNewIntentType2();
                }
            } else if (mUsedInWhichPage == 101) {//如果是关注页的话，自动判断是否可以
                // 加载数据
                checkIfNeedLoadFollowAndloadData(needAutoLoadData);
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.w("AbsSquarePlayFragment", "mUsedInWhichPage = " + mUsedInWhichPage + "; is not except source");
                }
            }
        }
    }

    public boolean isDouYinPage() {
        return isDouYinPage;
    }

    public boolean isFollowClickRefresh() {
        if (101 == mUsedInWhichPage) {
            if (mTips != null && mTips.getCurrentTipType() == CommonPlayerModuleTip.TipType.HideTip) {
                return true;
            }
        }
        return false;
    }

    public boolean isLoadingData() {
        return (mSquareRecyclerView != null && mSquareRecyclerView.isLoadingData())
                || (mStrategy != null && mStrategy.isLoadingData());
    }

    public boolean isRefreshing() {
        return mSquareRecyclerView != null && mSquareRecyclerView.isRefreshing();
    }

    public void lazyLoad() {
        isFirstLoadData = true;
        mStrategy.refresh();
    }

    /**
     * 加载数据
     *
     * @param refresh true 刷新，false 加载下页
     */
    public void loadCardData(boolean refresh) {
        if (refresh) {
            mStrategy.refresh();
        } else {
            mStrategy.loadMore();
        }
    }

    @Override
    public void loadData(boolean shouldLoadData) {
        onPageSelect();
    }

    @Override
    public void loadData(boolean shouldLoadData, Object arg) {
        if (getPageDef() == 103) {
            // For search, arg is the search word. The list is cleared and the next success is
            // treated as a refresh when the word changed or nothing is shown yet.
            if (arg != null && arg instanceof String && mStrategy != null) {
                // The cast relies on page 103 having been given a SearchDataLoadStrategy in
                // setUsedInWhichPage.
                if (((SearchDataLoadStrategy) mStrategy).setSearchWord(String.valueOf(arg))
                        || mCardAdapterForPlayer.isEmpty()//首次进入如果是空，加载数据
                        ) {
                    isFirstLoadData = true;
                    mCardAdapterForPlayer.cleanCardItem();
                }
            }
        } else if (inGroupTab()) {
            if (arg != null && arg instanceof String && mStrategy != null) {
                ((TopicDataLoadStrategy) mStrategy).setGroupId(String.valueOf(arg));
            }
        }
        onPageSelect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8 with a non-negative "index" extra sends command
        // 6 to the card at that position.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 8:
                    int index = data.getIntExtra("index", -1);
                    if (index >= 0) {
                        AbsCardItemView item = getTargetPosCardView(index);
                        if (item != null) {
                            item.commandForCardItem(6);
                        }
                    }
                    break;
            }
        }
    }

    @Subscribe
    public void onBackFromHome(BackFromHomeEvent event) {
        // Only the instance whose activity class simple name matches the event is marked.
        if (getActivity() != null && TextUtils.equals(getActivity().getClass().getSimpleName(), event
                .getClassSimpleName())) {
            trigerHomeResume = true;
        }
    }

    @Override
    public void onCreateDisposable(Disposable disposable) {
        addRxDestroy(disposable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In the detail page the list comes only from the static hand-off. When that is already
        // null there is nothing to show, so the activity is finished and no view is returned.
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkIfRefreshOnDataDirty(3);
    }

    @Override
    public void onLoadCacheData(List<CardDataItemForPlayer> cardDataItemList, boolean refresh) {
        if (!isActive()) {
            return;
        }

        // During a refresh the cached items are not added; only the refreshing state is shown.
        if (refresh && mSquareRecyclerView != null) {
            mSquareRecyclerView.setRefreshing(true);
            return;
        }

        if (cardDataItemList.isEmpty()) {
            return;
        }

        mCardAdapterForPlayer.addCardItem(cardDataItemList);
        updateClientShowStatistic();
        autoPlayDelayOnDataChange(true);

        if (mTips != null) {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
        }
    }

    @Override
    public void onLoadCardDataFailure(Throwable throwable) {
        if (!isActive()) {
            return;
        }
        // The page state's dirty flag is cleared even on failure. isDataDirty is left as it was.
        if (mHomeNavDataWrap != null) {
            mHomeNavDataWrap.getPageStateData().resetDirtyFlag();
        }

        mSquareRecyclerView.refreshComplete(mCardAdapterForPlayer.getItemCount());
        if (mTips != null) {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
        }
        if (DebugLog.isDebug()) {
            DebugLog.w("AbsSquarePlayFragment", "loadUserFavoriteVideo fail: " + throwable);
        }
        if (mUsedInWhichPage == 102 || mUsedInWhichPage == 101) {
            onLoadRecommendOrSubcribeFailure(throwable);
        }
        // 列表为空时显示重试tip，否则显示底部加载失败
        if (mTips == null || !mCardAdapterForPlayer.isEmpty()) {
            showFootViewLoadFail();
        } else {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.Retry);
        }
        IPlayDataLoadStrategy.DataInfo dataInfo = mStrategy.getDataInfo();
        int dataPageSize = 0;
        if (mStrategy != null) {
            dataPageSize = dataInfo.getPageSize();
        }
        mSquareRecyclerView.refreshComplete(dataPageSize);
    }

    @Override
    public void onLoadCardDataSucess(List<CardDataItemForPlayer>
                                             cardDataItemList, List<RecommendAdStyle> recommendAdNews, String
            pageToken) {
        if (!isActive()) {
            return;
        }
        mSquareRecyclerView.refreshComplete(mCardAdapterForPlayer.getItemCount());
        if (mTips != null) {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
        }
        mPageToken = pageToken;
        // A success counts as a refresh when isFirstLoadData was set (autoLoadData, lazyLoad,
        // reloadData, search word change, retry) or while pull-to-refresh is active. Otherwise the
        // page is appended as load more.
        boolean isRefreshOp = isFirstLoadData || isRefreshing();
        DebugLog.d("test", "SquareDataFragment refresh status -> " + isFirstLoadData + "--" + isRefreshing());

        // A page that brings no ads keeps the previous set, so later pages reuse the last ads
        // received.
        if (recommendAdNews != null && recommendAdNews.size() > 0) {
            mRecommendAdNews = recommendAdNews;// 数据不为空就更新Ad
        }

        // On page 102 a refresh rebuilds the header. The old one is removed, and a
        // MultiContentHeadView is added only when MultiContentManager has data for this page.
        if (mUsedInWhichPage == 102 && isRefreshOp) {
            getWrapperAdapter().removeHeaderView();
            if (mHomeNavDataWrap != null) {
                if (MultiContentManager.getInstance().getHasDataMap().containsKey(mHomeNavDataWrap
                        .getMultiContentPage())) {
                    MultiContentHeadView view = new MultiContentHeadView(getContext(), mHomeNavDataWrap
                            .getMultiContentPage());
                    getWrapperAdapter().addHeaderView(view);
                }
            }
        }
        onLoadRecommendVideoSucess(cardDataItemList, isRefreshOp);
        autoPlayDelayOnDataChange(isRefreshOp);
    }

    @Override
    public void onLoadMore() {
        checkIsNeedAutoLoadNextPageVideoData();
    }

    @Subscribe
    public void onNetworkChange(NetWorkChangeEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.w("AbsSquarePlayFragment", event.toString());
        }

        // The flag is cleared before requesting, so several connect events in a row trigger only
        // one request.
        if (shouldReRequestNetData && event.isConnect()) {
            shouldReRequestNetData = false;
            executeRequestRelativeData(null);
        }
    }

    @Override
    public void onOpGroup(int type, boolean isParamTrue) {

    }

    public void onPageSelect() {
        mIsVisibleToUser = true;
        // Skipped entirely while a load is running, so selecting the page again never starts a
        // second request.
        if (!isLoadingData() && mStrategy != null) {
            if (DebugLog.isDebug()) {
                DebugLog.w("AbsSquarePlayFragment", mNavId + ">>> pageInfo = " + mHomeNavDataWrap);
            }
            if (isUseInViewPage()) {
                // Dirty state from the shared page data, or from this fragment, is pushed into the
                // strategy before loading so that lazyLoad sees it.
                if (mHomeNavDataWrap != null && (mHomeNavDataWrap.getPageStateData().isDataDirty() || isDataDirty)) {
                    mStrategy.getDataInfo().setDataDirty(true, mHomeNavDataWrap.getPageStateData().getDirtyReason());
                }
                boolean shouldModifyUI = (mCardAdapterForPlayer == null || mCardAdapterForPlayer.isEmpty())
                        ? true : false;
                // The loading UI is shown only for a strategy without cache whose data is dirty,
                // and it changes the tip only when the list is empty.
                if (mStrategy.supportCache()) {
                    lazyLoad();
                } else {
                    if (mStrategy.getDataInfo().isDataDirty()) {
                        showLoadingUi(shouldModifyUI);
                    }
                    lazyLoad();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        autoLoadData(false);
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

    @Subscribe
    public void onUgcVideoDeleteConfirmEvent(VideoDeleteConfirmEvent event) {
        if (event != null && mCardAdapterForPlayer != null) {
            String videoId = event.getVideoId();
            if (!TextUtils.isEmpty(videoId)) {
                List<CardDataItemForPlayer> list = mCardAdapterForPlayer.getCardDataItemList();
                // Only the first card with that video id is removed. The method returns right
                // away, so iteration never continues after the list changes.
                for (CardDataItemForPlayer cardDataItemForPlayer : list) {
                    if (cardDataItemForPlayer == null || cardDataItemForPlayer.getRealPerfectVideo() == null) {
                        continue;
                    }
                    if (TextUtils.equals(cardDataItemForPlayer.getRealPerfectVideo().getVideoId(), videoId)) {
                        mCardListenerImpl.removeCardItem(cardDataItemForPlayer);
                        if (mCardAdapterForPlayer.getCardDataItemList().size() == 0) {
                            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.NoDataTip_Subscribe);
                        }
                        return;
                    }
                }
            }
        }
    }

    @Subscribe
    public void onUploadVideoEvent(VideoUploadEvent event) {
        if (mUsedInWhichPage == 101) {
            // In the background an upload only marks the data dirty. The refresh waits for the
            // next visibility check.
            if (isInBackground) {
                isDataDirty = true;
            } else {
                autoRefresh(true);
            }
        }
    }

    @Override
    public void onVideoInfo(String videoId, final OseaVideoItem video) {
        if (video == null) {
            return;
        }
        final AbsPlayerCardItemView iCardItemView = getCurrentPlaySquare();
        if (iCardItemView != null && iCardItemView.getCardDataItem() != null) {
            CardDataItemForPlayer cardDataItem = iCardItemView.getCardDataItem();
            OseaVideoItem oseaMediaItem = cardDataItem.getRealPerfectVideo();
            // The old item is flagged for reload even when the reply is dropped below.
            oseaMediaItem.setReloadData(true);
            // 视频id不一致时丢弃视频详情数据
            if (TextUtils.equals(videoId, oseaMediaItem.getVideoId())) {
                // Sources 100, 101, 17 and 23 take the whole new item but keep the old source,
                // page and reason. Sources 9, 102 and 1000 copy only the user and the relation.
                // Source 31 takes the new item but refreshes the user part only when the old item
                // had none. Any other source copies only the relation.
                boolean isCase1 = oseaMediaItem.getStatisticFromSource() == 100
                        || oseaMediaItem.getStatisticFromSource() == 101 ||
                        oseaMediaItem.getStatisticFromSource() == 17 || oseaMediaItem.getStatisticFromSource() == 23;
                boolean isCase2 = oseaMediaItem.getStatisticFromSource() == 9
                        || oseaMediaItem.getStatisticFromSource() == 102
                        || oseaMediaItem.getStatisticFromSource() == 1000;
                boolean isCase3 = oseaMediaItem.getStatisticFromSource() == 31;
                boolean needUpdateAll = false;
                boolean needUpdateReleation = false;
                boolean needUpdateUser = false;
                if (isCase1) {
                    // 使用新的视频详情，保留来源统计数据
                    video.setStatisticFromSource(oseaMediaItem.getStatisticFromSource());
                    video.setCurrentPage(getPageDef());
                    // 显示推荐原因
                    video.setReason(oseaMediaItem.getReason());
                    oseaMediaItem = video;
                    needUpdateAll = true;
                } else if (isCase2) {
                    // 只更新关系数据和userbase
                    oseaMediaItem.setUserBasic(video.getUserBasic());
                    oseaMediaItem.setRelation(video.getRelation());
                    needUpdateUser = true;
                    needUpdateReleation = true;
                } else if (isCase3) {
                    needUpdateUser = oseaMediaItem.getUserBasic() == null;
                    video.setReason(oseaMediaItem.getReason());
                    oseaMediaItem = video;
                    needUpdateReleation = true;
                } else {
                    // 其他来源只更新关系数据
                    oseaMediaItem.setRelation(video.getRelation());
                    needUpdateReleation = true;
                }
                // The card is pointed at whichever item was kept above, so later reads see the
                // merged data.
                cardDataItem.setOseaMediaItem(oseaMediaItem);
                if (needUpdateAll) {
                    iCardItemView.bindCardData2CardView(cardDataItem);
                    mStrategy.updateItemOpResult(cardDataItem);
                    if (DebugLog.isDebug()) {
                        DebugLog.w("AbsSquarePlayFragment", ">>>> onVideoInfo >>>>> needUpdateAll");
                    }
                    if (mOuterSquarePlayCooperation != null) {
                        mOuterSquarePlayCooperation.simpleCmd(11, video);
                    }
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.w("AbsSquarePlayFragment", ">>>> onVideoInfo >>>>> no needUpdateAll, needUpdateRelation = " +
                                needUpdateReleation + ", needUpdateUser" + needUpdateUser);
                    }
                    // Without a full rebind, the card gets command 3 when its user part changed
                    // and command 2 when its relation changed.
                    if (needUpdateUser) {
                        command2CurrentItem(iCardItemView, null, 3);
                    }
                    if (needUpdateReleation) {
                        command2CurrentItem(iCardItemView, null, 2);
                    }
                }
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.w("AbsSquarePlayFragment", "丢弃视频详情#viewPagerHasChange");
                }
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.w("AbsSquarePlayFragment", "丢弃视频详情#viewPagerHasGone , iCardItemView = " + iCardItemView);
            }
        }
    }

    @Override
    public void onloadCardComplete() {
        if (DebugLog.isDebug()) {
            DebugLog.d("AbsSquarePlayFragment", "loadUserFavoriteVideo finish");
        }
        if (!isActive()) {
            return;
        }
        // A finished load clears both dirty markers. Pages 102 and 101 also announce the finished
        // refresh.
        isDataDirty = false;
        if (mHomeNavDataWrap != null) {
            mHomeNavDataWrap.getPageStateData().resetDirtyFlag();
        }
        if (mUsedInWhichPage == 102 || mUsedInWhichPage == 101) {
            EventBus.getDefault().post(new MainTabRefreshFinishedEvent());
        }
    }

    /**
     * Pulls the list down as a refresh gesture would.
     */
    @Override
    protected void autoRefresh(boolean keepCurrentInfo) {
        mSquareRecyclerView.clickToPullDownRefresh();
    }

    @Override
    public void reload() {
        checkIsNeedAutoLoadNextPageVideoData();
    }

    public void reloadData() {
        isFirstLoadData = true;
        autoRefresh(true);
    }


    public void sendLookAllPostsEvent() {
        EventBus.getDefault().post(new LookAllEvent());
    }

    public void setDouYinPage(boolean douYinPage) {
        isDouYinPage = douYinPage;
    }

    @Override
    public void setPageDataModel(T mainHomeNavDataWrap) {
        mHomeNavDataWrap = mainHomeNavDataWrap;
        // A page state marked detached by setPageFinished is attached again here.
        mHomeNavDataWrap.getPageStateData().setDetached(false);
        // The token and index stored by setPageToken are passed on here, so setPageToken has to be
        // called first to take effect.
        setUsedInWhichPage(mainHomeNavDataWrap.getPagDef(), mPageToken, mIndexPage, null, mHomeNavDataWrap.getId());
    }

    @Override
    public void setPageFinished() {
        // Marks the page state detached and dirty, with reason 12 when isDataDirty is set and 8
        // otherwise. mHomeNavDataWrap must already have been set by setPageDataModel.
        int dirtyReason = isDataDirty ? 12 : 8;
        mHomeNavDataWrap.getPageStateData()
                .setDetached(true)
                .setDataDirtyFlag(true, dirtyReason);
    }

    @Override
    public void setPageToken(String pageToken, int index) {
        mPageToken = pageToken;
        mIndexPage = index;
    }

    public void setUsedInWhichPage(int usedInWhichPage) {
        // Outside the detail page only 102 and 101 are accepted; anything else throws
        // IllegalArgumentException.
        if (!isInVideoDetailPage() && usedInWhichPage != 102 && usedInWhichPage != 101) {
            throw new IllegalArgumentException("only support USER_WRITE or USER_LIKE or PlayerPage");
        }
        mUsedInWhichPage = usedInWhichPage;
    }

    public void setUsedInWhichPage(int usedInWhichPage, String pageToken, int index, List<CardDataItemForPlayer>
            dataList) {
        setUsedInWhichPage(usedInWhichPage, pageToken, index, dataList, "");
    }

    public void setUsedInWhichPage(int usedInWhichPage, String pageToken, int index, List<CardDataItemForPlayer>
            dataList, String navId) {
        mNavId = navId;
        mUsedInWhichPage = usedInWhichPage;
        if (isInVideoDetailPage()) {
            return;
        }
        int pageIndex = 1;
        //index超过20时换算为页码和页内位置
        if (index > 20) {
            mOuterInputIndexType2 = index % 20;
            pageIndex = index / 20 + 1;
        } else {
            mOuterInputIndexType2 = index;
        }

        mFromSource = usedInWhichPage;
        mPageToken = pageToken;
        mDataList = dataList;
        // The strategy is created only once. Later calls update the token, index and data list but
        // keep the first strategy.
        if (mStrategy == null) {
            if (mSquarePlayFragmentHelper == null) {
                if (mUsedInWhichPage == 102
                        || mUsedInWhichPage == 103) {
                    mSquarePlayFragmentHelper = new SquarePlayFragmentHelper(2);
                } else if (mUsedInWhichPage == 101) {
                    mSquarePlayFragmentHelper = new SquarePlayFragmentHelper(1);
                } else if (inGroupTab()) {
                    mSquarePlayFragmentHelper = new SquarePlayFragmentHelper(3);
                }
            }
            if (mUsedInWhichPage == 101) {
                mStrategy = new VideoListUserLikeStrategy(this,
                        getNavId4RecommmendPage(),
                        getMultiContentPage(),
                        mTargetUserId,
                        pageIndex);
            } else if (mUsedInWhichPage == 102) {
                mStrategy = new VideoListUserPostStrategy(this,
                        getNavId4RecommmendPage(),
                        getMultiContentPage(),
                        mTargetUserId,
                        pageIndex);
            } else if (mUsedInWhichPage == 103) {
                if (mStrategy == null) {
                    mStrategy = new SearchDataLoadStrategy(this, mPageToken, mNavId, 1, pageIndex);
                } else {
                    if (mStrategy instanceof SearchDataLoadStrategy) {
                        ((SearchDataLoadStrategy) mStrategy).setSearchWord(mPageToken);
                    }
                }
            } else if (inGroupTab()) {
                if (mStrategy == null) {
                    if (getPageDef() == 47) {
                        mStrategy = new TopicHotDataLoadStrategy(this, mNavId, "", mUsedInWhichPage);
                    } else {
                        mStrategy = new TopicDataLoadStrategy(this, mNavId, "", mUsedInWhichPage);
                    }
                }
            }
        }
        // Before the view exists only the fields are stored, and initView shows mDataList later.
        if (isAdded() && mView != null) {
            boolean shouldRequestData = false;
            boolean needRestList = true;
            if (mDataList == null || mDataList.isEmpty()) {//第一次进来的时候是要加载数据的
                needRestList = true;
            } else {
                needRestList = false;
            }
            updateDataForOnNewIntentType2();
            if (needRestList) {
                if (mUsedInWhichPage == 101) {//如果是关注页的话，自动判断是否可以加载数据
                    shouldRequestData = true;
                    // On 101, a logged-in user with no follows and no own videos, or a logged-out
                    // user, gets a tip instead of a request. The list is cleared in both cases.
                    if (PvUserInfo.getInstance().isLogin()) {
                        if (PvUserInfo.getInstance().getInfo().getStatistics().getFollowNum() <= 0
                                && PvUserInfo.getInstance().getInfo().getStatistics()
                                .getVideoNumOwn() <= 0) {
                            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.NoDataTip_Subscribe);
                            shouldRequestData = false;
                        }
                    } else {
                        mTips.changeTipStatus(CommonPlayerModuleTip.TipType.Login);
                        shouldRequestData = false;
                    }
                    safeStopPlay(5);
                    mCardAdapterForPlayer.cleanCardItem();
                }
                if (!shouldRequestData) {
                    if (mUsedInWhichPage != 102) {
                        if (DebugLog.isDebug()) {
                            DebugLog.w("AbsSquarePlayFragment", "should reload data but appear fault params");
                        }
                    }
                }
            } else {
                if (mTips != null) {
                    mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
                }
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.w("AbsSquarePlayFragment", "wait onCreateView until called");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (DebugLog.isDebug()) {
            DebugLog.e("AbsSquarePlayFragment", ">>>>>> " + hashCode() + " ： isVisibleToUser = " + isVisibleToUser);
        }
        if (isVisibleToUser) {
            //在进入的时候可能已经加载了数据，所以要判断
            if (mTips != null && mTips.getCurrentTipType() == CommonPlayerModuleTip.TipType.LoadingTipNoAni) {
                mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
            }
        }
        // True only when the page becomes visible before creation has finished.
        mIsNeedRequestDataOnCreate = !mIsCreated && isVisibleToUser; //onCreate流程之外
        checkIfRefreshOnDataDirty(1);
    }

    public boolean shouldAbortInterceptKeyUpKeyDown(KeyEvent event) {
        if (mCardAdapterForPlayer == null || mCardAdapterForPlayer.isEmpty()) {
            return false;
        }

        boolean result = false;
        // In the detail page the volume view handles the volume keys first. Anything it does not
        // consume goes to the outside cooperation.
        if (isInVideoDetailPage()) {
            result = dispatchKeyEvent(event);
        }
        // 交给外部业务判断是否拦截音量变化事件
        if (!result) {
            result = shouldAbortInterceptVolumeChange(event);
        }
        return result;
    }

    public boolean shouldAbortInterceptVolumeChange(KeyEvent event) {
        // With no cards the key is never intercepted and nothing is sent.
        if (mCardAdapterForPlayer == null || mCardAdapterForPlayer.isEmpty()) {
            return false;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            if (mOuterSquarePlayCooperation != null) {
                mOuterSquarePlayCooperation.simpleCmd(10, 10087);
            }
        }
        return mOuterSquarePlayCooperation != null && mOuterSquarePlayCooperation.shouldAbortInterceptVolumeChange
                (event);
    }

    public void showLoadingUi(boolean shouldUpdate) {
        if (shouldUpdate) {
            if (mTips != null) {
                mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
            } else {
                mSquareRecyclerView.setRefreshing(true);
            }
        }
    }

    @Override
    public void tipCallbackCmd(int cmd, Object... objects) {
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
        }

    }

    @Override
    public void tipCallbackRetry() {
        // && binds tighter than ||, so this reads as (no cached data and the strategy supports
        // cache) or the list is empty.
        isFirstLoadData = TextUtils.isEmpty(mStrategy.queryCacheDataById()) && mStrategy !=
                null && mStrategy.supportCache() || mCardAdapterForPlayer.isEmpty();
        if (mCardAdapterForPlayer != null && mCardAdapterForPlayer.isEmpty()) {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
        }
        // Retry asks for the next page instead of a refresh. isFirstLoadData, set above, decides
        // whether the success path treats the result as a refresh.
        this.loadCardData(false);
        if (mUsedInWhichPage == 102) {
            boolean netWorkAvailable = NetWorkTypeUtils.isNetworkAvailable(Global.getGlobalContext());
            Statistics.onEventDeliverForAll(netWorkAvailable ? "recommend_server_error_click_refresh"
                    : "recommend_network_click_refresh");
        }
    }

    @Override
    public String toString() {
        String result = super.toString();
        if (DebugLog.isDebug()) {//better view
            result = mNavId + ">>" + result;
        }
        return result;
    }

    public void updateDataForOnNewIntent() {
        if (mOuterInputCardDataItemForPlayerList != null) {
            safeStopPlay(2);
            if (mCardAdapterForPlayer != null) {
                mCardAdapterForPlayer.cleanCardItem();
                //重建时，加入查询相关视频事件
                if (mOuterInputFromSource == 23
                        || mOuterInputFromSource == 31
                        || mOuterInputFromSource == 100
                        || mOuterInputFromSource == 17
                        ) {
                    if (mOuterInputCardDataItemForPlayerList.size() > 0) {
                        CardDataItemForPlayer cardDataItemForPlayer = mOuterInputCardDataItemForPlayerList.get(0);
                        OseaVideoItem video = cardDataItemForPlayer.getRealPerfectVideo();
                        mSquareOptModel.getVideoRelativeVideo(video.getVideoId(), mOuterInputFromSource);
                    }
                }
                mCardAdapterForPlayer.addCardItem(mOuterInputCardDataItemForPlayerList);
            }
            if (mOuterInputIndex >= 0) {
                mSquareRecyclerView.scrollToPosition(mOuterInputIndex);
            }
            mPageToken = mOuterInputPageToken;
            mFromSource = mOuterInputFromSource;
        }
        // The static hand-off is cleared whether or not it held data. A second call, or a later
        // instance, therefore never replays the same list, token, source or index.
        mOuterInputCardDataItemForPlayerList = null;
        mOuterInputPageToken = null;
        mOuterInputFromSource = 0;
        mOuterInputIndex = 0;
    }

    public void updateDataForOnNewIntentType2() {
        // Stops playback and replaces the whole list with mDataList, then consumes mDataList so
        // the same data is not shown twice.
        safeStopPlay(2);
        if (mCardAdapterForPlayer != null) {
            mCardAdapterForPlayer.cleanCardItem();
            mCardAdapterForPlayer.addCardItem(mDataList);
        }
        if (mSquareRecyclerView != null && mOuterInputIndexType2 >= 0) {
            mSquareRecyclerView.scrollToPosition(mOuterInputIndexType2);
        }
        mDataList = null;
        mOuterInputIndexType2 = 0;
    }

    private void executeRequestRelativeData(ICardItemViewForPlayer iCardItemView) {
        if (iCardItemView == null) {
            iCardItemView = getCurrentPlaySquareToPlay();
        }

        if (DebugLog.isDebug()) {
            String debugTemplate = ">>>> executeRequestRelativeData  >>>>>  iCardItemView = %s \n %s\n%s";
            DebugLog.w("AbsSquarePlayFragment", String.format(debugTemplate, iCardItemView + "",
                    (iCardItemView != null ? iCardItemView.getCardDataItem() : "iCardItemView == null"),
                    (iCardItemView != null && iCardItemView.getCardDataItem() != null ?
                            iCardItemView.getCardDataItem().getOseaMediaItem() : " can't get bean from null")));
        }

        if (iCardItemView == null) {
            return;
        }
        CardDataItemForPlayer cardDataItem = iCardItemView.getCardDataItem();
        if (cardDataItem == null || cardDataItem.getRealPerfectVideo() == null) {
            return;
        }

        OseaVideoItem oseaMediaItem = cardDataItem.getRealPerfectVideo();
        // Details are fetched only when the item has no relation data yet. The disposable is tied
        // to the fragment's teardown.
        if (oseaMediaItem.getRelation() == null) {
            mRequestVideoDetailsDisposable = mSquareOptModel.getVideoDetails(oseaMediaItem.getVideoId());
            addRxDestroy(mRequestVideoDetailsDisposable);
        }
    }

    private AbsPlayerCardItemView getCurrentPlaySquareToPlay() {
        if (mSquareRecyclerView != null) {
            WrapperRecyclerViewLayoutManager layoutManager = mSquareLinearLayoutManager;
        }
        return null;
    }

    private boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        if (code == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Volume down passes -1 and volume up passes 1 to the volume view, and both keys are
            // reported as consumed. Other keys are not.
            mTitleLineSpaceBottom.show(-1);
            return true;
        } else if (code == KeyEvent.KEYCODE_VOLUME_UP) {
            mTitleLineSpaceBottom.show(1);
            return true;
        }
        return false;
    }

    private void loadDataFromFollowAndCheckLocalFirst() {
        mStrategy.refresh();
    }

    private void checkIfNeedLoadFollowAndloadData(boolean needAutoLoadData) {
        // Logged-in users with no follows and no own videos get the empty tip, and logged-out
        // users get the login tip. Only the remaining users load data or see the given list.
        if (PvUserInfo.getInstance().isLogin()) {
            if (PvUserInfo.getInstance().getInfo().getStatistics() != null &&
                    (PvUserInfo.getInstance().getInfo().getStatistics().getFollowNum() > 0
                            || PvUserInfo.getInstance().getInfo()
                            .getStatistics().getVideoNumOwn() > 0)) {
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

    private void checkIfRefreshOnDataDirty(final int pos) {
        // Runs only while the fragment is shown and visible. It is called from setUserVisibleHint,
        // onResume and onHiddenChanged.
        if (!mIsHidden && mIsVisibleToUser) {
            if (102 == getPageDef()) {
                mStrategy.checkNeedRefreshAsyn(new CardDatPresenter.CheckResult() {
                    @Override
                    public void onResult(boolean result) {
                        // The check answers asynchronously. By then the fragment may be detached
                        // or its list view gone, so both are checked before touching anything.
                        if (!isAdded()) {
                            return;
                        }

                        if (mSquareRecyclerView == null) {
                            return;
                        }
                        // A reload happens when this fragment is marked dirty, when the strategy
                        // accepts the page state's dirty reason, or when coming back from home
                        // while the strategy reports a refresh is due and no load is running.
                        // Otherwise only autoplay on resume is checked. trigerHomeResume is
                        // cleared only when a reload happens.
                        if ((isDataDirty)
                                || (mHomeNavDataWrap != null && mStrategy.judgeDirtyReason(mHomeNavDataWrap
                                .getPageStateData().getDirtyReason()))
                                || (trigerHomeResume && result && !isLoadingData())) {
                            trigerHomeResume = false;
                            reloadData();
                        } else {
                            checkIsNeedAutoPlayOnResume();
                        }
                    }
                });
            } else {
                if (isDataDirty && !isLoadingData()) {
                    // On 101 the list is emptied and the loading tip shown before the refresh, so
                    // old cards are not visible while it loads.
                    if (mUsedInWhichPage == 101) {//关注页先显示加载状态并清空列表
                        if (mTips != null) {
                            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
                        }
                        mCardAdapterForPlayer.cleanCardItem();
                    }
                    autoRefresh(true);
                    safeStopPlay(5);
                    // In the detail page, a pending static hand-off is applied again after the
                    // refresh starts.
                    if (isInVideoDetailPage() && mOuterInputCardDataItemForPlayerList != null) {
                        updateDataForOnNewIntent();
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.w("AbsSquarePlayFragment", "checkIsNeedAutoPlayOnResume", "no need check auto play");
                    }
                }
            }
        }
    }

    private void checkIsNeedAutoLoadNextPageVideoData() {
        // Without network, load more shows a message and the failed footer instead of sending a
        // request.
        if (!PlayerExtrasBusiness.isNetWorkAvaliable(false)) {//当前没有网络时，点击重试
            showMsg(getString(R.string.net_tip_no_connect));
            showFootViewLoadFail();
            return;
        }

        if (mFromSource == 102 || mFromSource == 103
                || inGroupTab()) {
            // Load more on these pages is never treated as a refresh.
            isFirstLoadData = false;
            loadCardData(false);
            Statistics.onEventDeliverForAll("recommend_pull_up_load_data");
        } else if (mFromSource == 101) {
            // An empty page token means there is no further page, so no request is made.
            if (TextUtils.isEmpty(mPageToken)) {
                if (DebugLog.isDebug()) {
                    DebugLog.w("AbsSquarePlayFragment", "no more data for FollowPage");
                }
            } else {
                loadCardData(false);
                Statistics.onEventDeliverForAll("follow_pull_up_load_data");
            }
        } else if (mFromSource == 9 || mFromSource == 11) {
            if (TextUtils.isEmpty(mPageToken)) {
                if (DebugLog.isDebug()) {
                    DebugLog.w("AbsSquarePlayFragment", "no more data for user video list");
                }
            } else {
                loadUserVideoList();
            }
        } else if (mFromSource == 102 || mFromSource == 1000) {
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

    private void loadUserFavoriteVideo() {
    }

    private void loadUserVideoList() {
    }

    private void onLoadRecommendOrSubcribeFailure(Throwable throwable) {
        boolean show = true;
        boolean isRefreshing = isRefreshing();
        if (throwable instanceof ConnectException && mCardAdapterForPlayer.isEmpty()) {
            if (mTips != null) {
                mTips.changeTipStatus(CommonPlayerModuleTip.TipType.Retry);
                return;
            }
        }
        // 首次加载或刷新失败时的提示
        if ((isFirstLoadData || isRefreshing) && mUsedInWhichPage == 102) {
            if (mOuterInputCardDataItemForPlayAtTop != null && allowConsumePushMsg()) {
                //加入推送数据
                mCardAdapterForPlayer.addCardItem(mOuterInputCardDataItemForPlayAtTop, true);
                if (mCmtIdForPlayAtTop != null && mPlayerSquareDataFragmentCallback != null &&
                        mOuterInputCardDataItemForPlayAtTop.getOseaMediaItem() != null &&
                        mOuterInputCardDataItemForPlayAtTop.getOseaMediaItem().getStatisticFromSource() == 101) {
                    OseaVideoItem oseaMediaItem = mOuterInputCardDataItemForPlayAtTop.getOseaMediaItem();
                    // 通知业务层显示评论
                    mPlayerSquareDataFragmentCallback.showComment(oseaMediaItem.getVideoId(), oseaMediaItem.getContentId(), oseaMediaItem.getImpressionId(), true, null, oseaMediaItem.getUserId(), true, mCmtIdForPlayAtTop,oseaMediaItem);
                }
                mOuterInputCardDataItemForPlayAtTop = null;
                mCmtIdForPlayAtTop = null;
                mTargetUserId = null;
                this.mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
                mSquareRecyclerView.scrollToPosition(0);
                show = false;
            }
            if (NetWorkTypeUtils.isNetworkAvailable(getActivity())) {
                if (isShowingToUser() && show) {
                    Tip.makeText(getActivity(), getString(R.string.osml_square_refresh_data_error)).show();
                }
            } else {
                if (isShowingToUser() && show) {
                    Tip.makeText(getActivity(), getString(R.string.net_tip_no_connect)).show();
                }
            }
        }
        if (DebugLog.isDebug()) {
            DebugLog.w("AbsSquarePlayFragment", "loadDataFromRecommendOrFollow fail : " + throwable.toString());
        }
    }

    private void onLoadRecommendVideoSucess(List<CardDataItemForPlayer> cardDataItemList, boolean isRefreshOp) {
        if (isRefreshOp) {
            safeStopPlay(9);
            if (mStrategy.supportCache()) {
                cancelPreCacheImage();
            }
            if (mUsedInWhichPage == 101) {
                EventBus.getDefault().post(new FollowPageEvent(true));
            }
            // Old ad cards are dropped only when the refresh brought cards.
            if (cardDataItemList != null && !cardDataItemList.isEmpty()) {
                mCardAdapterForPlayer.clearAdsCardItem();
            }
        }

        if (isRefreshOp) {
            if (mUsedInWhichPage == 102) {
                if (cardDataItemList.isEmpty() && isShowingToUser() && (mOuterInputCardDataItemForPlayAtTop == null
                        || !allowConsumePushMsg())) {
                    Tip.makeText(getActivity(), getString(R.string.osml_square_refresh_data_empty)).show();
                }
            } else if (mUsedInWhichPage == 101) {
                if (!TextUtils.isEmpty(subscribePageRefreshMsg)) {
                    // 订阅页做特殊处理，刷新提示用后台返回的提示语
                    Tip.makeText(getActivity(), subscribePageRefreshMsg).show();
                }
            }
        }

        // Ads go at position 0 after a refresh, which replaces the list. After a load more they go
        // at the old list size: with 10 cards shown and a new page added, ads are inserted
        // starting at 10.
        int adPosition = 0;
        if (isRefreshOp) {
            if (mUsedInWhichPage == 102) {
                if (mOuterInputCardDataItemForPlayAtTop != null && allowConsumePushMsg()) {
                    //加入推送数据
                    cardDataItemList.add(0, mOuterInputCardDataItemForPlayAtTop);
                    if (mCmtIdForPlayAtTop != null && mPlayerSquareDataFragmentCallback != null &&
                            mOuterInputCardDataItemForPlayAtTop.getOseaMediaItem() != null &&
                            mOuterInputCardDataItemForPlayAtTop.getOseaMediaItem().getStatisticFromSource() == 101) {
                        OseaVideoItem oseaMediaItem = mOuterInputCardDataItemForPlayAtTop.getOseaMediaItem();
                        // 通知业务层显示评论
                        mPlayerSquareDataFragmentCallback.showComment(oseaMediaItem.getVideoId(), oseaMediaItem.getContentId(), oseaMediaItem.getImpressionId(), true, null, oseaMediaItem.getUserId(), true, mCmtIdForPlayAtTop, oseaMediaItem);
                    }
                    // 更新推送作品的操作状态
                    mStrategy.updateItemOpResult(mOuterInputCardDataItemForPlayAtTop);
                    mOuterInputCardDataItemForPlayAtTop = null;
                    mCmtIdForPlayAtTop = null;
                    mTargetUserId = null;
                }
            }
        }

        // The size is read before new cards are added, so it marks where the new page starts.
        List<CardDataItemForPlayer> cardDataItemForPlayers = mCardAdapterForPlayer.getCardDataItemList();
        int size = cardDataItemForPlayers != null ? cardDataItemForPlayers.size() : 0;
        if (cardDataItemList != null && !cardDataItemList.isEmpty()) {
            record4FeedParams();
        }
        if (isRefreshOp) {
            if (!cardDataItemList.isEmpty()) {
                mCardAdapterForPlayer.addCardItemAndRemoveOld(cardDataItemList);
            }
        } else {
            if (!cardDataItemList.isEmpty()) {
                mCardAdapterForPlayer.addCardItem(cardDataItemList);
            }
            adPosition = size;
        }

        //至少加载到一条数据时才插入广告
        if (cardDataItemList != null && !cardDataItemList.isEmpty()
                && mRecommendAdNews != null
                && !mRecommendAdNews.isEmpty()) {
            mCardAdapterForPlayer.insertAdsCardItem(adPosition, mRecommendAdNews);
        }
        if ((cardDataItemList != null && !cardDataItemList.isEmpty())
                || (mRecommendAdNews != null && !mRecommendAdNews.isEmpty())) {
            updateClientShowStatistic();
            if (isRefreshOp) {
                // On refresh the list scrolls to mOuterInputIndex, which updateDataForOnNewIntent
                // resets to 0.
                mSquareRecyclerView.scrollToPosition(mOuterInputIndex);
            }
        }
        // 针对返回无数据时和只返回广告时 tip 的特殊处理
        checkDataResultTipsOnsSucess(cardDataItemList, isRefreshOp);

        if (mStrategy != null && mStrategy.supportCache()) {
            executePreCache(executePreCache_from_dataChange);
        }
        if (DebugLog.isDebug()) {
            DebugLog.w("AbsSquarePlayFragment", "loadDataFromRecommendOrFollow ok : " + cardDataItemList.size());
        }
    }

    /**
     * 记录推荐页刷新和加载更多的次数
     */
    private void record4FeedParams() {
        if (mUsedInWhichPage != 102) {
            return;
        }
        // mNavId must be empty or a decimal integer, because Integer.valueOf throws
        // NumberFormatException on anything else. Only positive nav ids are counted.
        int mNavIdI = TextUtils.isEmpty(mNavId) ? -1 : Integer.valueOf(mNavId);
        if (mNavIdI > 0) {
            if (isFirstLoadData) {
                // A stored refresh count that is not positive is treated as 1, so the first
                // recorded refresh stores 2 and the next stores 3. The load more count starts from
                // 0, so its first record stores 1.
                int count = GlobalDeliverDataHolder.refreshCount.get(mNavIdI) > 0 ? GlobalDeliverDataHolder
                        .refreshCount
                        .get(mNavIdI) : 1;
                GlobalDeliverDataHolder.refreshCount.put(mNavIdI, count + 1);
            } else {
                int count = GlobalDeliverDataHolder.loadMoreCount.get(mNavIdI) >= 0 ? GlobalDeliverDataHolder
                        .loadMoreCount.get(mNavIdI) : 0;
                GlobalDeliverDataHolder.loadMoreCount.put(mNavIdI, count + 1);
            }
        }

    }

    private void setReloadSucessAfterRestart() {
    }

}
