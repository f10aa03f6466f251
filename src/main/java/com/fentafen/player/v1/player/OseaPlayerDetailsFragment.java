/*
 * Runs a video's detail page next to a player: a header view with the video's info, and a list of
 * related videos and comments below it. The PlayerDetailsCooperation given through
 * setPlayerDetailsCooperation supplies the original and current VideoModel; setDetailData builds a
 * local OseaVideoItem from it, and requestData clears old comments and related items, fetches
 * video details when that item is missing or not playable, and asks for recommendations. Player
 * status callbacks drive reloads (0, 5) and clearing (6), while onVideoInfo takes fetched details,
 * refreshes the header and comment parameters and passes them back to the cooperation.
 * videoInfoDataRequestStatus is shared by the request methods, the tip check and retry, and header
 * commands route to sharing, favoriting, commenting and user pages.
 */
package com.fentafen.player.v1.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.eventbus.FollowEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.player.R;
import com.fentafen.player.contracts.CommentContract;
import com.fentafen.player.friends.RecommendAndCommentFragment;
import com.fentafen.player.friends.view.FriendViewClickListener;
import com.fentafen.player.lab.primaryplayer.IPlayerDetails;
import com.fentafen.player.lab.simpleplayer.PlayDataCenter;
import com.fentafen.player.lab.simpleplayer.PlayerDetailsCooperation;
import com.fentafen.player.lab.view.RefreshListView;
import com.fentafen.player.module.PlayerModuleCooperation;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.v1.base.PlayerViewStatusCtrl;
import com.fentafen.player.v1.deliver.StatisticsCollectorForNews;
import com.fentafen.player.v1.deliver.StatisticsCollectorForPlayer;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.player.view.CommonPlayerModuleTip;
import com.fentafen.player.view.HorizontalPlayerVolumeView;
import com.fentafen.push.util.Unobfuscatable;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.CommonTools;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OseaPlayerDetailsFragment extends RecommendAndCommentFragment
        implements IPlayerDetails, PlayerDetailsHeaderViewCallback,
        RefreshListView.PullUpListener,
        CommonPlayerModuleTip.TipCallback,
        View.OnClickListener,
        Unobfuscatable, CommentContract.ICommentView,
        FriendViewClickListener {
    private static final String TAG = "UIPlayerDetailsFragment";
    /**
     * Read only by onClick, where it decides between re-requesting data (with video info) and
     * opening the comment input.
     */
    private boolean isRequestNoData = false;

    /**
     * Supplies the original and current play models and takes play requests and fetched details;
     * it must be set before onCreateView for the first video to load, since that is where the
     * original model is read.
     */
    private PlayerDetailsCooperation mPlayerDetailsCooperation;
    /**
     * Its video id drives requestData, requestVideoInfo and retries, each of which does nothing
     * while it is null; setDetailData replaces it only with a different non-null instance, and
     * status 6 clears it.
     */
    private VideoModel mVideoModel;
    private OseaUIPlayerDetailsHeaderView mHeaderView;
    /**
     * extraTipCheck treats 3 and 4 as finished, and tipCallbackRetry re-requests details only from
     * 4.
     */
    protected int videoInfoDataRequestStatus = 1;//1表示初始状态；2表示正在加载；3表示加载成功；4表示加载失败
    /**
     * Time of the last handled click, in milliseconds; dropped clicks do not update it.
     */
    private long lastClickTime;

    //音量调节提示视图
    private HorizontalPlayerVolumeView mTitleLineSpaceBottom;

    /**
     * Used when playback is destroyed (status 6), after the model and item fields are cleared, so
     * the page shows no stale video.
     */
    private void cleanAndSilent() {
        //清空评论和相关视频数据
        cleanCommentAndReletiveDatas();

        //重置头视图
        if (null != mHeaderView) {
            mHeaderView.reset();
        }
        if (null != mTips) {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
        }
    }

    /**
     * Consumes both volume keys by showing the volume view with a step of +1 or -1 and returning
     * true; any other key returns false so the caller handles it. It relies on
     * mTitleLineSpaceBottom having been found in onCreateView.
     */
    private boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                //消耗音量加
                mTitleLineSpaceBottom.show(1);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                //消耗音量减
                mTitleLineSpaceBottom.show(-1);
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns null when no cooperation has been set.
     */
    private VideoModel getCurrentPlayVideoModel() {
        return mPlayerDetailsCooperation != null ? mPlayerDetailsCooperation.getCurrentPlayData().getCurrentPlayVideoModel() : null;
    }

    @Override
    public boolean allowAutoPlayNextVideo() {
        return false;
    }

    @Override
    public void bindRefreshListPullListener(RefreshListView.PullDownListener listener) {
        //不支持在此刷新
    }

    @Override
    protected boolean canRequestData() {
        return false;
    }

    @Override
    protected void cardEventPlay(CardDataItemForPlayer mediaItem, CardEventParamsForPlayer params) {
        // Media type 1 is played in place inside this page; every other type goes to the base
        // handling.
        if (mediaItem.getOseaMediaItem().getMediaType() == 1) {
            //媒体类型为1时在当前页面播放
            requestPlayInCurrentPage(mediaItem, params);
        } else {
            super.cardEventPlay(mediaItem, params);
        }
    }

    @Override
    public void checkCommentPosition() {
    }

    @Override
    protected boolean extraTipCheck() {
        // True once the details request has finished, either succeeded (3) or failed (4); while
        // initial (1) or loading (2) this check fails.
        return videoInfoDataRequestStatus > 2;
    }

    @Override
    public int getPageDef() {
        // Page 43 is stamped on items as both statistics source and current page, and stored
        // globally in onResume.
        return 43;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The first call inflates the header, adds it to the list and fills it only when the item
        // is playable; later calls reuse the same header and refresh it for any non-null item,
        // even one that is not playable.
        if (mHeaderView == null) {
            mHeaderView = (OseaUIPlayerDetailsHeaderView) LayoutInflater.from(this.getContext()).inflate(R.layout.player_details_header_view, null);
            mHeaderView.setCallback(this);
            // A null data object and true make the header a selectable list row.
            mListView.getRefreshableView().addHeaderView(mHeaderView, null, true);
            if (null != mOseaMediaItem && mOseaMediaItem.isPlayValid()) {
                mHeaderView.update(mOseaMediaItem, this);
            }
        } else {
            if (mOseaMediaItem != null) {
                mHeaderView.update(mOseaMediaItem, this);
            }
        }
        // The layout must contain this view, since the result is used without a null check.
        View viewById = view.findViewById(R.id.movie_operation_layout);
        viewById.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isNeedClientShow() {
        return true;
    }

    @Override
    public boolean keyBack() {
        return super.onBackPressed();
    }

    @Override
    protected void lookMore(CardDataItemForPlayer mediaItem, CardEventParamsForPlayer params) {
        super.lookMore(mediaItem, params);
    }

    @Override
    protected boolean needReleativBlockLine() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // 如果距离上次点击小于300毫秒，则不再处理；主要是为了解决快速点击现象。
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // The comment text view logs the input click with source 29 when an item exists; any other
        // view re-requests data if isRequestNoData is set, otherwise also opens the comment input.
        if (view.getId() == R.id.player_module_player_input_comment_tx) {
            if (mOseaMediaItem != null) {
                Statistics.commentInputClick(mOseaMediaItem.getVideoId(), mOseaMediaItem.getContentId(), 29);
            }
            showInputCommentDialog(null, 1);
        } else {
            if (isRequestNoData) {
                requestData(true);
            } else {
                showInputCommentDialog(null, 1);
            }
        }
    }

    @Override
    public void onClickType(int type) {
        // Header callback codes: 1 subscribes, 2 shows the uploader's info, anything else is
        // ignored.
        switch (type) {
            case 1:
                executeSubscribe();
                break;
            case 2:
                showUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enablePageViewRecord gates every page statistic here, in onPause, onResume and
        // onPlayerStatusChange.
        if (enablePageViewRecord) {
            StatisticsCollectorForNews.getInstance().onEnterPage(1, mOseaMediaItem, TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mTitleLineSpaceBottom = (HorizontalPlayerVolumeView) mView.findViewById(R.id.title_line_space_bottom);
        if (mPlayerDetailsCooperation != null) {
            // Uses the original play model, not the current one, so the page starts with the video
            // the player was opened with; onViewCreated then requests its data.
            mVideoModel = mPlayerDetailsCooperation.getCurrentPlayData().getOriginalPlayVideoModel();
            setDetailData(mVideoModel);
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending worker tasks and leaves the event bus so neither posted work nor follow
        // events reach the destroyed view.
        mWorkerHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        if (mOseaMediaItem != null) {
            // Only follow changes for this video's uploader update the UI; TextUtils.equals also
            // matches when both ids are null.
            if (TextUtils.equals(event.getUserId(), mOseaMediaItem.getUserId())) {
                updateFollowUiPreview(event.isFollowed());
            }
        }
    }

    @Override
    public void onGetHotComment(String contentId, List<CommentBean> commentBeanList) {

    }

    @Override
    public void onGetRelativeVideos(List<CardDataItemForPlayer> datas, boolean isTheEnd) {
        super.onGetRelativeVideos(datas, isTheEnd);
        // A null list skips statistics and the header line; an empty list still records a count of
        // 0 and calls hideLine(false).
        if (datas != null) {
            if (null != mOseaMediaItem) {
                new StatisticsRecoder()
                        .p("video_id", mOseaMediaItem.getVideoId())
                        .p("relativeCount", datas.size())
                        .onEvent("recommend_relative_content")
                        .record();
            }
            mHeaderView.hideLine(false);
        }
    }

    @Override
    public void onLoadCommentHeaderOk(CardDataItemForPlayer card) {
        super.onLoadCommentHeaderOk(card);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (enablePageViewRecord) {
            // Cleared on pause and set again in onResume.
            StatisticsCollectorForPlayer.getInstance().setHasFullScreened(false);
        }
    }

    @Override
    public void onPlayerStatusChange(int status) {
        // For 0 and 3 the current play model is applied; setDetailData ignores it when it is null
        // or the same instance already held, so repeated callbacks keep the item.
        if (status == 0 || status == 3) {
            setDetailData(getCurrentPlayVideoModel());
            if (status == 3 && enablePageViewRecord) {
                StatisticsCollectorForNews.getInstance().onReadingStart(mOseaMediaItem, TAG);
            }
        }
        // For 0 and 5 a square cooperation reloads only when the player view status is 2, any
        // other cooperation always reloads; the isAdded check keeps a detached fragment from
        // requesting.
        if (status == 0 || 5 == status) {
            boolean shouldReload = false;
            if (mPlayerDetailsCooperation != null) {
                if (mPlayerDetailsCooperation.isSquare()) {
                    if (PlayerViewStatusCtrl.getInstance().getPlayerViewStatus() == 2) {
                        CommonTools.isLandscape(Global.getGlobalContext());
                        shouldReload = true;
                    }
                } else {
                    CommonTools.isLandscape(Global.getGlobalContext());
                    shouldReload = true;
                }
            }
            if (shouldReload && isAdded()) {
                // False picks the current play model rather than the original one.
                resetAndGetNewContent(false);
            }
        }
        if (status == 6) {
            //播放销毁，清空当前数据
            mVideoModel = null;
            mOseaMediaItem = null;
            //重置顶部布局
            cleanAndSilent();
        }
    }

    @Override
    public void onReduceVideoComment(final String contentId, boolean executeState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Records page 43 as the current page whenever this page becomes visible.
        GlobalDeliverDataHolder.getInstance().page = getPageDef();
        if (enablePageViewRecord) {
            StatisticsCollectorForPlayer.getInstance().setHasFullScreened(true);
        }
    }

    @Override
    public void onShowAdWebView() {

    }

    @Override
    public void onShowOrHidePlayerDetails(boolean isShow) {

    }

    @Override
    public void onVideoInfo(String videoId, OseaVideoItem video) {
        // A null result changes nothing, including the request status.
        if (null == video) {
            return;
        }
        // The fetched item replaces the local one and is stamped with page 43 as both source and
        // current page, unlike setDetailData, which keeps the model's own source.
        mOseaMediaItem = video;
        mOseaMediaItem.setStatisticFromSource(getPageDef());
        mOseaMediaItem.setCurrentPage(getPageDef());
        command2Page(2);
        // A playable item marks success, refreshes the header and sets comment parameters with
        // false; anything else marks failure so a retry will ask again.
        if (mOseaMediaItem != null && mOseaMediaItem.isPlayValid()) {
            videoInfoDataRequestStatus = 3;
            mHeaderView.update(mOseaMediaItem, this);
            setParamsForComment(mOseaMediaItem.getVideoId(), mOseaMediaItem.getContentId(), false,
                    mOseaMediaItem.getLogo(),
                    mOseaMediaItem.getUserId(),
                    mOseaMediaItem.getExpandPublicParamsForMediaItem());
        } else {
            videoInfoDataRequestStatus = 4;
        }
        // Runs after the status is set so the tip reflects this outcome.
        checkTip();
        //通知协作方已获取视频详情
        if (mPlayerDetailsCooperation != null) {
            mPlayerDetailsCooperation.onGetVideoDetailsInfo(video);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // video数据优先，没有就去服务器请求
        boolean needRequestData = mOseaMediaItem == null || !mOseaMediaItem.isPlayValid();
        requestData(needRequestData);
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.play_details_fragment;
    }

    @Override
    public void requestExecuteLoadingMore() {
        // 加载、加载评论正在运行中则不做任何动作
        if (commentDataRequestStatus == 2) {
            return;
        }
        loadCommentData();
    }

    /**
     * Without a header view the card still plays through the cooperation but the header and data
     * are left untouched; the cooperation must be set, as it is called without a null check.
     */
    protected void requestPlayInCurrentPage(CardDataItemForPlayer v, CardEventParamsForPlayer params) {
        if (null != v.getOseaMediaItem()) {
            if (null != mHeaderView) {
                mOseaMediaItem = v.getOseaMediaItem();
                mHeaderView.update(mOseaMediaItem, this);
                // Hidden here; onGetRelativeVideos calls hideLine(false) again once a related list
                // arrives.
                mHeaderView.hideLine(true);
                // video数据优先，没有就去服务器请求
                boolean needRequestData = mOseaMediaItem == null || !(mOseaMediaItem.isPlayValid());
                requestData(needRequestData);
            }
            VideoModel videoModel = PlayerExtrasBusiness.convertData(true, v.getOseaMediaItem());
            mPlayerDetailsCooperation.requestPlay(v.getOseaMediaItem(), videoModel);
        }
    }

    @Override
    public void resetAndGetNewContent(boolean currentPlayerAcquired) {
        VideoModel videoModel = null;
        if (mPlayerDetailsCooperation != null) {
            // 获取当前播放的Model
            PlayDataCenter currentPlayData = mPlayerDetailsCooperation.getCurrentPlayData();
            if (currentPlayData != null) {
                if (currentPlayerAcquired) {
                    videoModel = currentPlayData.getOriginalPlayVideoModel();
                } else {
                    videoModel = currentPlayData.getCurrentPlayVideoModel();
                }
            }
        }
        boolean videoModelIsNull = videoModel == null;
        if (videoModelIsNull) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "obj v " + ",videoMode is null = " + videoModelIsNull + "; equals ignore");
            }
            return;
        } else {
            // Status goes back to initial before the new model is applied, so the tip check fails
            // until this request finishes.
            videoInfoDataRequestStatus = 1;
            setDetailData(videoModel);
            if (null != mListView) {
                // Stops any refresh indicator before new data is requested.
                mListView.onRefreshComplete();
            }
            // video数据优先，没有就去服务器请求
            boolean needRequestData = mOseaMediaItem == null || !(mOseaMediaItem.isPlayValid());
            requestData(needRequestData);
        }
    }

    /**
     * Requires mVideoModel; it clears comments and related items, fetches details or marks them
     * loaded, always requests recommendations, then shows the comment page for a non-null item
     * with true as the flag that onVideoInfo passes as false.
     */
    private void requestData(boolean requestVideoInfo) {
        if (mVideoModel == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "videoMode is null !!!");
            }
            return;
        }
        //重置推荐评论
        cleanCommentAndReletiveDatas();
        // 获取视频详情
        if (requestVideoInfo) {
            requestVideoInfo(mVideoModel.getVideoId());
        } else {
            // Without a fetch the local item counts as loaded so extraTipCheck passes.
            videoInfoDataRequestStatus = 3;
        }
        requestRecommend(mVideoModel.getVideoId());

        if (null != mOseaMediaItem) {
            // 处理评论部分
            command2Page(2);
            mHeaderView.update(mOseaMediaItem, this);
            setParamsForComment(mOseaMediaItem.getVideoId(), mOseaMediaItem.getContentId(), true,
                    mOseaMediaItem.getLogo(),
                    mOseaMediaItem.getUserId(),
                    mOseaMediaItem.getExpandPublicParamsForMediaItem());

        }
    }

    private void requestVideoInfo(String videoId) {
        // The loading state is set before the details request is issued.
        videoInfoDataRequestStatus = 2;
        addRxDestroy(mSquareOptModel.getVideoDetails(videoId));
    }

    private void setDetailData(VideoModel videoModel) {
        // Compares instances, not contents: the same instance is ignored, while a different
        // instance for the same video replaces the item.
        if (videoModel != null && mVideoModel != videoModel) {
            mVideoModel = videoModel;
            if (videoModel.getOseaMediaItem() == null) {
                // Without a media item the model yields a bare item holding only the video id and
                // page 43.
                mOseaMediaItem = new OseaVideoItem();
                mOseaMediaItem.setMediaId(mVideoModel.getVideoId());
                mOseaMediaItem.setStatisticFromSource(getPageDef());
                mOseaMediaItem.setCurrentPage(getPageDef());
            } else {
                mOseaMediaItem = new OseaVideoItem(mVideoModel.getOseaMediaItem());
                // Keeps the model's statistics source but marks page 43 as the current page.
                mOseaMediaItem.setStatisticFromSource(mVideoModel.getStatisticFromSource());
                mOseaMediaItem.setCurrentPage(getPageDef());
            }
        }
    }

    @Override
    public void setCommentDetailIdShowLater(String commentId) {

    }

    @Override
    public void setPlayerDetailsCooperation(PlayerDetailsCooperation playerDetailsCooperation) {
        mPlayerDetailsCooperation = playerDetailsCooperation;
    }

    @Override
    public boolean shouldAbortInterceptKeyUpKeyDown(KeyEvent event) {
        return dispatchKeyEvent(event);
    }

    @Override
    public boolean showVideoInfoLoading(VideoModel videoModel) {
        //若已解绑直接结束
        if (!isAdded()) {
            return true;
        }
        //若视频已查到信息不在执行
        if (null != videoModel && null != mOseaMediaItem && TextUtils.equals(mOseaMediaItem.getMediaId(), videoModel.getVideoId())) {
            return false;
        }
        //否则展示提示
        if (mTips != null) {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
        }
        resetListView();
        return true;
    }

    @Override
    public int simpleCommandFromHeaderView(int command) {
        // Each share command (5, 6, 7 and 1) logs the click when an item exists, builds a
        // ShareBean with source 29 and hands it to a different UserImpl method; 1 opens the share
        // dialog.
        if (command == 4) {
            showInputCommentDialog(null, 1);
            return 0;
        } else if (command == 5) {
            if (null != mOseaMediaItem) {
                Statistics.sendShareClickInPlayerDetailPage(mOseaMediaItem.getStatisticFromSource(), mOseaMediaItem);
            }
            ShareBean shareBean = ShareBean.translateFromPerfectVideo(mOseaMediaItem, 29);
            UserImpl.getInstance().shareByWechatCircle(getActivity(), shareBean);
            return 0;
        } else if (command == 6) {
            if (null != mOseaMediaItem) {
                Statistics.sendShareClickInPlayerDetailPage(mOseaMediaItem.getStatisticFromSource(), mOseaMediaItem);
            }
            ShareBean shareBean = ShareBean.translateFromPerfectVideo(mOseaMediaItem, 29);
            UserImpl.getInstance().shareByWechat(getActivity(), shareBean);
            return 0;
        } else if (command == 7) {
            if (null != mOseaMediaItem) {
                Statistics.sendShareClickInPlayerDetailPage(mOseaMediaItem.getStatisticFromSource(), mOseaMediaItem);
            }
            ShareBean shareBean = ShareBean.translateFromPerfectVideo(mOseaMediaItem, 29);
            UserImpl.getInstance().shareByQQ(getActivity(), shareBean);
            return 0;
        } else if (command == 1) {
            if (null != mOseaMediaItem) {
                Statistics.sendShareClickInPlayerDetailPage(mOseaMediaItem.getStatisticFromSource(), mOseaMediaItem);
            }
            ShareBean shareBean = ShareBean.translateFromPerfectVideo(mOseaMediaItem, 29);
            UserImpl.getInstance().showShareDialog(getActivity(), shareBean);
            return 0;
        } else if (command == 2) {
            // Adding and removing a favorite both need the uploader; the statistics map uses op
            // "1" for add and "2" for delete, and the item's expanded parameters are merged last,
            // so any matching keys among them overwrite page, source, ids or op.
            if (mOseaMediaItem != null && mOseaMediaItem.getUserBasic() != null) {
                mSquareOptModel.favoriteAdd(mOseaMediaItem.getVideoId(), mOseaMediaItem.getUserBasic().getUserId());
                HashMap<String, String> mapParams = new HashMap<>();
                mapParams.put("page", String.valueOf(getPageDef()));
                mapParams.put("source", String.valueOf(mOseaMediaItem.getStatisticFromSource()));
                mapParams.put("video_id", mOseaMediaItem.getVideoId());
                mapParams.put("content_id", mOseaMediaItem.getContentId());
                mapParams.put("op", "1");
                mapParams.putAll(mOseaMediaItem.getExpandPublicParamsForMediaItem());
                Statistics.sendFavoriteClickInPlayer(mapParams, true, false);
            }
            return 0;
        } else if (command == 3) {
            if (mOseaMediaItem != null && mOseaMediaItem.getUserBasic() != null) {
                mSquareOptModel.favoriteDel(mOseaMediaItem.getVideoId(), mOseaMediaItem.getUserBasic().getUserId());
                HashMap<String, String> mapParams = new HashMap<>();
                mapParams.put("page", String.valueOf(getPageDef()));
                mapParams.put("source", String.valueOf(mOseaMediaItem.getStatisticFromSource()));
                mapParams.put("video_id", mOseaMediaItem.getVideoId());
                mapParams.put("content_id", mOseaMediaItem.getContentId());
                mapParams.put("op", "2");
                mapParams.putAll(mOseaMediaItem.getExpandPublicParamsForMediaItem());
                Statistics.sendFavoriteClickInPlayer(mapParams, false, false);
            }
            return 0;
        } else if (command == 8) {
            if (mOseaMediaItem != null && mOseaMediaItem.getUserBasic() != null) {
                PlayerModuleCooperation.getInstance().showUserInfo(getActivity(), mOseaMediaItem.getUserBasic().getUserId(), mOseaMediaItem.getVideoId(), mOseaMediaItem.getContentId());
            }
            return 0;
        }
        // Every command, known or not, returns 0.
        return 0;
    }

    @Override
    public void tipCallbackRetry() {
        // Without a model nothing is retried, not even the base retry.
        if (mVideoModel == null) {
            return;
        }
        super.tipCallbackRetry();
        // 仅重试加载失败的请求
        if (videoInfoDataRequestStatus == 4) {
            requestVideoInfo(mVideoModel.getVideoId());
        }
        if (recommendDataRequestStatus == 4) {
            requestRecommend(mVideoModel.getVideoId());
        }
    }

    @Override
    protected void updateFollowUiPreview(boolean isFollow) {
        // The base update runs first, then the header's follow state.
        super.updateFollowUiPreview(isFollow);
        if (mHeaderView != null) {
            mHeaderView.followUser(isFollow);
        }
    }
}
