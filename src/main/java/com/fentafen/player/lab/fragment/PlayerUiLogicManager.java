/*
 * Runs the UI-side logic of one video playback. It attaches its own listener objects to an
 * ILabPlayer and reacts to the player's prepare, info, error, completion, buffering and size
 * events, passing results to the bound IPlayerUi and IPlayerUiCallBack. Timed work goes through a
 * DelayWorkHandler keyed by message codes, so each feature is cancelled by removing its own code:
 * progress polling, controller auto-hide, the video-view timeout, delayed retry and the loading
 * tip after a loop restart. PlayLogicStatus holds the shared flags (played, preparing, paused for
 * network, phone, background or keyguard) that the lifecycle, network and phone entry points read
 * and set to decide whether to resume. Statistics go to StatisticsCollectorForPlayer at start,
 * pause, loop restart, error and end. Playback data comes through the mediator set by setMediator,
 * so getCurrentPlayData returns null until that call.
 */
package com.fentafen.player.lab.fragment;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.volley.toolbox.TimeSync;
import com.pelteno.view.toast.Tip;
import com.fentafen.commonbusiness.component.ComponentManager;
import com.fentafen.commonbusiness.component.precache.IPreCacheProvider;
import com.fentafen.commonbusiness.deliver.StatisticData;
import com.fentafen.commonbusiness.deliver.StatisticDataPool;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.Logic;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.global.SystemUtils;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.VideoType;
import com.fentafen.download.DownloadContext;
import com.fentafen.player.PlayerCoreLibApp;
import com.fentafen.player.R;
import com.fentafen.player.cp.ExtraCooperationForPlayer;
import com.fentafen.player.impl.ILabPlayer;
import com.fentafen.player.impl.IMediaPlayer;
import com.fentafen.player.lab.facade.ShareVideoLogicManager;
import com.fentafen.player.lab.player.Result;
import com.fentafen.player.lab.primaryplayer.IPlayerUiCallBack;
import com.fentafen.player.lab.primaryplayer.PlayStyle;
import com.fentafen.player.lab.primaryplayer.PlayerModuleFacade;
import com.fentafen.player.lab.primaryplayer.PlayerModuleNativeImpl;
import com.fentafen.player.lab.simpleplayer.PlayDataCenter;
import com.fentafen.player.playimpl.ExtraCallBack;
import com.fentafen.player.ui.AbsUiPlayerTipLayer.TipLayerType;
import com.fentafen.player.v1.deliver.StatisticsCollectorForPlayer;
import com.fentafen.player.v1.logic.BufferChecker;
import com.fentafen.player.v1.logic.BufferProgressTriger;
import com.fentafen.player.v1.logic.ExtrasDeliverLogicHelper;
import com.fentafen.player.v1.logic.PlayLogicStatus;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.player.v1.player.design.AbsColleague;
import com.fentafen.player.v1.player.design.EventMessageParams;
import com.fentafen.player.v1.player.design.EventMessageType;
import com.fentafen.player.v1.player.design.IMediator;
import com.fentafen.player.v1.player.design.ProviderType;
import com.fentafen.push.util.PushClient;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;
import com.fentafen.utils.net.NetWorkTypeUtils.NetworkStatus;
import com.fentafen.utils.system.CommonTools;
import com.fentafen.utils.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * 播放器 ui 层的逻辑处理
 * PlayerUiLogicManager
 */
public class PlayerUiLogicManager {
    /**
     * Values for the fromInit argument of onInitToPlay. Only INIT_PLAY_FROM_DEFAULT makes
     * onInitToPlay call onStartPlay on the statistics collector; the auto-retry and cache-view
     * sources skip that call.
     */
    public static final int INIT_PLAY_FROM_DEFAULT = 0;
    public static final int INIT_PLAY_FROM_AUTO_RETRY = 1;
    public static final int INIT_PLAY_FROM_CACHE_VIDEO_VIEW = 2;

    /**
     * 播放初始化的来源
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface InitPlayFromDef {
    }


    private static final String TAG = "PlayerUiLogicManager";
    /**
     * Delay before the loading tip appears after a loop restart. If the next loop prepares within
     * these 1000 ms, removeVideoViewTimeout drops the message and no tip is shown; an error drops
     * it too.
     */
    private static final int TIME_SHOW_LOADING_FROM_LOOPING = 1000;

    /**
     * Mediator participant created by setMediator. It supplies the PlayDataCenter through
     * getProvider and carries events such as auto_pre_cache_next and user_keyBack. It stays null
     * until setMediator runs, so most uses check it first.
     */
    private AbsColleague mColleague;

    /**
     * Despite the MSG_ prefix, this value and the next one are delays in milliseconds. Progress is
     * polled every 1000 ms while playing.
     */
    private static final int MSG_REFRESH_PROGRESS_TIME = 1000;
    /**
     * Auto-hide delay for the controllers. It is also the lower bound for the video-view timeout
     * in calculateVideoViewTimeout, so that timeout is never shorter than 5000 ms.
     */
    private static final int MSG_CONTROLLER_VIEW_TIME = 5000;
    /**
     * 自动播放下一个等待的时间
     */
    public static final int TIME_AUTO_PLAY_NEXT = 10000;
    /**
     * Short wait before retryPlay runs. The error listener queues the retry only when none is
     * pending, so a burst of error callbacks within 100 ms leads to a single retry.
     */
    private static final int TIME_DO_RETRY_PLAY = 100;
    private static final int TIME_ENTER_VR_GLASS = 500;
    /**
     * Delay used at the end of MyOnPrepareListener to force onShowVideoContent for the player
     * cases listed there, instead of waiting for info 3.
     */
    private static final int MSG_ON_PREPARE_UPDATE_UI_TIME = 100;
    /**
     * MSG_ON_PREPARE_UPDATE_UI 属于优化 ui 问题
     */
    private static final int MSG_ON_PREPARE_UPDATE_UI = 153;

    /**
     * Message codes for DelayWorkHandler, one for each kind of delayed work. Features cancel their
     * pending work by removing their own code, so the values must stay distinct from one another
     * and from MSG_ON_PREPARE_UPDATE_UI.
     */
    private static final int MSG_REFRESH_PROGRESS = 256;
    private static final int MSG_AUTO_HIDE_CONTROLLER_VIEW = 257;
    private static final int MSG_DO_RETRY_PLAY = 258;
    private static final int MSG_ENTER_VR_GLASS_MODE = 259;
    private static final int MSG_SHOW_BUTTOM_DOWNLOAD_KG = 260;
    private static final int MSG_HIDE_BUTTOM_DOWNLOAD_KG = 261;
    private static final int MSG_VIDEO_VIEW_TIME_OUT = 262;


    private static final int MSG_AUTO_PLAY_NEXT = 263;
    private static final int MSG_CACHE_ERROR_403 = 264;
    private static final int MSG_CACHE_ERROR_CHANGE_MP4 = 265;
    private static final int MSG_SHOW_LOADING_FOR_LOOPING = 266;


    /**
     * UI layer bound by bindPlayerUi. While it is null, UI updates are skipped,
     * MyOnPrepareListener drops prepare events and MyOnErrorListener swallows errors without
     * scheduling a retry.
     */
    private IPlayerUi mIPlayerUi;
    /**
     * Player bound by bindMediaCallback. onEndPlay, pretendClosePlay and onLifeDestroy set it to
     * null, after which play, pause and seek do nothing.
     */
    private ILabPlayer mAbsVideoView;
    /**
     * Video model captured when a new intent replaces the playing data. The statistics calls use
     * it in preference to the data center's current model, so the ending session is still reported
     * against the earlier video. onEndPlay clears it.
     */
    private VideoModel mCacheVideoModelForStatistics;
    /**
     * Shared flag holder read and written by most methods and callbacks here. It is created in
     * init, reset per video by onInitToPlay, and reset at teardown by onEndPlay.
     */
    private PlayLogicStatus mPlayLogicStatus;

    private Activity mActivity;
    private PlayStyle mPlayStyle;

    private IPlayerUiCallBack mPlayerUiCallBack;

    /**
     * Page identifier passed through unchanged to the pause and finish statistics.
     */
    private int mPageDef;


    /**
     * Created in init. onLifeDestroy removes all of its messages and callbacks before the other
     * references are dropped.
     */
    private DelayWorkHandler mDelayWorkHandler;//延迟执行的消息执行器

    /**
     * Receives the current position on each progress tick. When its executeCheck returns true,
     * that tick skips the progress updates to the UI and the callback. It also tracks progress and
     * duration for the end-of-play statistics and raises onPreviewEnd through
     * BufferCheckerListenerImpl.
     */
    private BufferChecker mBufferChecker;

    private ExtrasDeliverLogicHelper extrasDeliverLogicHelper;

    /**
     * Passed to BufferChecker in init, so the constructor must set it before init runs.
     */
    private BufferProgressTriger mTriger;

    /**
     * These listener objects are created once by initListener. Each bindMediaCallback attaches the
     * same instances to the new player, and onLifeDestroy drops them.
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnVideoSizeChangedListener mVideoSizeChangeListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    private ExtraCallBack mExtraCallBack;

    /**
     * Number of loop restarts seen for the current video. It is incremented at the end of the loop
     * branch in MyOnInfoListener, passed to the pause and finish statistics, and reset to 0 by
     * onInitToPlay.
     */
    private int hasReplayCount = 0;

