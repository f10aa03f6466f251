package com.fentafen.player.player;

import android.app.Activity;
import android.app.KeyguardManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelteno.view.recyclerview.interfaces.OnLoadMoreListener;
import com.pelteno.view.recyclerview.interfaces.OnNetWorkErrorListener;
import com.pelteno.view.recyclerview.interfaces.OnRefreshListener;
import com.pelteno.view.recyclerview.recyclerview.LRecyclerView;
import com.pelteno.view.recyclerview.recyclerview.LRecyclerViewAdapter;
import com.pelteno.view.view.WrapperRecyclerViewLayoutManager;
import com.fentafen.commonbusiness.base.AbsHandlerRxFragment;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.card.ICardReleaseResource;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.download.DownloadContext;
import com.fentafen.download.bean.VideoDownModel;
import com.fentafen.download.utils.DownloadUtil;
import com.fentafen.img.GlideImageDisplayImpl;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;
import com.fentafen.player.clientshow.ClientShowHelperForPlayer;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.CardItemViewFactoryForPlayer;
import com.fentafen.player.playercard.CardRecyclerViewAdapterForPlayer;
import com.fentafen.player.precache.PreCacheController;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.player.v1.utils.OseaFriendsUtils;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class AbsDataFragment
        extends AbsHandlerRxFragment implements OnRefreshListener, OnLoadMoreListener, OnNetWorkErrorListener {
    /**
     * Sources passed to executePreCache. Images and the local-server path react only to data
     * change and user scroll, while the download path reacts to all three.
     */
    public static int executePreCache_from_dataChange = 1;
    public static int executePreCache_from_userScroll = 2;//用户滑动
    public static int executePreCache_from_afterPlay  = 3;
    /**
     * 消息...
     */
    private static final int MSG_CLIENT_SHOW_ON_SCROLL_IDLE = 1537;
    private static final int MSG_CLIENT_SHOW_ON_SCROLL_SETTING = 1538;

    /**
     * Assigned by ButterKnife in initView and set back to null by unbinder.unbind() in
     * onDestroyView.
     */
    @BindView(R.id.player_module_square_recycler_view)
    protected LRecyclerView mSquareRecyclerView;

    //已经预缓存的pos
    private int oldPosition = -1;
    /**
     * Videos are queued for download only when their duration is below this value. It is read in
     * onCreate and defaults to 120, which is two minutes in seconds.
     */
    private int cacheLimit;

    protected CardRecyclerViewAdapterForPlayer mCardAdapterForPlayer;
    protected Unbinder                         unbinder;
    protected WrapperRecyclerViewLayoutManager mSquareLinearLayoutManager;

    private ClientShowHelperForPlayer mClientShowHelper;

    protected LRecyclerViewAdapter mWrapperAdapter;
    protected View                 mView;
    /**
     * Starts true, so onHiddenChanged makes no visibility callbacks until the first onResume.
     */
    protected boolean              isInBackground      = true;
    protected boolean              mIsHidden           = false;
    protected boolean              mIsVisibleToUser    = false;
    protected boolean              mIsCreated          = false;

    /**
     * 卡片视图的点击事件
     *
     * @return
     */
    protected abstract CardEventListener<CardDataItemForPlayer, CardEventParamsForPlayer> createCardEventListener();

    /**
     * 标记页面定义 用于客户端统计上报
     *
     * @return
     */
    protected abstract int getUsedInWhichPage();

    /**
     * 如果页面定义 给客户端视频展现统计相关关系
     *
     * @return 过滤策略
     */
    protected ClientShowHelperForPlayer.FilterStrategy buildClientShowFilterStrategy() {
        return null;
    }

    /**
     * 是否显示底部加载更多的提示View 默认 不显示
     *
     * @return
     */
    protected int canShowFootLoadMoreView() {
        return 0;
    }

    protected abstract int getLayoutRes();

    /**
     * Runs for messages posted on mWorkerHandler by RecyclerViewScrollerListener.
     */
    @Override
    protected void handleMessageImpl(Message msg) {
        switch (msg.what) {
            // Posted when scrolling goes idle or starts dragging. It refreshes client-show
            // counting and pre-caches images and videos as for a user scroll.
            case MSG_CLIENT_SHOW_ON_SCROLL_IDLE:
                if (mClientShowHelper != null) {
                    mClientShowHelper.onScrollStateTriger();
                }
                executePreCache(executePreCache_from_userScroll);
                break;
            case MSG_CLIENT_SHOW_ON_SCROLL_SETTING:
                //暂停图片加载
                ImageDisplayProxy.getInstance().pauseImageLoader(getContext());
                break;
        }
    }

    /**
     * 是否支持客户端展现统计 默认不支持
     */
    protected boolean isNeedClientShow() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsCreated = true;
        // The default is two minutes in seconds, 120. It is compared against the video duration in
        // executePreloadByDownload.
        cacheLimit = NewSPTools.getInstance().getInt("video_cache_time_limit", (int) TimeUnit.MINUTES.toSeconds(2));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(getLayoutRes(), container, false);
        initView(savedInstanceState);
        initClientShow();
        return mView;
    }

    /**
     * Order matters. Child views release their resources and the adapter is cleared while
     * mSquareRecyclerView is still bound, and unbinding comes last because it sets that field to
     * null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelPreCacheImage();
        if (GlideImageDisplayImpl.isValidContextForGlide(getContext())) {

            if (mSquareRecyclerView != null) {
                int childCount = mSquareRecyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = mSquareRecyclerView.getChildAt(i);
                    if (child instanceof ICardReleaseResource) {
                        ((ICardReleaseResource) child).onDestroyView();
                    }
                }
            }

            mCardAdapterForPlayer.cleanCardItem();
        }
        // After this unbinder is null, which RecyclerViewScrollerListener treats as destroyed.
        // Unbinding twice would throw, so it is cleared here.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected void initView(Bundle savedInstanceState) {
        // Must run first, because it assigns mSquareRecyclerView, which every following line uses.
        unbinder = ButterKnife.bind(this, mView);
        mCardAdapterForPlayer = new CardRecyclerViewAdapterForPlayer(
                getActivity(), createCardEventListener(), CardItemViewFactoryForPlayer.getFactory());
        mSquareLinearLayoutManager = new WrapperRecyclerViewLayoutManager(this.getContext());
        mSquareRecyclerView.setLayoutManager(mSquareLinearLayoutManager);
        mSquareRecyclerView.setHasFixedSize(false);
        mSquareRecyclerView.setEnablePreLoad(getPageDef() == 18);
        mSquareRecyclerView.setFootViewVisibile(canShowFootLoadMoreView());
        mWrapperAdapter = new LRecyclerViewAdapter(mCardAdapterForPlayer);
        mSquareRecyclerView.setAdapter(mWrapperAdapter);
        mWrapperAdapter.registerAdapterDataObserver();
        mSquareRecyclerView.setLoadMoreEnabled(true);
        mSquareRecyclerView.setOnLoadMoreListener(this);
        mSquareRecyclerView.setOnRefreshListener(this);
        mSquareRecyclerView.setLoadMoreItemCount(4);
    }

    private void initClientShow() {
        if (isNeedClientShow() && null == mClientShowHelper) {
            mClientShowHelper = new ClientShowHelperForPlayer(getUsedInWhichPage(), buildClientShowFilterStrategy());
        }
    }

    /**
     * Visibility type 2 marks a hidden-state change. Nothing is reported while paused or not
     * visible to the user, so start and stop stay paired with onResume and onPause.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.mIsHidden = hidden;
        if (mClientShowHelper != null) {
            mClientShowHelper.onHidenChange(hidden);
        }
        if (isInBackground || !mIsVisibleToUser) {
            return;
        }
        if (hidden) {
            stopCalculateClientShow();
            //client show
            onPageVisibleForUser(2, false);
            onViewIsVisibileChange(false);
        } else {
            //client show
            startCalculateClientShow();
            onPageVisibleForUser(2, true);
            onViewIsVisibileChange(true);
        }
    }

    //onResume生命周期时，isInBackground置false
    @Override
    public void onResume() {
        super.onResume();
        isInBackground = false;
        if (mClientShowHelper != null) {
            mClientShowHelper.onLifeResume();
        }

        // While the keyguard restricts input, visibility is not reported on resume.
        if (shouldWaitUserPresent()) {
            return;
        }
        startCalculateClientShow();
        //client show
        onPageVisibleForUser(1, true);
        onViewIsVisibileChange(true);
    }

    private boolean shouldWaitUserPresent() {
        KeyguardManager keyguardManager = getActivity() == null ? null :
                (KeyguardManager) getActivity().getSystemService(Activity.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
    }

    //onPause生命周期时，isInBackground置true
    @Override
    public void onPause() {
        super.onPause();
        isInBackground = true;
        if (mClientShowHelper != null) {
            mClientShowHelper.onLifePasue();
        }
        // Reports a stop only when the page was counted as visible.
        if (!mIsVisibleToUser || mIsHidden) {
            return;
        }
        stopCalculateClientShow();
        //client show
        onPageVisibleForUser(1, false);
        onViewIsVisibileChange(false);

    }

    /**
     * 页面可见
     */
    protected void onPageVisibleForUser(int visibilityType, boolean visibile) {

    }

    /**
     * Reads the mIsVisibleToUser field instead of the argument. setUserVisibleHint assigns that
     * field before calling here. Visibility type 3 marks a visible-hint change.
     */
    protected void setSuperUserVisibleHint(boolean isVisibleToUser) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "clientShow", " on set user visible hint mIsVisibleToUser = "
                    + mIsVisibleToUser + "; mIsCreated = " + mIsCreated);
        }
        // setUserVisibleHint can arrive before onCreate. Those early calls are ignored.
        if (!mIsCreated) {
            return;
        }
        if (mIsVisibleToUser) {
            startCalculateClientShow();
            //client show
            onPageVisibleForUser(3, true);
            onViewIsVisibileChange(true);
        } else {
            stopCalculateClientShow();
            //client show
            onPageVisibleForUser(3, false);
            onViewIsVisibileChange(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisibleToUser = isVisibleToUser;
        if (mClientShowHelper != null) {
            mClientShowHelper.setUserVisiblity(isVisibleToUser);
        }
        setSuperUserVisibleHint(isVisibleToUser);
    }

    protected void onViewIsVisibileChange(boolean isVisible) {
    }

    /**
     * Searches only the child views currently attached to the list, not the whole data list.
     * Returns an empty list when nothing matches. A null topicId matches items whose topic id is
     * null.
     */
    public List<ICardItemView> findSpecialCardItemByTopicId(String topicId) {
        List<ICardItemView> result = new ArrayList<>();
        ICardItemView cardItemView;
        for (int i = 0; i < mSquareRecyclerView.getChildCount(); i++) {
            View item = mSquareRecyclerView.getChildAt(i);
            if (item instanceof ICardItemView) {
                cardItemView = (ICardItemView) item;
                CardDataItemForPlayer carditem = (CardDataItemForPlayer) cardItemView.getCardDataItem();
                if (carditem.getOseaMediaItem() != null
                        && TextUtils.equals(topicId, carditem.getOseaMediaItem().getTopicId())) {
                    result.add(cardItemView);
                }
            }
        }
        return result;
    }

    /**
     * Returns the first attached child whose video id matches, or null.
     */
    public ICardItemView findSpecialCardItemByVideoId(String videoId, RecyclerView target) {
        ICardItemView cardItemView;
        for (int i = 0; i < target.getChildCount(); i++) {
            View item = target.getChildAt(i);
            if (item instanceof ICardItemView) {
                cardItemView = (ICardItemView) item;
                CardDataItemForPlayer carditem = (CardDataItemForPlayer) cardItemView.getCardDataItem();
                if (carditem.getOseaMediaItem() != null
                        && TextUtils.equals(videoId, carditem.getOseaMediaItem().getVideoId())) {
                    return cardItemView;
                }
            }
        }
        return null;
    }

    protected List<ICardItemView> findSpecialCardItemByUserId(String userId) {
        List<ICardItemView> result = new ArrayList<>();
        Object userBasic;
        ICardItemView cardItemView;

        for (int i = 0; i < mSquareRecyclerView.getChildCount(); i++) {
            View item = mSquareRecyclerView.getChildAt(i);
            if (item instanceof ICardItemView) {
                cardItemView = (ICardItemView) item;
                userBasic = cardItemView.getCardDataItem();
                if (((CardDataItemForPlayer) userBasic).getOseaMediaItem() != null
                        && ((CardDataItemForPlayer) userBasic).getOseaMediaItem().getUserBasic() != null
                        && TextUtils.equals(userId, ((CardDataItemForPlayer) userBasic).getOseaMediaItem().getUserBasic().getUserId())) {
                    result.add(cardItemView);
                }
            }
        }
        return result;
    }

    protected class RecyclerViewScrollerListener extends RecyclerView.OnScrollListener {

        int lastState = RecyclerView.SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onScrollStateChanged = " + newState + " last");
            }
            // Events that arrive after onDestroyView are dropped.
            if (unbinder == null) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "has destroy,so ignore it");
                }
                return;
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                mWorkerHandler.sendEmptyMessage(MSG_CLIENT_SHOW_ON_SCROLL_IDLE);
            }
            onScrollStateChangedImpl(recyclerView, newState, lastState);
            lastState = newState;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            onScrolledImpl(recyclerView, dx, dy);
        }
    }

    protected void onScrollStateChangedImpl(RecyclerView recyclerView, int newState, int lastState) {
    }

    protected void onScrolledImpl(RecyclerView recyclerView, int dx, int dy) {
    }

    protected boolean inGroupTab() {
        return OseaFriendsUtils.isGroupHomeTabSource(getPageDef());
    }

    /**
     * True only when the page is not hidden, the user-visible hint is set, and the page is
     * resumed.
     */
    protected boolean isShowingToUser() {
        return !mIsHidden && mIsVisibleToUser && !isInBackground;
    }

    /**
     * start client show calculater
     */
    protected void startCalculateClientShow() {
    }

    /**
     * stop client show calculater
     */
    protected void stopCalculateClientShow() {
    }

    protected void updateClientShowStatistic() {
        if (null != mClientShowHelper) {
            mClientShowHelper.onLoadDataSucess();
        }
    }

    public LRecyclerView getSquareRecyclerView() {
        return mSquareRecyclerView;
    }

    public LRecyclerViewAdapter getWrapperAdapter() {
        return mWrapperAdapter;
    }

    /**
     * 显示没有更多的UI
     */
    protected void showFootViewLoadNoMore() {
        if (getPageDef() == 18) {
            mSquareRecyclerView.showNoMoreRetry();
        } else if (getPageDef() == 47) {
            mSquareRecyclerView.showNoMoreRetry(80);
        } else {
            mSquareRecyclerView.setNoMore(true);
        }
    }

    /**
     * 显示加载失败的UI
     */
    protected void showFootViewLoadFail() {
        mSquareRecyclerView.setOnNetWorkErrorListener(this);
    }

    /**
     * Images are pre-cached only for data change and user scroll. Video pre-caching decides for
     * itself per source.
     */
    protected void executePreCache(int from) {
        if (from == executePreCache_from_userScroll || from == executePreCache_from_dataChange) {
            executePreCacheImage();
        }
        //缓存视频
        executePreCacheVideo(from);
    }

    /**
     * 缓存图片...
     */
    protected void executePreCacheImage() {
        // Takes up to three cards starting at the first visible position. For example, first = 8
        // with 10 cards gives cards 8 and 9.
        int firstViewItemPosition = mSquareRecyclerView.getFirstVisibleItemPosition();
        if (firstViewItemPosition == -1) {
            return;
        }
        List<CardDataItemForPlayer> mCardList = mCardAdapterForPlayer.getCardDataItemList();
        if (mCardList != null && !mCardList.isEmpty()) {
            List<CardDataItemForPlayer> addList = new ArrayList<>();
            for (int i = firstViewItemPosition; i < firstViewItemPosition + 3; i++) {
                if (i < mCardList.size()) {
                    addList.add(mCardList.get(i));
                }
            }
            executePreCacheImage(addList);
        }
    }

    private void executePreCacheImage(List<CardDataItemForPlayer> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Cover pre-caching runs only on Wi-Fi.
        if (!NetWorkTypeUtils.judgeWifi(getContext())) {
            return;
        }
        for (CardDataItemForPlayer item : list) {
            if (item.getRealPerfectVideo() != null) {
                item.getRealPerfectVideo().getShouldPreCacheCoverAndExcutorCache(this);
            }
        }
    }

    protected void cancelPreCacheImage() {
        ImageDisplayProxy.getInstance().cancelPreCacheTask();
    }

    protected void executePreCacheVideo(int from) {
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "download enter PreCacheVideo");
        }
        // Types 1 and 3 hand the visible window to the local server, and only for data change or
        // user scroll. Type 2 uses the download component for every source. Other values do
        // nothing.
        int type = PlayerExtrasBusiness.allowPreCache();
        if (type == 1 || type == 3) {
            if (from == executePreCache_from_dataChange || from == executePreCache_from_userScroll) {
                executePreloadByLocalServer();
            }
        } else if (type == 2) {
            executePreloadByDownload();
        }
    }

    /**
     * 按照列表顺序给localserver 传递下载地址和参数
     */
    private void executePreloadByLocalServer() {
        List<OseaVideoItem> preVideo = findCurrentDisplayItemForPreCache();
        PreCacheController.getInstance().requestCacheVideos(preVideo);
    }

    /**
     * 通过下载组件的方式实现视频缓存
     */
    private void executePreloadByDownload() {
        if (!NewSPTools.getInstance().getBoolean("play_setting_pre_cache_mp4", true)) {
            return;
        }

        if (!NetWorkTypeUtils.judgeWifi(getContext())) {
            return;
        }

        if (DownloadUtil.isSDFull()) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "download isSDFull");
            }
            return;
        }

        // Runs before the visible-position check, so existing download tasks are started even when
        // no item is visible.
        DownloadContext.shared().getShortDownloadControllerExt().startAllDownloadTask();

        int firstViewItemPosition = mSquareRecyclerView.getFirstVisibleItemPosition();
        if (firstViewItemPosition == -1) {
            return;
        }

        List<CardDataItemForPlayer> mCardList = mCardAdapterForPlayer.getCardDataItemList();
        if (mCardList != null && !mCardList.isEmpty()) {
            List<VideoDownModel> addList = new ArrayList<>();
            // Walks outward from the first visible card, alternating forward and back over offsets
            // 0 to 9. For first = 5 the order is 5, 6, 4, 7, 3, and so on. Offset 0 is added once,
            // and backward indices stop at 0, giving up to 19 candidates.
            for (int k = 0, n = 0; k < 10; k++, n++) {
                int top = firstViewItemPosition + n;
                int bottom = firstViewItemPosition - n;
                if (top < mCardList.size()) {
                    CardDataItemForPlayer item = mCardList.get(top);
                    OseaVideoItem video = item != null ? item.getRealPerfectVideo() : null;
                    VideoDownModel model = null;
                    // A duration that is not numeric, or a missing basic, throws here and skips
                    // that item.
                    try {
                        if (video != null &&
                                Integer.valueOf(video.getBasic().getDuration()) < cacheLimit) {
                            model = getVideoDownModel(video, null);
                        }
                    } catch (Exception e) {
                    }
                    if (model != null) {
                        addList.add(model);
                    }
                }
                if (top != bottom && bottom >= 0) {
                    CardDataItemForPlayer item = mCardList.get(bottom);
                    OseaVideoItem video = item != null ? item.getRealPerfectVideo() : null;
                    VideoDownModel model = null;
                    try {
                        if (video != null &&
                                Integer.valueOf(video.getBasic().getDuration()) < cacheLimit) {
                            model = getVideoDownModel(video, null);
                        }
                    } catch (Exception e) {
                    }
                    if (model != null) {
                        addList.add(model);
                    }
                }
            }
            DownloadContext
                    .shared()
                    .getShortDownloadControllerExt()
                    .addDownloadTaskAsync(Global.getGlobalContext(), addList, oldPosition < firstViewItemPosition, null);
            oldPosition = firstViewItemPosition;
        }
    }

    /**
     * 取出当前需要缓存的视频
     */
    private List<OseaVideoItem> findCurrentDisplayItemForPreCache() {
        if (mSquareLinearLayoutManager == null) {
            return null;
        }

        int preCacheCount = PreCacheController.getMaxCountForPreCache();
        int startIndex = mSquareLinearLayoutManager.findFirstVisibleItemPosition();
        if (startIndex < 0) {
            return null;
        }

        List<OseaVideoItem> resultList = new ArrayList<OseaVideoItem>(preCacheCount);

        List<CardDataItemForPlayer> dataList = mCardAdapterForPlayer.getCardDataItemList();
        int totalCount = dataList.size();
        for (int i = startIndex; i < totalCount; i++) {
            if (i - startIndex >= preCacheCount) {
                break;
            }

            CardDataItemForPlayer data = dataList.get(i);
            if (1 == data.getCardType() ||
                    OseaVideoListUtils.isSquareNewsCardType(data.getCardType())) {
                resultList.add(data.getRealPerfectVideo());
            }
        }

        return resultList;
    }

    /**
     * Returns null for a video that is already in the short-download set, has no play URL, or has
     * statistic source 23. The video id doubles as the title.
     */
    private static VideoDownModel getVideoDownModel(OseaVideoItem video, String path) {
        if (video == null) {
            return null;
        }
        if (DownloadContext.isExitShortDownLoad(video.getVideoId())) {
            return null;
        }
        if (video.getPlayurl() == null) {
            return null;
        }
        if (video.getStatisticFromSource() == 23) {
            return null;
        }

        VideoDownModel model = new VideoDownModel();
        model.title = video.getVideoId();
        model.videoId = video.getVideoId();
        model.downUrl = video.getPlayurl().getUrl();
        model.downUrl2 = video.getPlayurl().getUrl2();
        model.path = path;
        return model;
    }
}