    /**
     * Makes auto_pre_cache_next fire at most once per video, on the first progress tick at or
     * after 3000 ms. onInitToPlay clears it for the next video.
     */
    private boolean hasNotifyPreCache = false;

    /**
     * Filled lazily by getCurrentPlayData from the colleague and then kept for the life of the
     * manager.
     */
    private PlayDataCenter mCachePlayDataCenter;

    /**
     * While true, onStopPlay returns without ending playback. It is changed only through
     * setNeedIgnoreOperationForRemotePlay.
     */
    private boolean isNeedIgnoreOperationForRemotePlay = false;

    /**
     * 检查当前网络是否允许播放，showTip 为 true 时在流量网络下提示视频大小
     *
     * @param showTip
     * @return
     */
    public boolean checkNetworkAllowPlay(int from, boolean checkPreCache, boolean showTip) {
        // Without a data center, or for a local video, the network state does not matter and
        // playback is allowed.
        PlayDataCenter dataCenter = getCurrentPlayData();
        if (dataCenter == null) {
            return true;
        }
        if (dataCenter.isLocalVideo()) {
            return true;
        }
        // Only a from value of 1 sends UI event 10089 before the check; the calls inside this
        // class pass 2 from onPrepared and 3 from onNetworkChange.
        if (from == 1) {
            if (mIPlayerUi != null) {
                mIPlayerUi.uiEvent(10089);
            }
        }
        NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(Global.getGlobalContext());
        // Offline: shows the no-connection tip with its text and refuses. checkPreCache is passed
        // on as the tip's pre-show argument.
        if (networkStatus == NetworkStatus.OFF) {
            showTip(TipLayerType.NetNone, Global.getGlobalContext().getString(R.string.net_tip_no_connect), checkPreCache);
            return false;
        }
        if (networkStatus == NetWorkTypeUtils.NetworkStatus.WIFI) {
            return true;
        }
        // On any non-Wi-Fi connection, playback is allowed only when this session allowed cellular
        // play or the stored autoPlayOnCellularNetwork preference is true; otherwise the
        // stop-for-network tip is shown and false is returned.
        if (mPlayLogicStatus.isUserAllowedPlayOnCellularNetwork() || SPTools.getInstance().getBoolean("autoPlayOnCellularNetwork", false)) {
            //用户设置允许流量播放
            if (showTip) {
                showCellularToastTip(0);
            }
            return true;
        }
        showTip(TipLayerType.StopLoad4NetWork, null, checkPreCache);
        return false;
    }

    private void showCellularToastTip(int from) {
        // Shows a toast giving the video size formatted by StringUtils.formatCellular. Nothing is
        // shown when there is no model or the size is 0 or less.
        PlayDataCenter dataCenter = getCurrentPlayData();
        if (dataCenter != null && dataCenter.getCurrentPlayVideoModel() != null) {
            long videoSize = dataCenter.getCurrentPlayVideoModel().getVideoSize();
            if (videoSize > 0) {
                String sizeStr = StringUtils.formatCellular(videoSize);
                String tip = mActivity.getString(R.string.tip_stop_load_for_mobile_data_with_size, sizeStr);
                Tip.makeText(mActivity, tip).show();
            }
        }
    }

    /**
     * 延迟执行的消息处理器
     */
    private static class DelayWorkHandler extends Handler {

        /**
         * Weak reference, so queued messages do not keep the manager and its Activity reachable. A
         * message that arrives after the manager is gone is dropped.
         */
        private WeakReference<PlayerUiLogicManager> ref;

        DelayWorkHandler(PlayerUiLogicManager playerUiLogicManager) {
            ref = new WeakReference<>(playerUiLogicManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerUiLogicManager playerUiLogicManager = ref.get();
            if (msg == null || playerUiLogicManager == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH_PROGRESS:
                    // The progress loop reschedules itself only while doRefreshProgress reports
                    // that the player is playing. Pausing therefore ends the loop even if no
                    // message is removed.
                    if (playerUiLogicManager.doRefreshProgress()) {
                        sendEmptyMessageDelayed(MSG_REFRESH_PROGRESS, MSG_REFRESH_PROGRESS_TIME);
                    }
                    break;
                case MSG_AUTO_HIDE_CONTROLLER_VIEW:
                    // Auto-hide path. The one-argument sendCommandForControllerView ignores a hide
                    // request until something has played.
                    playerUiLogicManager.sendCommandForControllerView(true);
                    break;
                case MSG_DO_RETRY_PLAY:
                    // Queued by MyOnErrorListener after the retry delay. retryPlay reports the
                    // error, then lets the callback handle it or shows the error tip.
                    playerUiLogicManager.retryPlay();
                    break;
                case MSG_VIDEO_VIEW_TIME_OUT:
                    playerUiLogicManager.onVideoViewTimeout();
                    break;
                case MSG_ON_PREPARE_UPDATE_UI: {
                    playerUiLogicManager.onShowVideoContent();
                    break;
                }
                case MSG_AUTO_PLAY_NEXT:
                    playerUiLogicManager.autoPlayNextVideoForCompletion();
                    break;
                case MSG_CACHE_ERROR_403: {
                    playerUiLogicManager.preloadRetryUrlToPlay();
                    break;
                }
                case MSG_CACHE_ERROR_CHANGE_MP4: {
                    // The fallback URL travels in msg.obj. A message whose obj is not a String
                    // does nothing.
                    if (msg.obj != null && msg.obj instanceof String) {
                        String url = (String) msg.obj;
                        playerUiLogicManager.preloadChangeMp4ToPlay(url);
                    }
                    break;
                }
                case MSG_SHOW_LOADING_FOR_LOOPING: {
                    // Fires only if the next loop has not prepared within
                    // TIME_SHOW_LOADING_FROM_LOOPING; prepare and error both remove this message
                    // first.
                    playerUiLogicManager.showTip(TipLayerType.Loading, null, false);
                    break;


                }
            }
        }
    }

    /**
     * Single path for tip requests. They are dropped while no UI is bound. pre is passed through
     * as the UI's pre-show flag, and the last argument is always null here.
     */
    private void showTip(TipLayerType type, String msg, boolean pre) {

        if (mIPlayerUi != null) {
            mIPlayerUi.requestShowTip(type, msg, pre, null);
        }
    }


    private class ExtrasDeliverListenerImpl implements ExtrasDeliverLogicHelper.ExtrasDeliverCallback {

        @Override
        public void onShouldSendDeliver() {
        }

        @Override
        public void onShowDownMoreView(boolean show) {
        }

    }

    /**
     * Passes each stall change to the UI, the statistics collector and the callback in that order,
     * and counts every stall start with the bfkd event.
     */
    private class BufferCheckerListenerImpl implements BufferChecker.BufferChangeListener {
        @Override
        public void onBufferChange(boolean startBuffer) {
            if (mIPlayerUi != null) {
                mIPlayerUi.onBufferChange(startBuffer);
            }
            StatisticsCollectorForPlayer.getInstance().onBufferChange(startBuffer);
            if (startBuffer) {
                Statistics.onEventDeliverForAll("bfkd");
            }
            if (mPlayerUiCallBack != null) {
                mPlayerUiCallBack.onBufferChange(startBuffer);
            }
        }

        @Override
        public void onPreviewEnd() {
            //视频预览播放结束，展示预览结束提示并结束播放
            showTip(TipLayerType.PreviewCompletion, null, false);
            // The preview-completion tip is requested first; onEndPlay then stops the player,
            // cancels pending work and reports the session.
            onEndPlay();
        }
    }

    private void init() {
        // Creates the handler, buffer checker and status object that later methods use without
        // null checks, then the listener objects that bindMediaCallback attaches.
        mDelayWorkHandler = new DelayWorkHandler(this);
        mBufferChecker = new BufferChecker(mTriger);
        mBufferChecker.setBufferChangeListener(new BufferCheckerListenerImpl());
        extrasDeliverLogicHelper = new ExtrasDeliverLogicHelper(new ExtrasDeliverListenerImpl());
        mPlayLogicStatus = new PlayLogicStatus();
        initListener();
    }

    public PlayStyle getPlayStyle() {
        return mPlayStyle;
    }

    public int getPageDef() {
        return mPageDef;
    }

    public PlayLogicStatus getPlayLogicStatus() {
        return mPlayLogicStatus;
    }

    private int getWatchType() {
        return 0;
    }

    private int getPlayUrlType() {
        // Asks the player for its URL type through command 259 and returns -1 when no player is
        // bound. Elsewhere in this class 0 is treated as a network source and 2 as a pre-cache
        // URL.
        if (mAbsVideoView != null) {
            return mAbsVideoView.command(259, null);
        }
        return -1;
    }

    /**
     * 初始化播放器的各个回调
     */
    private void initListener() {
        // Each listener is created only when its field is null, so repeated calls reuse the
        // existing objects.
        if (mOnCompletionListener == null) {
            mOnCompletionListener = new MyOnCompletionListener();
        }
        if (mOnErrorListener == null) {
            mOnErrorListener = new MyOnErrorListener();
        }
        if (mOnPreparedListener == null) {
            mOnPreparedListener = new MyOnPrepareListener();
        }
        if (mVideoSizeChangeListener == null) {
            mVideoSizeChangeListener = new MyOnVideoSizeChangeListener();
        }
        if (mOnBufferListener == null) {
            mOnBufferListener = new MyOnBufferListener();
        }
        if (mExtraCallBack == null) {
            mExtraCallBack = new ExtraCallBackImpl();
        }
        if (mOnInfoListener == null) {
            mOnInfoListener = new MyOnInfoListener();
        }
    }

    public PlayerUiLogicManager(Activity context, PlayStyle mPlayStyle, int mPageDef, BufferProgressTriger bufferProgressTriger) {
        this.mActivity = context;
        this.mPlayStyle = mPlayStyle;
        this.mTriger = bufferProgressTriger;
        this.mPageDef = mPageDef;
        // init must run after mTriger is assigned, because the BufferChecker it creates receives
        // mTriger.
        init();
    }

    public ILabPlayer getAbsVideoView() {
        return mAbsVideoView;
    }

    public void sendStatisticForPlayError() {
        PlayDataCenter playData = getCurrentPlayData();
        if (playData == null) {
            return;
        }
        // Uses the cached model from a new-intent switch when there is one, otherwise the data
        // center's current model.
        VideoModel videoModel = mCacheVideoModelForStatistics != null ? mCacheVideoModelForStatistics : playData.getCurrentPlayVideoModel();
        Result result = playData.getPlayResult();
        String videoId = null;
        String contentId = null;
        String uri = null;
        videoId = videoModel == null ? null : videoModel.getVideoId();
        contentId = (videoModel == null ? null : videoModel.getContentId());
        // When the callback reports a retry, the backup URL is the one being played, so that one
        // is reported instead of the primary.
        boolean shouldRetry = mPlayerUiCallBack != null && mPlayerUiCallBack.isRetryPlay();
        if (shouldRetry) {
            uri = ((result == null) ? null : result.getBackupUriStr());
        } else {
            uri = ((result == null) ? null : result.getUriStr());
        }
        String serverIp = StatisticsCollectorForPlayer.getInstance().getServerIp();
        int error = mPlayLogicStatus.getPlayErrorCode();
        int extraError = StatisticsCollectorForPlayer.getInstance().getExtraError();
        // A nonzero extra error from the collector replaces the status error code. Examples: -458
        // set by onVideoViewTimeout, or the first of the 1023, 1024, 1025 or 1031 codes stored by
        // ExtraCallBackImpl.
        if (extraError != 0) {
            error = extraError;
        }
        StatisticData data = StatisticDataPool.obtain();
        data.put("video_id", videoId == null ? "" : videoId);
        data.put("content_id", contentId == null ? "" : contentId);
        data.put("video_url", uri == null ? "" : uri);
        data.put("error", error);
        data.put("server_ip", serverIp == null ? "" : serverIp);
        Statistics.sendPlayErrorEvent(data);
        // A second event separates a failure after playback had started (bfztsb) from a failure
        // while still loading (bfjzsb).
        if (mPlayLogicStatus.isHasPlay()) {
            Statistics.onEventDeliverForAll("bfztsb");
        } else {
            Statistics.onEventDeliverForAll("bfjzsb");
        }

    }

    /**
     * 播放错误时，进行重试
     */
    private void retryPlay() {
        // The error is reported before the callback is asked to retry, so the event is sent even
        // when the callback handles the retry.
        sendStatisticForPlayError();

        //先交给回调处理重试，无法处理时展示错误提示
        if (mPlayerUiCallBack == null || !mPlayerUiCallBack.onMediaPlayerError(0, null)) {
            showTip(TipLayerType.ErrorRetry, getActivity().getResources().getString(R.string.play_tip_error), false);
        }

    }

    private void preloadChangeMp4ToPlay(String backUrl) {
        // Passes code 1028 and the fallback URL to the callback. The boolean result is not used,
        // so unlike retryPlay no error tip can follow.
        if (mPlayerUiCallBack != null) {
            mPlayerUiCallBack.onMediaPlayerError(1028, backUrl);
        }
    }

    private void preloadRetryUrlToPlay() {
        // Passes code 1027 to the callback with no URL; the result is not used.
        if (mPlayerUiCallBack != null) {
            mPlayerUiCallBack.onMediaPlayerError(1027, null);
        }
    }

    /**
     * 视频分辨率发生大变化后，进行适配
     *
     * @param isLandscape
     */
    private void setVideoSize(boolean isLandscape) {
        // Resizes the video view to its parent's current width and height. This requires the video
        // view to be attached to a ViewGroup.
        if (mAbsVideoView != null) {
            ViewGroup viewGroup = (ViewGroup) mAbsVideoView.getVideoView().getParent();
            mAbsVideoView.setVideoViewSize(viewGroup.getWidth(), viewGroup.getHeight(), true);
        }
    }

    private class MyOnVideoSizeChangeListener implements IMediaPlayer.OnVideoSizeChangedListener {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
            setVideoSize(CommonTools.isLandscape(getActivity()));
        }
    }

    protected boolean isPlaying() {
        return mAbsVideoView != null && mAbsVideoView.isPlaying();
    }

    private boolean doRefreshProgress() {
        // Returns true only while playing, which is what keeps the handler's progress loop alive.
        if (mAbsVideoView != null && mAbsVideoView.isPlaying()) {
            int current = mAbsVideoView.getCurrentPosition();
            int duration = mAbsVideoView.getDuration();
            // When the buffer checker's executeCheck returns true for this position, the UI and
            // callback progress updates are skipped for this tick. The extras helper and the
            // pre-cache trigger still run.
            if (!mBufferChecker.executeCheck(current)) {

                if (mIPlayerUi != null) {
                    mIPlayerUi.doRefreshProgress(current, duration);
                }
                if (mPlayerUiCallBack != null) {
                    mPlayerUiCallBack.onPlayProgressChange(current, duration);
                }
            }
            extrasDeliverLogicHelper.onPlayProgressChange();
            // Example: ticks at 1000 and 2000 ms do nothing here; the tick at 3000 ms sets the
            // flag and sends auto_pre_cache_next once, and later ticks skip it.
            if (!hasNotifyPreCache && current >= 3000) {
                hasNotifyPreCache = true;
                if (mColleague != null) {
                    mColleague.sendEventMessage(EventMessageType.auto_pre_cache_next, null);
                }
            }
            return true;
        }
        return false;
    }

    private void calculateVideoViewTimeout() {
        // Any earlier timeout is removed first, so only one timeout is pending at a time.
        mDelayWorkHandler.removeMessages(MSG_VIDEO_VIEW_TIME_OUT);
        int timeWaiting = 0;
        switch (NetWorkTypeUtils.getNetworkStatus(mActivity)) {
            case WIFI:
                // Stored values are in seconds, read from a separate key for Wi-Fi and for any
                // other network state, with a default of 40.
                timeWaiting = SPTools.getInstance().getInt("video_view_out_wifi", 40);
                break;
            default:
                timeWaiting = SPTools.getInstance().getInt("video_view_time_out_3g", 40);
                break;

        }
        // Example: a stored 3 becomes 3000 ms and is then raised to the 5000 ms floor; the default
        // 40 becomes 40000 ms.
        timeWaiting *= 1000;
        timeWaiting = Math.max(timeWaiting, MSG_CONTROLLER_VIEW_TIME);
        mDelayWorkHandler.sendEmptyMessageDelayed(MSG_VIDEO_VIEW_TIME_OUT, timeWaiting);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "playerControlLogic", "timeout = " + timeWaiting);
        }
    }

    private void updateVideoPreviewTime() {
        PlayDataCenter dataCenter = getCurrentPlayData();
        // Nothing changes when there is no model or no media item, so the buffer checker keeps its
        // last preview setting.
        if ((dataCenter == null) || (dataCenter.getCurrentPlayVideoModel() == null) || (dataCenter.getCurrentPlayVideoModel().getOseaMediaItem() == null)) {
            return;
        }
        // A visible media item passes 0; otherwise the item's preview time becomes the preview-end
        // duration, and reaching it leads to onPreviewEnd.
        if (dataCenter.getCurrentPlayVideoModel().getOseaMediaItem().isMediaVisible()) {
            mBufferChecker.setPreviewEndDuration(0);
        } else {
            mBufferChecker.setPreviewEndDuration(dataCenter.getCurrentPlayVideoModel().getOseaMediaItem().getVideoPreviewTime());
        }
    }

    /**
     * 准备播放下一个视频，重置相关的状态和信息
     */
    public void onInitToPlay(@InitPlayFromDef int fromInit) {
        // Cancels the pending show-content, timeout, loop-loading and auto-play messages and stops
        // the progress loop before the status resets, so no work queued for the previous video
        // runs against the new one.
        mDelayWorkHandler.removeMessages(MSG_ON_PREPARE_UPDATE_UI);
        removeVideoViewTimeout();
        removeAutoPlay();
        hasReplayCount = 0;
        hasNotifyPreCache = false;
        mPlayLogicStatus.onInitToPlay();
        mBufferChecker.reset();
        // The preview limit is read again after the buffer checker reset, so the new video's value
        // applies.
        updateVideoPreviewTime();
        extrasDeliverLogicHelper.reset();
        sendCommandForRefreshProgress(false);
        if (fromInit == INIT_PLAY_FROM_DEFAULT) {
            StatisticsCollectorForPlayer.getInstance().onStartPlay();
        }

    }

    public void play() {
        // Starting happens only when the player is not already playing, but the UI and the
        // callback are told about the play state either way.
        if (mAbsVideoView != null && !mAbsVideoView.isPlaying()) {
            mAbsVideoView.start();

            // Starts the progress loop and queues a controller auto-hide 5000 ms from now.
            sendCommandForRefreshProgress(true);
            mDelayWorkHandler.removeMessages(MSG_AUTO_HIDE_CONTROLLER_VIEW);
            mDelayWorkHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_CONTROLLER_VIEW, MSG_CONTROLLER_VIEW_TIME);
            StatisticsCollectorForPlayer.getInstance().onPlayStart(mCacheVideoModelForStatistics != null ? mCacheVideoModelForStatistics : getCurrentPlayData().getCurrentPlayVideoModel());
            // Clears the user-stop flag set by togglePlay, then records the global play state
            // value 3 and pushes it through PushClient.
            mPlayLogicStatus.setUserStop(false);
            Global.sGlobalPlaySate = 3;
            PushClient.shared().reportState(3);
        }
        if (mIPlayerUi != null) {
            mIPlayerUi.onPlayChange(true);
        }
        if (mPlayerUiCallBack != null) {
            mPlayerUiCallBack.onPlay();
        }
    }

    public void togglePlay(boolean playActely) {
        if (mAbsVideoView != null) {
            // A pause from here is marked as user-initiated; play clears that mark again.
            if (mAbsVideoView.isPlaying()) {
                mPlayLogicStatus.setUserStop(true);
                pause();
                sendCommandForControllerView(false, false);

            } else {
                play();

            }
        }
    }

    public void pause() {
        // Only a playing player is paused. An IllegalStateException from the player is caught so
        // that progress polling still stops and the statistics are still sent.
        if (mAbsVideoView != null && mAbsVideoView.isPlaying()) {
            try {
                mAbsVideoView.pause();
            } catch (IllegalStateException e) {
            }
            sendCommandForRefreshProgress(false);
            // Hides the controllers without queuing an auto-hide, because the second argument is
            // false.
            sendCommandForControllerView(false, false);
            // Reports the pause with the current replay count, so loop statistics stay attached to
            // this session.
            StatisticsCollectorForPlayer.getInstance().onPlayPause(mCacheVideoModelForStatistics != null ? mCacheVideoModelForStatistics : getCurrentPlayData().getCurrentPlayVideoModel(),
                    mPlayLogicStatus, mPageDef, hasReplayCount);
            Global.sGlobalPlaySate = 3;
            PushClient.shared().reportState(3);
        }
        // The UI and the callback are notified even when nothing was paused.
        if (mIPlayerUi != null) {
            mIPlayerUi.onPlayChange(false);
        }
        if (mPlayerUiCallBack != null) {
            mPlayerUiCallBack.onPause();
        }
    }

    public void seek(int targetPostion) {
        if (mAbsVideoView != null) {
            mAbsVideoView.seekTo(targetPostion);
        }
    }

    private void autoPlayNextVideoForCompletion() {

    }

    private boolean checkIsNeedFinishForLocalVideo() {
        // Returns true only for a local video with a non-empty id, no next video, a landscape
        // Activity and a colleague present, after sending user_keyBack; the completion listener
        // then skips checkCanAutoPlay.
        PlayDataCenter dataCenter = getCurrentPlayData();
        if (dataCenter != null && dataCenter.getCurrentPlayVideoModel() != null && dataCenter.getCurrentPlayVideoModel().getVideoType() == VideoType.LocalVideo) {
            if (TextUtils.isEmpty(dataCenter.getCurrentPlayVideoModel().getVideoId())) {
                return false;
            }
            if (dataCenter.hasNextVideo()) {
                return false;
            }
            if (CommonTools.isLandscape(getActivity())) {
                if (mColleague != null) {
                    mColleague.sendEventMessage(EventMessageType.user_keyBack, null);
                    return true;
                }
            }
        }
        return false;
    }

    public void onUserTouch(int action) {
        // Touch restarts the 5000 ms auto-hide only when a hide was already pending. ACTION_UP
        // removes the pending hide without queuing a new one.
        if (mDelayWorkHandler.hasMessages(MSG_AUTO_HIDE_CONTROLLER_VIEW)) {
            mDelayWorkHandler.removeMessages(MSG_AUTO_HIDE_CONTROLLER_VIEW);
            if (action != MotionEvent.ACTION_UP) {
                mDelayWorkHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_CONTROLLER_VIEW, MSG_CONTROLLER_VIEW_TIME);
            }
        }
    }

    public void bindMediaCallback(ILabPlayer videoView) {
        // Attaches the listener objects created in init to the new player. videoView is
        // dereferenced at once, so it must not be null.
        mAbsVideoView = videoView;
        mAbsVideoView.setOnCompletionListener(mOnCompletionListener);
        mAbsVideoView.setOnPreparedListener(mOnPreparedListener);
        mAbsVideoView.setOnErrorListener(mOnErrorListener);
        mAbsVideoView.setOnVideoSizeChangedListener(mVideoSizeChangeListener);
        mAbsVideoView.setOnBufferingUpdateListener(mOnBufferListener);
        mAbsVideoView.setExtraCallback(mExtraCallBack);
        mAbsVideoView.setOnInfoListener(mOnInfoListener);
    }

    public void bindPlayerUi(IPlayerUi playeUI) {
        // The link goes both ways: the UI receives this manager. Passing null unbinds the UI and
        // turns all UI calls here into no-ops.
        mIPlayerUi = playeUI;
        if (mIPlayerUi != null) {
            mIPlayerUi.setPlayerUiLogicManager(this);
        }
    }

    /**
     * 设置播放地址后，尚未播放时开始计算播放超时
     */
    public void onSetVideoPath() {
        // Only a video that has not played yet starts the video-view timeout; after playback has
        // begun, setting a path does not restart it.
        if (mPlayLogicStatus.isHasPlay()) {
            return;
        } else {
            calculateVideoViewTimeout();
        }
    }

    private Activity getActivity() {
        return mActivity;
    }

    public PlayDataCenter getCurrentPlayData() {
        // Caches the first non-null provider result. If the colleague returns null, the lookup is
        // tried again on the next call.
        if (mCachePlayDataCenter == null && mColleague != null) {
            mCachePlayDataCenter = (PlayDataCenter) mColleague.getProvider(ProviderType.play_PlayData);
        }
        return mCachePlayDataCenter;
    }


    public void setPlayerUiCallBack(IPlayerUiCallBack callBack) {
        mPlayerUiCallBack = callBack;
    }

    /**
     * Set before the UI is told about a controller command, so it stays current even while no UI
     * is bound.
     */
    private boolean mControllerShowing;

    /** Whether the last controller command showed the controllers. */
    public boolean isControllerShowing() {
        return mControllerShowing;
    }

    protected void sendCommandForControllerView(boolean show) {
        // Hide requests are ignored until something has played. Otherwise the second argument is
        // true for a show, and the current playing state for a hide.
        if (!show && mPlayLogicStatus != null && !mPlayLogicStatus.isHasPlay()) {
            DebugLog.w(TAG, "ignore show controller view cmd");
            return;
        }
        sendCommandForControllerView(show, show ? true : isPlaying());
    }

    public void sendCommandForRefreshProgress(boolean start) {
        // The queued tick is always removed first, so at most one progress loop runs; with start
        // true, the first tick comes in 1000 ms.
        mDelayWorkHandler.removeMessages(MSG_REFRESH_PROGRESS);
        if (start) {
            mDelayWorkHandler.sendEmptyMessageDelayed(MSG_REFRESH_PROGRESS, MSG_REFRESH_PROGRESS_TIME);
        }
    }

    private void sendCommandForRefreshProgressOnPrepare() {
        // Same as starting the loop, except that the first tick after prepare comes in 500 ms
        // instead of 1000.
        mDelayWorkHandler.removeMessages(MSG_REFRESH_PROGRESS);
        mDelayWorkHandler.sendEmptyMessageDelayed(MSG_REFRESH_PROGRESS, 500);
    }

    private void sendCommandForControllerView(boolean show, boolean refreshProgressPerSecond) {
        // A show cancels any pending hide. On the hide path, a new auto-hide is queued only when
        // refreshProgressPerSecond is true.
        mDelayWorkHandler.removeMessages(MSG_AUTO_HIDE_CONTROLLER_VIEW);
        mControllerShowing = show;
        if (mIPlayerUi != null) {
            mIPlayerUi.sendCommandForControllerView(show);
        }
        if (!show) {
            if (refreshProgressPerSecond) {
                mDelayWorkHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_CONTROLLER_VIEW, MSG_CONTROLLER_VIEW_TIME);
            }
        }
    }

    public boolean isScreenLock() {
        return false;
    }

    public void onLifePause() {
        // The background flag makes a later onPrepared pause instead of play. A video that is
        // playing is paused with the restart flag set, so onLifeResume plays it again.
        mPlayLogicStatus.setInBackground(true);
        sendCommandForRefreshProgress(false);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "is playing on pause " + (mAbsVideoView != null && mAbsVideoView.isPlaying()));
        }
        if (mAbsVideoView != null && mAbsVideoView.isPlaying()) {
            //if player current in playing state
            mPlayLogicStatus.setNeedReStartPlayOnResume(true);
            pause();
        }
    }

    private boolean shouldWaitUserPresent() {
        // True while the keyguard restricts input. Resuming then waits for
        // checkShouldAutoPlayOnUserPresent instead of starting playback under the lock screen.
        KeyguardManager keyguardManager = (KeyguardManager) mActivity.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
    }

    public void onLifeResume() {
        mPlayLogicStatus.setInBackground(false);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "resume reStart = " + mPlayLogicStatus.isNeedReStartPlayOnResume() + "; reLoad = " + mPlayLogicStatus.isNeedReLoadVideoOnResume());
        }
        // The progress loop restarts first; it ends again on its first tick if nothing is playing.
        sendCommandForRefreshProgress(true);
        if (mPlayLogicStatus.isNeedReLoadVideoOnResume()) {//只有硬解情况下的播放阻断并恢复播放才需要这样处理
            showTip(TipLayerType.Loading, null, false);
        }
        PlayDataCenter playDataCenter = getCurrentPlayData();
        // A URL counts as expired only when its valid time is above 1000000000 and below the
        // synced server time, so a zero or small valid time never triggers a refetch.
        if (mPlayerUiCallBack != null
                && playDataCenter != null && playDataCenter.getCurrentPlayVideoModel() != null
                && playDataCenter.getCurrentPlayVideoModel().getVideoUrlValidTime() > 1000000000
                && playDataCenter.getCurrentPlayVideoModel().getVideoUrlValidTime() < TimeSync.getServerTime()) {
            //地址过期了
            boolean shouldRetry = mPlayerUiCallBack.isRetryPlay();
            String retryUrl = null;
            if (playDataCenter.getPlayResult() != null) {
                retryUrl = shouldRetry ? playDataCenter.getPlayResult().getBackupUriStr() : playDataCenter.getPlayResult().getUriStr();
            }
            // For an http or https URL the stored play result is dropped and the callback is asked
            // for a new URL. An empty or local URL falls through to resuming the current player.
            if (!TextUtils.isEmpty(retryUrl)
                    && (retryUrl.startsWith("http") || retryUrl.startsWith("https"))) {
                //网络地址已过期，需要重新获取
                playDataCenter.setPlayResult(null);
                mPlayerUiCallBack.onPlayUrlTimeout();
            } else if (mAbsVideoView != null) {
                // Any of the four pause reasons leads to a resume. Under the keyguard, the
                // user-present flag is set instead and checkShouldAutoPlayOnUserPresent plays
                // later.
                if (mPlayLogicStatus.isNeedReStartPlayOnResume() ||
                        mPlayLogicStatus.isPauseForBackground() ||
                        mPlayLogicStatus.isPauseForPhone() ||
                        mPlayLogicStatus.isPauseForUserPresent()) {
                    if (shouldWaitUserPresent()) {

                        mPlayLogicStatus.setPauseForUserPresent(true);
                        if (DebugLog.isDebug()) {
                            DebugLog.d(TAG, "not resume play because present a");
                        }
                    } else {
                        mPlayLogicStatus.setPauseForUserPresent(false);
                        play();
                    }
                }
            }
        } else {
            // Same resume rule as the expired-URL path, used when the URL is still valid or no
            // expiry applies.
            if (mPlayLogicStatus.isNeedReStartPlayOnResume() ||
                    mPlayLogicStatus.isPauseForBackground() ||
                    mPlayLogicStatus.isPauseForPhone() ||
                    mPlayLogicStatus.isPauseForUserPresent()) {
                if (mAbsVideoView != null) {
                    if (shouldWaitUserPresent()) {

                        mPlayLogicStatus.setPauseForUserPresent(true);
                        if (DebugLog.isDebug()) {
                            DebugLog.d(TAG, "not resume play because present b");
                        }
                    } else {
                        mPlayLogicStatus.setPauseForUserPresent(false);
                        play();
                    }

                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.w(TAG, "should re play ? >>>> " + (mAbsVideoView == null));
                    }
                }
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "should re play ? >>>> " + (mAbsVideoView == null));
                }
            }
        }
        // The one-shot resume flags are cleared on every path. pauseForUserPresent is not cleared
        // here, so an unlock after a deferred resume can still play.
        mPlayLogicStatus.setNeedReLoadVideoOnResume(false);
        mPlayLogicStatus.setNeedReStartPlayOnResume(false);
        mPlayLogicStatus.setPauseForBackground(false);
        mPlayLogicStatus.setPauseForPhone(false);

    }

    public void onLifeStop() {
        // Decode type 1 marks the video for reload on resume, which makes onLifeResume show the
        // loading tip. A pending retry is cancelled so it does not run while stopped.
        if (mAbsVideoView != null && mAbsVideoView.getDecodeType() == 1) {
            mPlayLogicStatus.setNeedReLoadVideoOnResume(true);
        }
        if (mDelayWorkHandler.hasMessages(MSG_DO_RETRY_PLAY)) {
            mDelayWorkHandler.removeMessages(MSG_DO_RETRY_PLAY);
        }
    }

    public void onStopPlay() {

        if (isNeedIgnoreOperationForRemotePlay) {
            //投送状态下 忽略生命周期非正常的方法调用下造成的播放停止
            if (DebugLog.isDebug()) {
                DebugLog.w("remotePlay", "ignore onStopPlay");
            }
            return;
        }
        // Outside the remote-play case, this is the same teardown that completion and preview end
        // use.
        onEndPlay();
    }

    public boolean onUserClickReLoadVideo() {
        // Copies the global cellular permission into the status and clears stop-for-network.
        // Returns true after resuming when the video was paused for network or the player is in
        // playback state; otherwise nothing starts and false is returned.
        mPlayLogicStatus.setUserAllowedPlayOnCellularNetwork(Logic.isUseAllowedPlayOnCellularNetwork);
        mPlayLogicStatus.setStopForNetwork(false);
        if (mPlayLogicStatus.isPauseForNetwork() || (mAbsVideoView != null && mAbsVideoView.isInPlaybackState())) {
            mPlayLogicStatus.setPauseForNetwork(false);
            play();
            return true;
        }
        return false;
    }

    public boolean onNetworkChange() {
        // Before anything has played, styles other than OseaFriendsFeed and OseaFriends only
        // refresh a network tip that is already showing; this branch always returns true.
        if (!mPlayLogicStatus.isHasPlay() && mPlayStyle != PlayStyle.OseaFriendsFeed && mPlayStyle != PlayStyle.OseaFriends) {
            DebugLog.w(TAG, "ignore network change, because not play");
            if (isNetTipShowing()) {
                justDisplayNetStatusTip(false);
                return true;
            }
            return true;
        }
        // When the network allows play and the player is in playback state, the tip is hidden and
        // the video resumes if it had been paused for network.
        if (checkNetworkAllowPlay(3, false, false)) {
            if (mAbsVideoView != null && mAbsVideoView.isInPlaybackState()) {
                //hide network tip
                showTip(TipLayerType.Hide, null, false);
                if (mPlayLogicStatus.isPauseForNetwork()) {
                    mPlayLogicStatus.setPauseForNetwork(false);
                    play();
                }
            } else {
                if (mPlayLogicStatus.isStopForNetwork()) {
                    mPlayLogicStatus.setStopForNetwork(false);
                }
                // This is the only path that returns false: an OseaFriendsFeed or OseaFriends
                // video that has neither played nor started preparing, on a network that now
                // allows play.
                if (!mPlayLogicStatus.isHasPlay() && !mPlayLogicStatus.isPreparePlay() && (mPlayStyle == PlayStyle.OseaFriendsFeed || mPlayStyle == PlayStyle.OseaFriends)) {
                    //如果数据可用 启动到播放
                    if (DebugLog.isDebug()) {
                        DebugLog.w(TAG, "auto play by network change");
                    }
                    return false;
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.w(TAG, "ignore network change, user action play is going on");
                    }
                    // A video that has played with cellular allowed keeps its current state;
                    // otherwise the tip for the current network is shown.
                    if (mPlayLogicStatus.isHasPlay() && mPlayLogicStatus.isUserAllowedPlayOnCellularNetwork()) {
                        DebugLog.w(TAG, "ignore network change, this maybe is system video view wait for resume");
                        return true;
                    }

                    justDisplayNetStatusTip(false);
                }

            }
        } else {
            // On a refused network, a playing video is paused with the network flag so a later
            // change can resume it. A video still preparing is marked stopped and the callback is
            // asked to stop loading. With nothing started, a tip is shown only when a video model
            // exists.
            if (mPlayLogicStatus.isHasPlay()) {
                if (mAbsVideoView != null && mAbsVideoView.isPlaying()) {
                    mPlayLogicStatus.setPauseForNetwork(true);
                    pause();
                }
            } else if (mPlayLogicStatus.isPreparePlay()) {
                mPlayLogicStatus.setStopForNetwork(true);
                if (mPlayerUiCallBack != null) {
                    mPlayerUiCallBack.requestStopLoadVideo4Network();
                }
            } else {
                if (getCurrentPlayData() != null && getCurrentPlayData().getCurrentPlayVideoModel() != null) {
                    justDisplayNetStatusTip(false);
                } else {
                    DebugLog.w(TAG, "ignore network change");
                }
            }
        }
        return true;
    }

    public void setNeedIgnoreOperationForRemotePlay(boolean needIgnoreOperationForRemotePlay) {
        if (DebugLog.isDebug()) {
            DebugLog.w("remotePlay", "needIgnoreOperationForRemotePlay = " + needIgnoreOperationForRemotePlay);
        }
        isNeedIgnoreOperationForRemotePlay = needIgnoreOperationForRemotePlay;
    }

    private void onEndPlay() {
        // Shared teardown for completion, onStopPlay and preview end. It cancels handler work,
        // releases keep-screen-on except in Float style, stops and drops the player, then reports
        // the session.
        mDelayWorkHandler.removeMessages(MSG_ON_PREPARE_UPDATE_UI);
        removeVideoViewTimeout();
        removeAutoPlay();
        sendCommandForRefreshProgress(false);
        if (mPlayStyle != PlayStyle.Float) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (mIPlayerUi != null) {
            mIPlayerUi.onEndPlay();
        }
        // The URL type and decode type are read while the player is still bound, because both are
        // needed for the finish statistics after it is released.
        int playUrlType = getPlayUrlType();
        int decodeType = -1;
        if (mAbsVideoView != null) {
            View videoView = mAbsVideoView.getVideoView();
            // Removes every child of the video view's parent, not only the video view, before
            // stopping playback.
            if (videoView != null && videoView.getParent() != null) {
                ((ViewGroup) (videoView.getParent())).removeAllViews();
            }
            decodeType = mAbsVideoView.getDecodeType();
            mAbsVideoView.stopPlayback(true);
            mAbsVideoView = null;
        }

        if (DebugLog.isDebug()) {
            DebugLog.w("remotePlay", "mPlayLogicStatus.isHasPlay() = " + mPlayLogicStatus.isHasPlay() + ", mPlayLogicStatus.isPreparePlay() = " + mPlayLogicStatus.isPreparePlay());
        }
        int fromCahce = 0;
        // A session that played or was preparing sets the global play state to -1 and reports 1 or
        // 2 depending on whether the app is in the foreground.
        if (mPlayLogicStatus.isHasPlay() || mPlayLogicStatus.isPreparePlay()) {
            fromCahce = getWatchType();
            Global.sGlobalPlaySate = -1;
            PushClient.shared().reportState(SystemUtils.isAppOnForeground(Global.getGlobalContext()) ? 1 : 2);
        }
        if (mPlayLogicStatus.isPretendFromRemote()) {
            ShareVideoLogicManager.getInstance().resetOnEndPlay();
        }
        if (mPlayLogicStatus.isHasPlay()) {
            PlayDataCenter playDataCenter = getCurrentPlayData();
            StatisticsCollectorForPlayer.getInstance().onPlayPause(mCacheVideoModelForStatistics != null ? mCacheVideoModelForStatistics : playDataCenter.getCurrentPlayVideoModel(), mPlayLogicStatus, mPageDef, hasReplayCount);
            VideoModel videoModel = (mCacheVideoModelForStatistics != null ? mCacheVideoModelForStatistics : playDataCenter.getCurrentPlayVideoModel());
            // Saves the buffer checker's progress for the video id, so a later first prepare of
            // the same video can seek back to it.
            PlayerExtrasBusiness.saveRecordLastPlayTime(videoModel.getVideoId(), mBufferChecker.getProgress());
            String playUrl = null;
            boolean shouldRetry = mPlayerUiCallBack != null && mPlayerUiCallBack.isRetryPlay();

            if (playDataCenter.getPlayResult() != null) {
                playUrl = shouldRetry ? playDataCenter.getPlayResult().getBackupUriStr() : playDataCenter.getPlayResult().getUriStr();
                // When the retry flag is set but the backup URL is empty, the primary URL is
                // reported instead.
                if (TextUtils.isEmpty(playUrl)) {
                    playUrl = playDataCenter.getPlayResult().getUriStr();
                }
            }
            // The pre-cache provider hears of an error only when pre-cache is allowed, the source
            // was a network URL (type 0) and the error listener had marked a pre-cache attempt.
            boolean allowPreCache = PlayerExtrasBusiness.allowPreCache() == 1;
            boolean isPlayNetSource = playUrlType == 0;
            if (allowPreCache && isPlayNetSource && StatisticsCollectorForPlayer.getInstance().getHasTryPreCache()) {
                IPreCacheProvider provider = (IPreCacheProvider) ComponentManager.getInstance().getProvider("component.osea.preCache");
                if (provider != null) {
                    provider.onPlayError();
                }
            }
            if (DebugLog.isDebug()) {
                DebugLog.w("remotePlay", "第几次重试 ： " + shouldRetry + "， 第几次重复播放 ： " + hasReplayCount);
            }
            StatisticsCollectorForPlayer.getInstance().
                    onPlayFinish(
                            mCacheVideoModelForStatistics != null ? mCacheVideoModelForStatistics : playDataCenter.getCurrentPlayVideoModel(),
                            true,
                            mBufferChecker.getProgress(), mBufferChecker.getDuration(),
                            mPlayLogicStatus.getPlayErrorCode(), shouldRetry ? 1 : 0,
                            playUrl, fromCahce, decodeType, hasReplayCount, mPageDef, playUrlType);
            Logic.isUserAllowedCurrentPlayOnCellular = false;
        } else if (mPlayLogicStatus.isPreparePlay()) {
            PlayDataCenter playDataCenter = getCurrentPlayData();
            String playUrl = null;
            boolean shouldRetry = mPlayerUiCallBack != null && mPlayerUiCallBack.isRetryPlay();
            if (shouldRetry) {
                if (playDataCenter.getPlayResult() != null) {
                    playUrl = playDataCenter.getPlayResult().getBackupUriStr();
                }
            } else {
                if (playDataCenter.getPlayResult() != null) {
                    playUrl = playDataCenter.getPlayResult().getUriStr();
                }
            }
            // A session that only prepared reports no progress and no duration. When no error code
            // was recorded (0), the fixed code -456 is sent instead.
            StatisticsCollectorForPlayer.getInstance().onPlayFinish(
                    mCacheVideoModelForStatistics != null ? mCacheVideoModelForStatistics : playDataCenter.getCurrentPlayVideoModel(),
                    false,
                    0, 0,
                    mPlayLogicStatus.getPlayErrorCode() == 0 ? -456 : mPlayLogicStatus.getPlayErrorCode(), shouldRetry ? 1 : 0,
                    playUrl, fromCahce, decodeType, hasReplayCount, mPageDef, playUrlType);
            Logic.isUserAllowedCurrentPlayOnCellular = false;
        }
        // The status reset comes last, after every statistic above has read its flags and error
        // code.
        mCacheVideoModelForStatistics = null;
        mPlayLogicStatus.onEndPlay();
    }

    public boolean isNetTipShowing() {
        return mIPlayerUi != null && mIPlayerUi.isNetTipShowing();
    }

    private void justDisplayNetStatusTip(boolean preShow) {
        // Picks the tip for the current network: no connection, Wi-Fi, or the stop-for-network tip
        // for any other state.
        NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(Global.getGlobalContext());
        if (networkStatus == NetworkStatus.OFF) {
            showTip(TipLayerType.NetNone, null, preShow);
        } else if (networkStatus == NetworkStatus.WIFI) {
            showTip(TipLayerType.NetWifi, null, preShow);
        } else {
            showTip(TipLayerType.StopLoad4NetWork, null, preShow);
        }
    }

    public void dealWithNetNotAllowPlay(boolean preShow) {
        // Unlike justDisplayNetStatusTip, the cellular case shows a tip only when cellular play is
        // not allowed globally and PlayerModuleNativeImpl reports no cache; otherwise nothing is
        // shown.
        NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(Global.getGlobalContext());
        if (networkStatus == NetworkStatus.OFF) {
            showTip(TipLayerType.NetNone, null, preShow);
        } else if (networkStatus == NetworkStatus.WIFI) {
            showTip(TipLayerType.NetWifi, null, preShow);
        } else if (!Logic.isUseAllowedPlayOnCellularNetwork && !PlayerModuleNativeImpl.haveCache()) {
            showTip(TipLayerType.StopLoad4NetWork, null, preShow);
        }
    }

    public void phone(boolean offHook) {
        // Off-hook pauses only a playing video and marks it, so hang-up resumes only a video that
        // the call paused.
        if (offHook && mAbsVideoView != null && mAbsVideoView.isPlaying()) {
            mPlayLogicStatus.setPauseForPhone(true);
            pause();
        } else if (!offHook && mPlayLogicStatus.isPauseForPhone()) {
            mPlayLogicStatus.setPauseForPhone(false);
            play();
        }
    }

    public void checkShouldAutoPlayOnUserPresent() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "user present >> " + (mPlayLogicStatus != null && mPlayLogicStatus.isPauseForUserPresent()));
        }
        // Plays only if onLifeResume had deferred a resume because of the keyguard, and clears
        // that mark first.
        if (mPlayLogicStatus != null && mPlayLogicStatus.isPauseForUserPresent()) {
            mPlayLogicStatus.setPauseForUserPresent(false);
            play();
        }
    }

    /**
     * 播放完成回调
     */
    private class MyOnCompletionListener implements IMediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // The session is ended first, so statistics and the status reset before the callback
            // hears of completion. The local-video check then decides whether to send a back event
            // or call checkCanAutoPlay.
            onEndPlay();
            if (mPlayerUiCallBack != null) {
                mPlayerUiCallBack.onPlayComplete();
            }
            if (!checkIsNeedFinishForLocalVideo()) {
                checkCanAutoPlay(true);
            }
        }
    }

    private void checkCanAutoPlay(boolean reachEnd) {
    }

    private class MyOnErrorListener implements IMediaPlayer.OnErrorListener {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "error what = " + what + "; extra =" + extra);
            }

            // An error is ignored once the status says one was handled, or while no UI is bound;
            // returning true in both cases marks it as consumed.
            if (mPlayLogicStatus.isHasHandleOnMediaError() || mIPlayerUi == null) {

                DebugLog.w(TAG, "should ignore error msg");
                return true;
            }

            //记录错误， 延迟进行重试
            mPlayLogicStatus.setPlayErrorCode(what == 0 ? -459 : what);
            // When native pre-cache is off, an error before first play on a pre-cache URL (type 2)
            // marks that pre-cache was tried; onEndPlay later reports that mark to the pre-cache
            // provider.
            if (!PlayerCoreLibApp.useNativePreCache()) {
                if (getPlayUrlType() == 2) {
                    //预加载机制播放的视频才去检测
                    if (!mPlayLogicStatus.isHasPlay()) {
                        StatisticsCollectorForPlayer.getInstance().setHasTryPreCache();
                    }
                }

            }
            // The pending loop loading tip is removed so it cannot appear after the error.
            mDelayWorkHandler.removeMessages(MSG_SHOW_LOADING_FOR_LOOPING);
            if (!mDelayWorkHandler.hasMessages(MSG_DO_RETRY_PLAY)) {
                mDelayWorkHandler.sendEmptyMessageDelayed(MSG_DO_RETRY_PLAY, TIME_DO_RETRY_PLAY);//只延迟判断一次，
            }
            return true;

        }
    }

    public void pretendOnPrepareForRemoveVideoView() {
        // Posts a fake prepare with a null player onto the handler queue, so it runs after the
        // current call returns. With mp null, the saved last-play position is not looked up, and
        // the remote mark makes onPrepared queue the delayed show-content message.
        mDelayWorkHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPlayLogicStatus.setPretendFromRemote(true);
                mOnPreparedListener.onPrepared(null);
            }
        }, 0);
    }


    public void pretendClosePlay() {
        // Drops the player reference without stopping it, so later calls behave as if no player
        // were bound.
        mAbsVideoView = null;
    }

    private class MyOnBufferListener implements IMediaPlayer.OnBufferingUpdateListener {

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            // Only the UI receives the buffering percent; statistics and the callback do not.
            if (mIPlayerUi != null) {
                mIPlayerUi.onBufferingUpdate(percent);
            }
        }
    }

    private class MyOnInfoListener implements IMediaPlayer.OnInfoListener {


        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {


            if (what == 22201) {
                //上一个次循环结束 开始新的一次循环准备
                //延迟展示loading界面,不满1s直接播放
                if (extra == 2 && mDelayWorkHandler != null) {
                    mDelayWorkHandler.sendEmptyMessageDelayed(MSG_SHOW_LOADING_FOR_LOOPING, TIME_SHOW_LOADING_FROM_LOOPING);
                }

                // Closes the statistics of the loop that just ended. The player's duration is used
                // as both progress and duration, and the buffer checker's duration is used when no
                // player is bound.
                PlayDataCenter dataCenter = getCurrentPlayData();
                if (dataCenter != null) {
                    int playUrlType = getPlayUrlType();
                    int decodeType = -1;
                    int duration = -1;

                    if (mAbsVideoView != null) {
                        decodeType = mAbsVideoView.getDecodeType();
                        duration = mAbsVideoView.getDuration();
                    }

                    duration = -1 == duration ? mBufferChecker.getDuration() : duration;
                    //统计上一次播放完成
                    StatisticsCollectorForPlayer.getInstance().
                            onPlayPause(mCacheVideoModelForStatistics != null ? mCacheVideoModelForStatistics : getCurrentPlayData().getCurrentPlayVideoModel(),
                                    mPlayLogicStatus, mPageDef, hasReplayCount);
                    boolean shouldRetry = mPlayerUiCallBack != null && mPlayerUiCallBack.isRetryPlay();
                    String playUrl = null;
                    if (dataCenter.getPlayResult() != null) {
                        // Unlike onEndPlay, a session without the retry flag passes null here and
                        // then takes the primary URL through the empty check.
                        playUrl = shouldRetry ? dataCenter.getPlayResult().getBackupUriStr() : null;
                        if (TextUtils.isEmpty(playUrl)) {
                            playUrl = dataCenter.getPlayResult().getUriStr();
                        }
                    }
                    StatisticsCollectorForPlayer.getInstance().
                            onPlayFinish(
                                    dataCenter.getCurrentPlayVideoModel(),
                                    true,
                                    duration, duration,
                                    mPlayLogicStatus.getPlayErrorCode(), shouldRetry ? 1 : 0,
                                    playUrl, getWatchType(), decodeType, hasReplayCount, mPageDef, playUrlType);
                    // The status is ended and reinitialised in place, so the next loop counts as a
                    // new play without rebinding the player.
                    mPlayLogicStatus.onEndPlay();
                    mPlayLogicStatus.onInitToPlay();

                    if (mPlayerUiCallBack != null) {
                        mPlayerUiCallBack.resetRetryFlag();
                    }
                    if (mColleague != null) {
                        EventMessageParams params = new EventMessageParams();
                        // The event carries the loop count including this restart, computed before
                        // hasReplayCount is incremented below.
                        params.setIntArg1(hasReplayCount + 1);
                        mColleague.sendEventMessage(EventMessageType.player_recycle_play, params);
                    }

                    // With extra 2, the next loop is treated as loading again (start and set-path
                    // statistics); otherwise it is marked as already playing and its play start is
                    // recorded at once.
                    if (extra == 2) {
                        StatisticsCollectorForPlayer.getInstance().
                                onStartPlay();
                        StatisticsCollectorForPlayer.getInstance().onSetVideoPathToVideoView();
                    } else {
                        //开始下一次播放
                        mPlayLogicStatus.setHasPlay(true);
                        mPlayLogicStatus.setPreparePlay(false);
                        StatisticsCollectorForPlayer.getInstance().
                                onPlayStart(mCacheVideoModelForStatistics != null ? mCacheVideoModelForStatistics : getCurrentPlayData().getCurrentPlayVideoModel());
                    }
                    Statistics.onEventDeliverForAll("zdcfbf");
                }
                hasReplayCount++;
            } else if (what == 22202) {
                mPlayLogicStatus.setPlayErrorCode(extra == 0 ? -459 : extra);
            } else if (what == 3) {
                //add for remote, when play the remote war on close, will toggle play, should not update ui
                if (mAbsVideoView != null && !mPlayLogicStatus.isPretendFromRemote()) {
                    //渲染第一帧 才通知给上层开始播放
                    onShowVideoContent();
                }
            } else if (what == 4) {
                // Infos 4 to 8 pass extra to the matching MEDIA_INFO setters of the statistics
                // collector.
                StatisticsCollectorForPlayer.getInstance().setMEDIA_INFO_DNS_RESOLV(extra);
            } else if (what == 5) {
                StatisticsCollectorForPlayer.getInstance().setMEDIA_INFO_SOCKET_CONNECT(extra);
            } else if (what == 6) {
                StatisticsCollectorForPlayer.getInstance().setMEDIA_INFO_SOCKET_READ_FIRST_PACKET(extra);
            } else if (what == 7) {
                StatisticsCollectorForPlayer.getInstance().setMEDIA_INFO_STREAM_READ_FIRST_PACKET(extra);
            } else if (what == 8) {
                StatisticsCollectorForPlayer.getInstance().setMEDIA_INFO_DECODE_FIRST_FRAME(extra);
            }
            return true;
        }
    }

    private class MyOnPrepareListener implements IMediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            PlayDataCenter dataCenter = getCurrentPlayData();
            // A prepare without a player, buffer checker, UI, data center or video model is
            // dropped. This also stops a late prepare that arrives after onEndPlay from starting
            // anything.
            if (mAbsVideoView == null || mBufferChecker == null || mIPlayerUi == null || dataCenter == null || dataCenter.getCurrentPlayVideoModel() == null) {
                DebugLog.w(TAG, "ignore on prepared message");
                return;
            }
            removeVideoViewTimeout();
            StatisticsCollectorForPlayer.getInstance().onPlaySuccess();

            // hasPlay is read before the flag is set, so it separates a re-prepare of a video that
            // already played from the first prepare.
            boolean hasPlay = mPlayLogicStatus.isHasPlay();
            mPlayLogicStatus.setHasPlay(true);
            mPlayLogicStatus.setPreparePlay(false);
            setVideoSize(CommonTools.isLandscape(getActivity()));
            int duration = mAbsVideoView.getDuration();
            mBufferChecker.setDuration(duration);
            // Prepared while in the background: the video is marked paused for background so
            // onLifeResume plays it, and no controllers or progress start.
            if (mPlayLogicStatus.isInBackground()) {
                mPlayLogicStatus.setPauseForBackground(true);
                pause();
            } else {
                // A re-prepare on a network that no longer allows play records
                // isHomeBackReOnPrepare instead of playing. Progress and controllers start in both
                // branches.
                if (hasPlay && !checkNetworkAllowPlay(2, false, false)) {
                    PlayerModuleFacade.isHomeBackReOnPrepare = true;
                } else {
                    PlayerModuleFacade.isHomeBackReOnPrepare = false;
                    play();
                }
                sendCommandForRefreshProgressOnPrepare();
                sendCommandForControllerView(true);
            }
            // First prepare only. The resume position is the larger of the saved last-play time
            // and the model's history time, applied only to visible media. Example: saved 30000,
            // history 12000 and duration 100000 seek to 30000; with duration 33000 the limit is
            // 28000 and no seek happens.
            if (!hasPlay) {
                String videoId = dataCenter.getCurrentPlayVideoModel().getVideoId();
                int curProgress = mp != null ? PlayerExtrasBusiness.getRecordLastPlayTime(videoId) : 0;
                curProgress = Math.max(curProgress, dataCenter.getCurrentPlayVideoModel().getHistoryPlayTime());
                if ((dataCenter.getCurrentPlayVideoModel() != null && dataCenter.getCurrentPlayVideoModel().getOseaMediaItem() != null)
                        && dataCenter.getCurrentPlayVideoModel().getOseaMediaItem().isMediaVisible()) {
                    if (curProgress > 0 && curProgress < mAbsVideoView.getDuration() - 5000) {
                        seek(curProgress);
                    }
                }
            }
            // An empty duration text on the model is filled from the player's duration.
            if (TextUtils.isEmpty(dataCenter.getCurrentPlayVideoModel().getDuration())) {
                dataCenter.getCurrentPlayVideoModel().setDuration(CommonTools.StringForTime(mAbsVideoView.getDuration()));
            }

            // For a remote pretend, decode type 1 below Android 4.2, or another decode type with a
            // loaded library version below 10090, show-content is forced after 100 ms instead of
            // waiting for info 3.
            if (mPlayLogicStatus.isPretendFromRemote()
                    || ((mAbsVideoView.getDecodeType() == 1) && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                    || ((mAbsVideoView.getDecodeType() != 1) && ExtraCooperationForPlayer.getInstance().getCurrentLoadSoVersion("ijk") < 10090)) {
                mDelayWorkHandler.sendEmptyMessageDelayed(MSG_ON_PREPARE_UPDATE_UI, MSG_ON_PREPARE_UPDATE_UI_TIME);
            }
        }
    }

    public void notifyUpdateVideoDisplaySize(int currentVideoWidth, int currentVideoHeight) {
        if (mAbsVideoView != null) {
            // Passes false as the last setVideoViewSize argument, while setVideoSize passes true.
            mAbsVideoView.setVideoViewSize(currentVideoWidth, currentVideoHeight, false);
        }

    }

    private void onShowVideoContent() {
        // Tells the UI first and then the callback. It is reached from info 3 or from the delayed
        // prepare message.
        if (mIPlayerUi != null) {
            mIPlayerUi.onPrepared();
        }
        if (mPlayerUiCallBack != null) {
            mPlayerUiCallBack.onPrepare();
        }
    }

    private void removeAutoPlay() {
        mDelayWorkHandler.removeMessages(MSG_AUTO_PLAY_NEXT);
    }

    public void setMediator(IMediator mediator) {
        // Each call creates a new colleague. The cached data center from an earlier mediator is
        // kept.
        mColleague = new PlayerUILogicManagerColleague(mediator);
    }


    private void onVideoViewTimeout() {
        //设置 VIDEO 超时的错误码
        StatisticsCollectorForPlayer.getInstance().setExtraError(-458);
        // Sent after the extra error is set, so the report carries -458 instead of the status
        // error code.
        sendStatisticForPlayError();
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "playerControlLogic", "receive timeout message");
        }
        if (mPlayerUiCallBack != null) {
            mPlayerUiCallBack.onVideoViewTimeout();
        }
    }

    private void removeVideoViewTimeout() {
        // Also removes the loop loading message, so prepare, a new init and teardown all cancel
        // that tip.
        mDelayWorkHandler.removeMessages(MSG_VIDEO_VIEW_TIME_OUT);
        mDelayWorkHandler.removeMessages(MSG_SHOW_LOADING_FOR_LOOPING);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "playerControlLogic", "remove timeout message");
        }
    }

    private class PlayerUILogicManagerColleague extends AbsColleague {

        public PlayerUILogicManagerColleague(IMediator self) {
            super(self);
        }

        @Override
        protected Object offerProvider(ProviderType providerType) {
            // Only play_videoView is supplied, and it is the current player, which may be null;
            // other provider types get null.
            if (ProviderType.play_videoView == providerType) {
                return getAbsVideoView();
            }
            return null;
        }

        @Override
        protected void onReceiveEventMessage(EventMessageType messageType, EventMessageParams paramsOfMessage) {
            switch (messageType) {
                case user_playNewVideoFromOnNewIntent: {
                    //新开了一个播放实例,ui也会重新再onCreate 初始化状态,库层也需要同步初始化状态
                    PlayDataCenter provider = getCurrentPlayData();
                    if (provider != null) {
                        // The old model is kept so that statistics for the ending session still
                        // refer to it after the data center resets.
                        mCacheVideoModelForStatistics = provider.getCurrentPlayVideoModel();
                        provider.resetForNewIntent();
                    }
                    break;
                }


                case user_changePlayerViewStatus: {
                    break;
                }
                case auto_play_next_condition_change: {

                    if (mPlayLogicStatus.isShowingAutoPlayNext() && !mPlayLogicStatus.isHasStopAutoPlayNextBecauseUserAction()) {
                        //当前正在展示 自动播放下个视频控制面板并且满足播放下一个视频的条件  才执行阻止自动播放下一个视频的方法
                        mPlayLogicStatus.setHasStopAutoPlayNextBecauseUserAction(true);
                        // paramsOfMessage must be non-null here. A true first argument queues
                        // auto-play of the next video in 10000 ms; false cancels it.
                        if (paramsOfMessage.isBooleanArg1()) {
                            mDelayWorkHandler.sendEmptyMessageDelayed(MSG_AUTO_PLAY_NEXT, TIME_AUTO_PLAY_NEXT);
                        } else {
                            removeAutoPlay();
                        }
                    }
                    break;
                }
                case data_onVideoDataUpdate:
                    // Video data changed, so the preview limit is read again from the updated
                    // media item.
                    updateVideoPreviewTime();
                    break;
            }
        }
    }

    public void onLifeDestroy() {
        // All handler work is removed first, so no queued message runs during teardown. mColleague
        // is used without a check, so setMediator must have been called before this.
        mDelayWorkHandler.removeCallbacksAndMessages(null);
        mColleague.onDestroy();
        mOnCompletionListener = null;
        mOnBufferListener = null;

        mOnErrorListener = null;
        mOnPreparedListener = null;

        mAbsVideoView = null;
        mBufferChecker = null;
        mIPlayerUi = null;
        mColleague = null;
        mPlayerUiCallBack = null;
        extrasDeliverLogicHelper = null;

        mExtraCallBack = null;
    }

    private class ExtraCallBackImpl implements ExtraCallBack {

        @Override
        public void onEvent(int what, int extra, int extraTwo, Object object) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "what = " + what + "; arg1 = " + extra + "; arg2 = " + extraTwo + "; obj = " + object);

            }
            // Stores details of extra player events in the statistics collector; codes not listed
            // are only logged.
            switch (what) {
                case 1029:
                    StatisticsCollectorForPlayer.getInstance().setRedirectUrl(String.valueOf(object));
                    break;
                case 1022: {
                    StatisticsCollectorForPlayer.getInstance().setServerIp(String.valueOf(object));
                    break;
                }
                // Codes 1023, 1024, 1025 and 1031 append what:extra:extraTwo to the error details,
                // and 1023 also stores extraTwo as the HTTP code. Example: 1024 with extra 5 and
                // extraTwo 7 appends 1024:5:7.
                case 1023:
                case 1024:
                case 1025:
                case 1031:
                    if (what == 1023) {
                        StatisticsCollectorForPlayer.getInstance().setHttpCode(extraTwo);
                    }
                    StatisticsCollectorForPlayer.getInstance().appendExtraErrorMoreInfo(what + ":" + extra + ":" + extraTwo);
                    //只需要保存第一次错误的就可以了
                    if (StatisticsCollectorForPlayer.getInstance().getExtraError() == 0) {
                        StatisticsCollectorForPlayer.getInstance().setExtraError(what);
                    }
                    break;
                case 1030:
                    StatisticsCollectorForPlayer.getInstance().setPreCache(extra);
                    break;
            }
        }

        @Override
        public void onPlayStatusChange(int status) {
        }

        /**
         * 播放器层在需要查询是否有本地已经下载的相同视频的时候 会回调这个方法
         *
         * @return 本地视频路径，没有可用的本地视频时返回 null
         */
        @Override
        public String queryLocalPath() {
            //拿到当前的 videoModel 实例 查询本地数据库是否有下载的视频
            PlayDataCenter playDataCenter = getCurrentPlayData();
            if (playDataCenter != null) {
                VideoModel videoModel = playDataCenter.getCurrentPlayVideoModel();
                if (videoModel == null || TextUtils.isEmpty(videoModel.getVideoId())) {
                    return null;
                }
                // The first entry of the download path array is taken as the local file and also
                // stored on the model, so later reads of the model see the local path.
                String[] downloadingPath = DownloadContext.getShortDownLoadPathById(videoModel.getVideoId());
                if (downloadingPath != null && downloadingPath.length >= 1 && !TextUtils.isEmpty(downloadingPath[0])) {
                    String localPath = downloadingPath[0];
                    videoModel.setLocalVideoPath(localPath);
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "query and set videoModel.setLocalVideoPath");
                    }
                    return localPath;
                }
            }

            return null;
        }
    }
}
