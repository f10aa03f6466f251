/*
 * Drives native video playback for one player area: initView builds a PlayerController, a
 * PlayerUiLogicManager and an IPlayerUi, and event messages, numeric commands and lifecycle calls
 * then become stop, init and play sequences on them. Playback starts in executePlay, which settles
 * the video model, the retry state, network permission and a possibly cached video view before it
 * hands a model to doPlayLogic or a URI to changeMediaPlayer. Results come back through
 * MyPlayLogicListener, which attaches the video view and stores the play result. configBean passes
 * UI-logic events such as errors, timeouts and progress on to retries, tips and the cooperation
 * object. Three static fields let a playing view move from one instance to another:
 * remoteTransferVideoView fills them and executePlay consumes and clears them.
 */
package com.fentafen.player.lab.primaryplayer;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.volley.toolbox.TimeSync;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.Logic;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.VideoType;
import com.fentafen.commonbusiness.ui.PromptTools;
import com.fentafen.download.DownloadContext;
import com.fentafen.player.PlayerCoreLibApp;
import com.fentafen.player.R;
import com.fentafen.player.impl.ILabPlayer;
import com.fentafen.player.lab.facade.ShareVideoLogicManager;
import com.fentafen.player.lab.fragment.FriendsPlayerUiNativeImpl;
import com.fentafen.player.lab.fragment.IPlayerUi;
import com.fentafen.player.lab.fragment.PlayerUiLogicManager;
import com.fentafen.player.lab.fragment.PlayerUiNativeSimpleImpl;
import com.fentafen.player.lab.player.PlayerController;
import com.fentafen.player.lab.player.Result;
import com.fentafen.player.lab.simpleplayer.DecodeType;
import com.fentafen.player.lab.simpleplayer.PlayDataCenter;
import com.fentafen.player.ui.AbsUiPlayerTipLayer;
import com.fentafen.player.v1.deliver.StatisticsCollectorForPlayer;
import com.fentafen.player.v1.logic.BufferProgressTriger;
import com.fentafen.player.v1.logic.PlayLogicStatus;
import com.fentafen.player.v1.player.design.EventMessageParams;
import com.fentafen.player.v1.player.design.EventMessageType;
import com.fentafen.player.v1.player.design.ProviderType;
import com.fentafen.push.util.PushClient;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Most methods null-check the controller and the UI logic manager, which exist only between
 * initView and onLifeCycleDestroy; executePlay returns early outside that window.
 */
public class PlayerModuleNativeImpl extends AbsPlayerModule {

    private static final String TAG = "PlayerModuleNativeImpl";

    /**
     * Shared by all instances: remoteTransferVideoView saves the decode type, view and play result
     * of a playing view here, and executePlay restores them into a new play and then clears all
     * three, so a cached view is reused at most once.
     */
    private static DecodeType mCacheDecodeType;
    private static ILabPlayer mCacheAbsVideoView;
    private static Result mCacheResult;

    /**
     * True while a transferred video view waits in the static cache for executePlay to pick it up.
     */
    public static boolean haveCache() {
        return mCacheAbsVideoView != null;
    }

    /**
     * States of haveRetryPlay: init means no retry is under way, retry_one makes executePlay play
     * the backup URI and makes isRetryPlay true, and retry_more lasts only until executePlay's
     * normal play path resets it to init.
     */
    private static final int haveRetryPlay_init = 0;
    private static final int haveRetryPlay_retry_one = 1;
    private static final int haveRetryPlay_retry_more = 2;


    /**
     * Source of a URL change: only CHANGE_PLAY_URL_FROM_AUTO_RETRY makes changeUriPlay show the
     * loading tip and run its own stop and init; the user-retry call comes from executePlay, which
     * has already done both.
     */
    public static final int CHANGE_PLAY_URL_FROM_AUTO_RETRY = 1281;
    public static final int CHANGE_PLAY_URL_FROM_USER_RETRY = 1280;

    /**
     * Marker annotations with no members and source retention; they only tag the int parameters
     * and fields that take the constants in this class.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface RetryDefForStatistic {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface RetryDef {

    }

    /**
     * Starts at init; checkOnMediaPlayerErrorRetry tries a retry only while it is still init, and
     * resetRetryFlag puts it back.
     */
    @RetryDef
    private int haveRetryPlay = haveRetryPlay_init;

    /**
     * Created in initView; executePlay also calls it directly when it reuses a cached view.
     */
    private MyPlayLogicListener myPlayLogicListener;

    private PlayerController mPlayerController;
    private PlayerUiLogicManager mPlayerUiLogicManager;
    private IPlayerUi mIPlayerUi;
    private ViewGroup mPlayerArea;// player ui 需要被add到的区域
    private ViewGroup mPlayerContainer;// videoView 需要被add到的区域


    public PlayerModuleNativeImpl(Activity activity, PlayStyle mPlayStyle, int mRequestCode, IPlayerModuleCooperation mPlayerModuleCooperation) {
        super(activity, mPlayStyle, mRequestCode, mPlayerModuleCooperation);
    }

    /**
     * Maps user event messages to play actions; every other event type is ignored.
     */
    @Override
    protected void onReceiveEventMessage(EventMessageType type, EventMessageParams eParams) {
        switch (type) {
            case user_changePlayDecode:
                changeDecodePlay(eParams.getDecodeType());
                break;
            case user_changeCodeRate:
                // 换码率
                requestChangeCodeRatePlay(eParams.getStringArg1());
                break;
            case user_playNext:
                playNextVideo();
                break;
            case user_playPrevious:
                playPreviousVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Restarts the current URI on another decoder. The URI is read from the play result before
     * stopPlay and onInitToPlay run, then goes to changeMediaPlayer with the new decode type
     * instead of through doPlayLogic again.
     */
    private void changeDecodePlay(DecodeType decodeType) {
        showTip(AbsUiPlayerTipLayer.TipLayerType.Loading, null, false);
        PlayDataCenter mPlayDataCenter = mPlayerModuleCooperation.getCurrentPlayData();
        String currUrl = mPlayDataCenter.getPlayResult().getUriStr();
        stopPlay(STOP_PLAY_DEFAULT);
        onInitToPlay(STOP_PLAY_DEFAULT);
        mPlayerController.changeMediaPlayer(currUrl, decodeType);
    }

    /**
     * Plays a given URI on the current decoder. If the controller has no decode type yet, Soft is
     * used when the "ijk" library loaded and System otherwise; for example, a first auto retry on
     * a device without that library ends up as changeMediaPlayer(uri, System).
     */
    private void changeUriPlay(String uri, @RetryDefForStatistic int from) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "playerControlLogic", "change uri play " + uri);
        }
        if (from == CHANGE_PLAY_URL_FROM_AUTO_RETRY) {
            showTip(AbsUiPlayerTipLayer.TipLayerType.Loading, null, false);
        }
        DecodeType mCurrentDecodeType = mPlayerController.getDecodeType();
        if (mCurrentDecodeType == null) {
            if (PlayerCoreLibApp.isLibraryLoadOk("ijk")) {
                mCurrentDecodeType = DecodeType.Soft;
            } else {
                mCurrentDecodeType = DecodeType.System;
            }
        }
        // Only an auto retry stops and reinitialises here; STOP_PLAY_FOR_AUTO_RETRY makes stopPlay
        // cancel the controller without calling onStopPlay on the UI logic manager.
        if (from == CHANGE_PLAY_URL_FROM_AUTO_RETRY) {
            stopPlay(STOP_PLAY_FOR_AUTO_RETRY);
            onInitToPlay(STOP_PLAY_FOR_AUTO_RETRY);
        }
        mPlayerController.changeMediaPlayer(uri, mCurrentDecodeType);
    }

    /**
     * Switches bit rate by writing the new URI into the current video model and the play result
     * before the restart, so doPlayLogic and later retries see the new path. Unlike the decoder
     * switch, the loading tip is shown with needHide true.
     */
    private void requestChangeCodeRatePlay(String uri) {
        showTip(AbsUiPlayerTipLayer.TipLayerType.Loading, null, true);
        PlayDataCenter mPlayDataCenter = mPlayerModuleCooperation.getCurrentPlayData();
        VideoModel currentPlayVm = mPlayDataCenter.getCurrentPlayVideoModel();
        currentPlayVm.setVideoPath(uri);
        mPlayDataCenter.getPlayResult().setUriStr(uri);
        mPlayDataCenter.getCurrentPlayVideoModel().setVideoPath(uri);
        stopPlay(STOP_PLAY_DEFAULT);
        onInitToPlay(STOP_PLAY_DEFAULT);
        mPlayerController.doPlayLogic(currentPlayVm, true);
    }

    /**
     * Lets other parts ask for the controller or the play style; any other provider type gets
     * null.
     */
    @Override
    protected Object offerProvider(ProviderType type) {
        if (ProviderType.play_controller == type) {
            return mPlayerController;
        }
        if (ProviderType.play_style == type) {
            return mPlayStyle;
        }
        return null;

    }

    /**
     * Callback given to PlayerUiLogicManager in initView. It turns UI-logic events into retries,
     * tips and onPlayStatusChange codes for the cooperation object, and most methods skip the call
     * when that object is null after onLifeCycleDestroy.
     */
    private class configBean implements IPlayerUiCallBack {

        @Override
        public void requestStopLoadVideo4Network() {
            if (mPlayerController != null) {
                mPlayerController.cancel();
            }
            stopPlay(STOP_PLAY_DEFAULT);
        }

        @Override
        public boolean allowAutoPlayNextVideo() {
            // Auto-play of the next video is allowed only when the cooperation object answers 1 to
            // command 137; with no cooperation object the answer is false.
            return mPlayerModuleCooperation != null && 1 == mPlayerModuleCooperation.simpleCommand(137);
        }

        @Override
        public int onPlayComplete() {
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "onPlayComplete mPlayStyle == " + mPlayStyle);
            }
            // Shows the completion tip, tells the cooperation object through command 136, and
            // always returns 0.
            showTip(AbsUiPlayerTipLayer.TipLayerType.PlayCompletion, mActivity.getString(R.string.play_tip_completion), false);
            mPlayerModuleCooperation.simpleCommand(136);
            return 0;
        }

        @Override
        public void onVideoViewTimeout() {
            // A view timeout goes through the same retry check with error type -1. The timeout tip
            // appears only when no retry started, and by then that check has already stopped play.
            if (!checkOnMediaPlayerErrorRetry(-1, null)) {
                showTip(AbsUiPlayerTipLayer.TipLayerType.ErrorRetry, mActivity.getResources().getString(R.string.tip_video_view_loading_time_out), false);
            }
        }

        @Override
        public boolean onMediaPlayerError(int errorType, String msg) {
            return checkOnMediaPlayerErrorRetry(errorType, msg);
        }

        @Override
        public void onPlayUrlTimeout() {
            // Replays the current video model with code 2, which in executePlay advances the retry
            // state and may switch to the backup URI.
            executePlay(null, 2, true);
        }

        @Override
        public boolean isRetryPlay() {
            // True only in the retry_one state.
            return haveRetryPlay == 1;
        }

        @Override
        public void resetRetryFlag() {
            haveRetryPlay = haveRetryPlay_init;
        }

        @Override
        public void onPlay() {
            if (mPlayerModuleCooperation != null) {
                mPlayerModuleCooperation.onPlayStatusChange(4);
            }
        }

        @Override
        public void onPause() {
            if (mPlayerModuleCooperation != null) {
                mPlayerModuleCooperation.onPlayStatusChange(5);
            }
        }

        @Override
        public void onPrepare() {
            mPlayerModuleCooperation.onPlayStatusChange(2);
        }

        // buffer start is true ,buffer finish is false
        @Override
        public void onBufferChange(boolean bufferStart) {
            if (mPlayerModuleCooperation != null) {
                mPlayerModuleCooperation.onPlayStatusChange(bufferStart ? 6 : 7);
            }
        }

        @Override
        public void onPlayProgressChange(int current, int duration) {
            if (mPlayerModuleCooperation != null) {
                mPlayerModuleCooperation.onPlayProgressChange(current, duration);
            }
        }
    }

    /**
     * Every tip goes through the bound UI; before initView or after destroy this does nothing.
     */
    private void showTip(AbsUiPlayerTipLayer.TipLayerType tipLayerType, String msg, boolean needHide) {
        if (mIPlayerUi != null) {
            mIPlayerUi.requestShowTip(tipLayerType, msg, needHide, null);
        }
    }

    /**
     * handle play error, retry with a backup or refreshed url when allowed
     *
     * @return true : retry started; false : stop play
     */
    private boolean checkOnMediaPlayerErrorRetry(int arg1, String warnMessage) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "playerControlLogic", "error retry from = " + arg1 + "; haveRetryPlay = " + haveRetryPlay + " ,params = " + warnMessage);
        }
        PlayDataCenter currentPlayData = null;
        long vt_url;
        boolean allowRetry = false;
        if (mPlayerModuleCooperation != null) {
            currentPlayData = mPlayerModuleCooperation.getCurrentPlayData();
        }
        PlayLogicStatus logicS = null;
        if (mPlayerUiLogicManager != null) {
            logicS = mPlayerUiLogicManager.getPlayLogicStatus();
        }

        VideoModel vm = null;
        if (currentPlayData != null) {
            vm = currentPlayData.getCurrentPlayVideoModel();
        }

        // A retry needs current play data, a video model and a play logic status, and is tried
        // only before playback has started (isHasPlay false). Once a video has played, any error
        // falls through to the stop at the end.
        boolean canRetry = currentPlayData != null && vm != null && logicS != null && !logicS.isHasPlay();

        // Only an error met while haveRetryPlay is init can retry; after a retry moves the flag
        // away from init, further errors stop play until something resets it.
        if (canRetry && haveRetryPlay == haveRetryPlay_init) {
            PlayerController playerController = mPlayerController;
            // The controller must still be valid and the network must not be OFF; otherwise no
            // retry is tried.
            if (playerController != null && playerController.isValid()
                    && NetWorkTypeUtils.NetworkStatus.OFF != NetWorkTypeUtils.getNetworkStatus(Global.getGlobalContext())) {
                if (vm.getVideoType() == VideoType.OnlineVideo) {
                    // The expiry time comes from the video model first and falls back to the play
                    // result when the model reports 0.
                    if (currentPlayData.getCurrentPlayVideoModel() != null || currentPlayData.getPlayResult() != null) {
                        vt_url = 0;
                        VideoModel vityV = currentPlayData.getCurrentPlayVideoModel();
                        Result result = currentPlayData.getPlayResult();
                        if (vityV != null) {
                            vt_url = vityV.getVideoUrlValidTime();
                        }
                        if (vt_url == 0 && result != null) {
                            vt_url = result.getVideoUrlValidTime();
                        }
                        // Only a valid time above 1000000000 that the server time has reached
                        // counts as expired. In that case every stored path is cleared, so
                        // executePlay with code 2 does not reuse the stale paths.
                        if (vt_url > 1000000000 && TimeSync.getServerTime() >= vt_url) {
                            vm.setVideoPath(null);
                            vm.setVideoPathBackup(null);
                            vm.setLocalVideoPath(null);
                            vm.setVideoUrlValidTime(0);
                            vm.increaseRetryPlayTimes();
                            // Set to retry_more before executePlay: with a stored play result,
                            // code 2 keeps retry_more and drops the result, and the normal play
                            // path then resets the flag to init before doPlayLogic.
                            haveRetryPlay = haveRetryPlay_retry_more;
                            executePlay(vm, 2, true);
                            return true;
                        }
                    }
                    String backupUri = null;
                    if (currentPlayData.getPlayResult() != null) {
                        backupUri = currentPlayData.getPlayResult().getBackupUriStr();
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "在线视频，取备用地址重试 uri = " + backupUri);
                    }
                    // After a view timeout (-1) with no backup URI, the primary URI is replayed
                    // instead; for other errors an empty backup ends the retry.
                    if (-1 == arg1 && TextUtils.isEmpty(backupUri) && null != currentPlayData.getPlayResult()) {
                        backupUri = currentPlayData.getPlayResult().getUriStr();
                    }
                    if (TextUtils.isEmpty(backupUri)) {
                        allowRetry = false;
                        if (DebugLog.isDebug()) {
                            DebugLog.d(TAG, "playerControlLogic", "retryLogic backup uri is empty,so ignore retry");
                        }
                    } else {
                        // Counts the auto retry, marks retry_one and replays the backup through
                        // changeUriPlay, which does its own stop and reinitialisation.
                        StatisticsCollectorForPlayer.getInstance().onAutoRetryPlay();
                        haveRetryPlay = haveRetryPlay_retry_one;
                        changeUriPlay(backupUri, CHANGE_PLAY_URL_FROM_AUTO_RETRY);
                        allowRetry = true;
                    }
                } else if (vm.getVideoType() == VideoType.LocalVideo) {
                    // A local video is retried only when it is downloaded; executePlay with code 3
                    // sets retry_one and clears the stored paths before it plays again.
                    if (!currentPlayData.getCurrentPlayVideoModel().isHasDownload()) {
                        allowRetry = false;
                        if (DebugLog.isDebug()) {
                            DebugLog.d(TAG, "playerControlLogic", "retryLogic local video,so ignore retry");
                        }
                    } else {
                        executePlay(null, 3, true);
                        allowRetry = true;
                    }
                } else if (vm.getVideoType() == VideoType.FriendVideo) {
                    // Friend videos retry only for error types -1 and 0. The steps run in order: a
                    // refetch if the URL has expired, then the backup URI, then a refetch anyway,
                    // so once this branch runs a retry always starts.
                    boolean needAutoRetry = -1 == arg1 || 0 == arg1;
                    if (needAutoRetry) {
                        boolean retry = false;
                        if (currentPlayData.getCurrentPlayVideoModel() != null || currentPlayData.getPlayResult() != null) {
                            vt_url = 0;
                            VideoModel vityV = currentPlayData.getCurrentPlayVideoModel();
                            Result result = currentPlayData.getPlayResult();
                            if (vityV != null) {
                                vt_url = vityV.getVideoUrlValidTime();
                            }
                            if (vt_url == 0 && result != null) {
                                vt_url = result.getVideoUrlValidTime();
                            }
                            if (vt_url > 1000000000 && TimeSync.getServerTime() >= vt_url) {
                                if (DebugLog.isDebug()) {
                                    DebugLog.d(TAG, "playerControlLogic", "retryLogic friend to online re get path because play url out of date");
                                }
                                vm.setVideoPath(null);
                                vm.setVideoPathBackup(null);
                                vm.setLocalVideoPath(null);
                                vm.setVideoUrlValidTime(0);
                                vm.increaseRetryPlayTimes();
                                StatisticsCollectorForPlayer.getInstance().onAutoRetryPlay();
                                haveRetryPlay = haveRetryPlay_retry_one;
                                // retryFriendsPlay restarts doPlayLogic on the same model, whose
                                // paths were just cleared.
                                retryFriendsPlay();
                                retry = true;
                            }
                        }
                        // If the URL has not expired, a non-empty backup URI from the play result
                        // is tried next.
                        if (!retry
                                && currentPlayData.getPlayResult() != null
                                && !TextUtils.isEmpty(currentPlayData.getPlayResult().getBackupUriStr())) {
                            if (DebugLog.isDebug()) {
                                DebugLog.d(TAG, "playerControlLogic", "retryLogic friend to backup path");
                            }
                            vm.increaseRetryPlayTimes();
                            StatisticsCollectorForPlayer.getInstance().onAutoRetryPlay();
                            haveRetryPlay = haveRetryPlay_retry_one;
                            changeUriPlay(currentPlayData.getPlayResult().getBackupUriStr(), CHANGE_PLAY_URL_FROM_AUTO_RETRY);
                            retry = true;
                        }
                        if (!retry) {
                            if (DebugLog.isDebug()) {
                                DebugLog.d(TAG, "playerControlLogic", "retryLogic friend to online re get path");
                            }
                            vm.setVideoPath(null);
                            vm.setVideoPathBackup(null);
                            vm.setLocalVideoPath(null);
                            vm.setVideoUrlValidTime(0);
                            vm.increaseRetryPlayTimes();
                            StatisticsCollectorForPlayer.getInstance().onAutoRetryPlay();
                            haveRetryPlay = haveRetryPlay_retry_one;
                            retryFriendsPlay();
                            retry = true;
                        }
                        allowRetry = retry;
                    } else {
                        if (DebugLog.isDebug()) {
                            DebugLog.d(TAG, "playerControlLogic", "retryLogic friends not is timeout,so ignore retry");
                        }
                        allowRetry = false;
                    }
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "playerControlLogic", "retryLogic unsupported video type " + vm.getVideoType() + ",so ignore retry");
                    }
                    allowRetry = false;
                }

                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "playerControlLogic", "retryLogic retry = " + allowRetry);
                }
                if (allowRetry) {
                    return true;
                }
            }
        }

        // Reached whenever no retry started: play stops and the cooperation object receives status
        // 3.
        stopPlay(STOP_PLAY_DEFAULT);
        if (mPlayerModuleCooperation != null) {
            mPlayerModuleCooperation.onPlayStatusChange(3);
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "playerControlLogic", "retryLogic not allow retry");
        }
        return false;
    }

    /**
     * Restarts the current model through doPlayLogic after an auto-retry stop, which does not call
     * the UI logic manager's onStopPlay.
     */
    private void retryFriendsPlay() {
        PlayDataCenter mPlayDataCenter = mPlayerModuleCooperation.getCurrentPlayData();
        VideoModel mVideoModel = mPlayDataCenter.getCurrentPlayVideoModel();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "playerControlLogic", "retry friends play");
        }
        showTip(AbsUiPlayerTipLayer.TipLayerType.Loading, null, false);
        stopPlay(STOP_PLAY_FOR_AUTO_RETRY);
        onInitToPlay(STOP_PLAY_FOR_AUTO_RETRY);
        mPlayerController.doPlayLogic(mVideoModel, true);
    }

    /**
     * Stops the current play and asks the cooperation object for the next video with command 134;
     * any answer other than 1 shows the completion tip.
     */
    private boolean playNextVideo() {
        stopPlay(STOP_PLAY_DEFAULT);
        if (1 == mPlayerModuleCooperation.simpleCommand(134)) {
            return true;
        } else {
            showTip(AbsUiPlayerTipLayer.TipLayerType.PlayCompletion, mActivity.getString(R.string.play_tip_completion), false);
        }
        return false;
    }

    /**
     * Works like playNextVideo with command 135, but shows a SimpleText tip when the cooperation
     * object does not answer 1.
     */
    private void playPreviousVideo() {
        stopPlay(STOP_PLAY_DEFAULT);
        if (1 == mPlayerModuleCooperation.simpleCommand(135)) {
        } else {
            showTip(AbsUiPlayerTipLayer.TipLayerType.SimpleText, mActivity.getString(R.string.play_tip_completion), false);
        }
    }

    /**
     * Reload is left to the UI logic manager; false when the manager does not exist.
     */
    @Override
    public boolean onUserClickReLoadVideo() {
        return mPlayerUiLogicManager != null && mPlayerUiLogicManager.onUserClickReLoadVideo();
    }

    @Override
    public boolean keyBack() {
        return false;
    }

    /**
     * Builds the player in a fixed order: first the layout is inflated into the area and its
     * container is found, then the controller and its listener are created, then the UI logic
     * manager with its mediator and callback, and last the UI, because bindUi binds it to that
     * manager. With a null area the controller and managers are still created, but no view is
     * attached.
     */
    @Override
    public void initView(ViewGroup playerArea) {
        mPlayerArea = playerArea;
        if (mPlayerArea != null) {
            // Cleared first so that another initView call does not add a second layout.
            playerArea.removeAllViews();
            LayoutInflater.from(mActivity).inflate(R.layout.osp_player_native_view, mPlayerArea);
            mPlayerContainer = (ViewGroup) mPlayerArea.findViewById(R.id.player_fragment_container);
        }

        mPlayerController = new PlayerController(mActivity);
        myPlayLogicListener = new MyPlayLogicListener();
        mPlayerController.setPlayLogicListener(myPlayLogicListener);
        mPlayerUiLogicManager = new PlayerUiLogicManager(mActivity, mPlayStyle, mPageDef, BufferProgressTriger.defautInstance());
        mPlayerUiLogicManager.setMediator(mColleague.getMediator());
        mPlayerUiLogicManager.setPlayerUiCallBack(new configBean());
        mIPlayerUi = createPlayUi(mPlayStyle);
        bindUi(mIPlayerUi);
    }

    /**
     * Numeric command entry point: query cases return 1 or 0, action cases return 0, and unknown
     * codes return 0.
     */
    @Override
    public int command(int cmd, Object... objects) {
        switch (cmd) {
            case 256:
                notifyVideoScreenWillChange(true);
                return 0;
            case 257:
                notifyVideoScreenWillChange(false);
                return 0;
            case 258:// screen lock query
                return mPlayerUiLogicManager.isScreenLock() ? 1 : 0;
            case 259:
                // Returns 1 only when a video view exists and answers 1 to its own command 258.
                return (mPlayerUiLogicManager.getAbsVideoView() != null
                        && mPlayerUiLogicManager.getAbsVideoView().command(258, null) == 1) ? 1 : 0;
            case 260:// key back
                return (mIPlayerUi != null && mIPlayerUi.isConsumeKeyBack()) ? 1 : 0;
            case 261:// phone state start
                if (mPlayerUiLogicManager != null) {
                    mPlayerUiLogicManager.phone(true);
                }
                return 0;
            case 262:// phone state end
                if (mPlayerUiLogicManager != null) {
                    mPlayerUiLogicManager.phone(false);
                }
                return 0;
            case 263:
                if (mPlayerUiLogicManager != null) {
                    // 1 when a video view exists or the network tip is showing.
                    return (mPlayerUiLogicManager.getAbsVideoView() != null || mPlayerUiLogicManager.isNetTipShowing()) ? 1 : 0;
                } else {
                    return 0;
                }
            case 264:
                return (mPlayerUiLogicManager != null
                        && mPlayerUiLogicManager.getPlayLogicStatus() != null
                        && mPlayerUiLogicManager.getPlayLogicStatus().isHasPlay()) ? 1 : 0;
            case 265:
                return (mPlayerUiLogicManager != null
                        && mPlayerUiLogicManager.getPlayLogicStatus() != null
                        && mPlayerUiLogicManager.getPlayLogicStatus().isShowingAutoPlayNext()) ? 1 : 0;
            case 266:// play on cool down
                showTip(AbsUiPlayerTipLayer.TipLayerType.WaitingPlay, "waiting_cool_down", true);
                if (mPlayerUiLogicManager != null) {
                    mPlayerUiLogicManager.pause();
                }
                return 0;
            case 267:// play
                if (mPlayerUiLogicManager != null) {
                    // A play request made in the background only sets pause-for-background, and
                    // while the network tip is showing the request is dropped.
                    if (mPlayerUiLogicManager.getPlayLogicStatus().isInBackground()) {
                        mPlayerUiLogicManager.getPlayLogicStatus().setPauseForBackground(true);
                    } else {
                        if (mPlayerUiLogicManager.isNetTipShowing()) {
                            if (DebugLog.isDebug()) {
                                DebugLog.w("playerControlLogic", "isNetTipShowing so ignore outer request play cmd");
                            }
                        } else {
                            mPlayerUiLogicManager.play();
                        }
                    }
                }
                return 0;
            case 268:// pause
                if (mPlayerUiLogicManager != null) {
                    mPlayerUiLogicManager.pause();
                }
                return 0;
            case 269:
                if (mPlayerUiLogicManager != null) {
                    mPlayerUiLogicManager.togglePlay(true);
                }
                return 0;
            case 270:// pass ui event
                if (mIPlayerUi != null) {
                    mIPlayerUi.uiEvent(objects);
                }
                return 0;
            case 271:// seek
                // Seeks only when the first argument is an Integer; anything else is ignored.
                if (mPlayerUiLogicManager != null && objects != null && objects.length > 0 && objects[0] instanceof Integer) {
                    mPlayerUiLogicManager.seek((Integer) objects[0]);
                }
                return 0;
            case 272:
                if (mPlayerUiLogicManager != null) {
                    mPlayerUiLogicManager.checkShouldAutoPlayOnUserPresent();
                }
                return 0;
            case 273:
                if (mIPlayerUi != null) {
                    // Refreshes tip data with the current play data, or with null when the
                    // cooperation object is gone.
                    PlayDataCenter playDataCenter = null;
                    if (mPlayerModuleCooperation != null) {
                        playDataCenter = mPlayerModuleCooperation.getCurrentPlayData();
                    }
                    mIPlayerUi.requestUpdateTipData(playDataCenter);
                }
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Starts a play attempt, with oldCodeRate as the mode: 2 and 3 are retries, 4 makes
     * canUserTouch false for tips and the network check, -1 passes false as the network check's
     * third argument, and other values start fresh. Example: after a play URL timeout with a
     * stored result and state init, code 2 gives retry_one and the backup URI is played. A second
     * timeout gives retry_more and drops the result, and the normal path then resets the flag to
     * init and calls doPlayLogic.
     */
    @Override
    public void executePlay(VideoModel useThisToPlay, int oldCodeRate, boolean hadStatistics) {
        // The manager is null before initView and after onLifeCycleDestroy, so the call is ignored
        // at those times.
        if (mPlayerUiLogicManager == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "playerControlLogic", "activity not init ok or activity has destroy, so we should ignore execute play command");
            }
            return;
        }
        boolean canUserTouch = 4 != oldCodeRate;
        // The cellular permission is read before stopPlay; for a -1 call that had it set, it is
        // written back as true afterwards.
        boolean isUserAllowedCurrentPlayOnCellular = Logic.isUserAllowedCurrentPlayOnCellular;
        PlayDataCenter mPlayDataCenter = mPlayerModuleCooperation.getCurrentPlayData();
        stopPlay(STOP_PLAY_DEFAULT);
        if (-1 == oldCodeRate && isUserAllowedCurrentPlayOnCellular) {
            Logic.isUserAllowedCurrentPlayOnCellular = true;
        }

        // Retry state: code 2 with no stored result goes to init, from init goes to retry_one, and
        // from either retry state goes to retry_more and drops the result. Code 3 always becomes
        // retry_one. Other codes reset to init and drop the result.
        if (2 == oldCodeRate) {
            if (mPlayDataCenter.getPlayResult() == null) {
                haveRetryPlay = haveRetryPlay_init;
            } else {
                if (haveRetryPlay == haveRetryPlay_init) {
                    haveRetryPlay = haveRetryPlay_retry_one;
                } else {
                    haveRetryPlay = haveRetryPlay_retry_more;
                    mPlayDataCenter.setPlayResult(null);
                }
            }
        } else if (3 == oldCodeRate) {
            haveRetryPlay = haveRetryPlay_retry_one;
        } else {
            haveRetryPlay = haveRetryPlay_init;
            mPlayDataCenter.setPlayResult(null);
        }

        if (useThisToPlay != null) {
            mPlayDataCenter.setCurrentPlayVideoModel(useThisToPlay);
        }

        // With no video model there is nothing to play, so the flag resets and an error toast is
        // shown.
        if (mPlayDataCenter.getCurrentPlayVideoModel() == null) {
            haveRetryPlay = haveRetryPlay_init;
            PromptTools.getPromptImpl().showToast(mActivity, mActivity.getString(R.string.play_tip_error));
            return;
        }
        VideoModel vm = mPlayDataCenter.getCurrentPlayVideoModel();
        // Retries drop any local path and set the history play time to -100; other calls first
        // look the video up in the download system by its id.
        if ((2 == oldCodeRate || 3 == oldCodeRate) && !TextUtils.isEmpty(vm.getLocalVideoPath())) {
            vm.setLocalVideoPath(null);
            vm.setHistoryPlayTime(-100);
        } else {
            checkVideoDownload(vm);
        }
        if (2 == oldCodeRate || 3 == oldCodeRate) {
            if (DebugLog.isDebug()) {
                DebugLog.w("remotePlay", "playerControlLogic", "clean video path");
            }
            vm.setVideoPath(null);
        }
        if (mIPlayerUi != null) {
            mIPlayerUi.requestUpdateTipData(mPlayerModuleCooperation.getCurrentPlayData());
        }

        // A media item marked not visible stops here behind the preview-limit tip.
        if (vm.getOseaMediaItem() != null && !vm.getOseaMediaItem().isMediaVisible()) {
            showTip(AbsUiPlayerTipLayer.TipLayerType.PreviewLimit, null, canUserTouch);
            return;
        }

        // A cached view from remoteTransferVideoView is kept only when its "_mediaId" matches this
        // video's id; otherwise its playback is stopped and all three cache fields and
        // ShareVideoLogicManager are reset.
        if (mCacheAbsVideoView != null) {
            if (TextUtils.equals(mCacheAbsVideoView.getBurden().getString("_mediaId"), vm.getVideoId())) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "the same video need play，can share");
                }
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "not the same video need play,so stop it !!!");
                }
                mCacheAbsVideoView.stopPlayback(true);

                mCacheDecodeType = null;
                mCacheAbsVideoView = null;
                mCacheResult = null;
                ShareVideoLogicManager.getInstance().reset();
            }
        }

        // A cached view also overrides a refusal from the network check, so a transferred view is
        // reused whatever the network state.
        boolean networkValid = mPlayerUiLogicManager.checkNetworkAllowPlay(1, canUserTouch,
                oldCodeRate != -1 && mCacheAbsVideoView == null);
        if (!networkValid && mCacheAbsVideoView != null) {
            networkValid = true;
        }

        if (networkValid) {
            showTip(AbsUiPlayerTipLayer.TipLayerType.Loading, null, canUserTouch);

            // stopStatus 2 marks the cached-view path; onExecutePlaySuccess then skips
            // onSetVideoPath.
            int stopStatus = STOP_PLAY_DEFAULT;
            if (mCacheAbsVideoView != null) {
                stopStatus = 2;
            }

            onInitToPlay(stopStatus);
            if (mCacheAbsVideoView != null) {
                //cache video is valid
                if (DebugLog.isDebug()) {
                    DebugLog.w("remotePlay", "playerControlLogic", "execute play for remote");
                }
                // Reuses the cached view: its decoder and play result are restored, the view is
                // attached through the same listener a normal play uses, and the cache is cleared
                // so the view is used only once.
                mPlayerController.setDecodeType(mCacheDecodeType);
                mPlayerModuleCooperation.getCurrentPlayData().setPlayResult(mCacheResult);

                myPlayLogicListener.onPlayViewCreate(mCacheAbsVideoView);
                myPlayLogicListener.onExecutePlaySuccess(mCacheAbsVideoView, 2);
                mPlayerUiLogicManager.setNeedIgnoreOperationForRemotePlay(false);

                mPlayerUiLogicManager.pretendOnPrepareForRemoveVideoView();

                mCacheDecodeType = null;
                mCacheAbsVideoView = null;
                mCacheResult = null;

            } else {
                // do play
                if (DebugLog.isDebug()) {
                    DebugLog.d("remotePlay", "playerControlLogic", "execute play for normal from = " + oldCodeRate + "; haveRetryPlay = " + haveRetryPlay);
                }
                mPlayerUiLogicManager.setNeedIgnoreOperationForRemotePlay(false);

                String tempUriStr = null;
                // In retry_one with a stored result, the backup URI is played directly;
                // changeUriPlay gets the user-retry source because stop and init have already run
                // here.
                if (haveRetryPlay == haveRetryPlay_retry_one && mPlayDataCenter.getPlayResult() != null) {
                    tempUriStr = mPlayDataCenter.getPlayResult().getBackupUriStr();
                }
                if (TextUtils.isEmpty(tempUriStr)) {
                    // retry_more lasts only until this point and goes back to init before the
                    // normal play.
                    if (haveRetryPlay == haveRetryPlay_retry_more) {
                        haveRetryPlay = haveRetryPlay_init;
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "playerControlLogic", "normal play road； haveRetryPlay = " + haveRetryPlay);
                    }
                    mPlayerController.doPlayLogic(mPlayDataCenter.getCurrentPlayVideoModel(), hadStatistics);
                } else {
                    changeUriPlay(tempUriStr, CHANGE_PLAY_URL_FROM_USER_RETRY);
                }
            }
            // Both the normal and the cached path publish play state 3 globally and to PushClient.
            Global.sGlobalPlaySate = 3;
            PushClient.shared().reportState(3);
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "current network status not allow to play");
            }
            // A refused play is left to the UI logic manager, and the cellular permission is
            // withdrawn.
            mPlayerUiLogicManager.dealWithNetNotAllowPlay(canUserTouch);
            Logic.isUserAllowedCurrentPlayOnCellular = false;
        }
    }

    /**
     * Fills a missing local path from the download system by video id, using the first entry of
     * the returned array, and returns true only when a path was set. A model that already has a
     * local path, or has no id, is left unchanged.
     */
    private boolean checkVideoDownload(VideoModel currentPlayVideoModel) {
        if (TextUtils.isEmpty(currentPlayVideoModel.getLocalVideoPath()) && !TextUtils.isEmpty(currentPlayVideoModel.getVideoId())) {//找不到，视频id去下载系统找
            String array[] = DownloadContext.getShortDownLoadPathById(currentPlayVideoModel.getVideoId());
            if (array != null && array.length >= 1 && !TextUtils.isEmpty(array[0])) {
                currentPlayVideoModel.setLocalVideoPath(array[0]);
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDebugInfo() {
        return null;
    }

    @Override
    public void executeStopPlay(boolean clearPlayStatus) {
        stopPlay(STOP_PLAY_DEFAULT);
    }

    /**
     * Always cancels the controller; only STOP_PLAY_FOR_AUTO_RETRY leaves out onStopPlay on the UI
     * logic manager.
     */
    private void stopPlay(int stopVideoStatus) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "playerControlLogic", "stop play");
        }
        if (mPlayerController != null) {
            mPlayerController.cancel();
        }
        if (stopVideoStatus != STOP_PLAY_FOR_AUTO_RETRY && mPlayerUiLogicManager != null) {
            mPlayerUiLogicManager.onStopPlay();
        }
    }

    /**
     * Prepares the UI logic manager with the given status and then the UI for a new attempt; each
     * restart in this class calls it after stopPlay.
     */
    private void onInitToPlay(int playStatus) {
        if (mPlayerUiLogicManager != null) {
            mPlayerUiLogicManager.onInitToPlay(playStatus);
        }
        if (mIPlayerUi != null) {
            mIPlayerUi.onInitToPlay();
        }
    }

    private void showPlayErrorTip(String errorTip) {
        showTip(AbsUiPlayerTipLayer.TipLayerType.ErrorRetry, errorTip, false);
    }

    /**
     * Moves the current view into the static cache, but only while it is in playback state. Its
     * position becomes the model's history play time, play pauses, the decoder and result are
     * saved, the manager is told to ignore operations and acts as if play closed. Otherwise the
     * cache field is cleared and false is returned. A later executePlay for the same media id
     * picks the view up.
     */
    @Override
    public boolean remoteTransferVideoView() {
        mCacheAbsVideoView = mPlayerUiLogicManager.getAbsVideoView();
        if (mCacheAbsVideoView != null && mCacheAbsVideoView.isInPlaybackState()) {
            if (DebugLog.isDebug()) {
                Log.w("remotePlay", "remoteTransferVideoView ok");
            }
            mPlayerModuleCooperation.getCurrentPlayData().getCurrentPlayVideoModel().setHistoryPlayTime(mCacheAbsVideoView.getCurrentPosition());
            mPlayerUiLogicManager.pause();
            mCacheDecodeType = mPlayerController.getDecodeType();
            mCacheResult = mPlayerModuleCooperation.getCurrentPlayData().getPlayResult();
            mPlayerUiLogicManager.setNeedIgnoreOperationForRemotePlay(true);
            // The view receives command 256 and is then removed from its parent, so
            // onPlayViewCreate can add it to another container later; Android allows a view only
            // one parent.
            mCacheAbsVideoView.command(256, null);

            ((ViewGroup) mCacheAbsVideoView.getVideoView().getParent()).removeAllViews();

            mPlayerUiLogicManager.pretendClosePlay();
            return true;
        } else {
            if (DebugLog.isDebug()) {
                Log.w("remotePlay", "remoteTransferVideoView ignore");
            }
            mCacheAbsVideoView = null;
            return false;
        }
    }

    /**
     * The two friend styles get the friends UI; every other style gets the simple native UI.
     */
    private IPlayerUi createPlayUi(PlayStyle playStyle) {
        return (playStyle == PlayStyle.OseaFriends || playStyle == PlayStyle.OseaFriendsFeed) ? new FriendsPlayerUiNativeImpl(mActivity)
                : new PlayerUiNativeSimpleImpl(mActivity);
    }

    private void notifyVideoScreenWillChange(boolean changeStart) {

    }

    @Override
    public boolean onNetworkChange(NetWorkTypeUtils.NetworkStatus newStatus) {
        return mPlayerUiLogicManager != null && mPlayerUiLogicManager.onNetworkChange();
    }

    @Override
    public void updatePlayerAreaSize(int width, int height) {
        if (mPlayerUiLogicManager != null) {
            mPlayerUiLogicManager.notifyUpdateVideoDisplaySize(width, height);
        }
    }

    /**
     * Stop modes for stopPlay and onInitToPlay; executePlay also passes 2 to onInitToPlay when it
     * reuses a cached view.
     */
    public static final int STOP_PLAY_FOR_AUTO_RETRY = 1;
    public static final int STOP_PLAY_DEFAULT = 0;

    @Retention(RetentionPolicy.SOURCE)
    @interface StopDef {

    }

    /**
     * Receives PlayerController results; executePlay also calls onPlayViewCreate and
     * onExecutePlaySuccess itself for a cached view.
     */
    private class MyPlayLogicListener implements PlayerController.PlayerLogicListener {

        @Override
        public void onPlayViewCreate(ILabPlayer absVideoView) {
            // Only one video view is shown: the container is emptied and the view is detached from
            // any old parent before it is added, because a view that has a parent cannot be added
            // again.
            ViewGroup uiContainer = mPlayerContainer;
            if (uiContainer != null) {
                uiContainer.removeAllViews();
            }
            if (absVideoView.getVideoView().getParent() != null) {
                ((ViewGroup) absVideoView.getVideoView().getParent()).removeAllViews();
            }
            if (uiContainer != null) {
                uiContainer.addView(absVideoView.getVideoView());
            }
            if (mPlayerUiLogicManager != null) {
                mPlayerUiLogicManager.bindMediaCallback(absVideoView);
            }
            if (mPlayStyle == PlayStyle.OseaFriendsFeed) {
                absVideoView.command(261, 3);
            } else {
                absVideoView.command(261, 2);
            }
        }

        @Override
        public void onError(String msg) {
            // An error is recorded with extra error -457, reported by the UI logic manager, and
            // shown as a retry tip with the controller's message.
            StatisticsCollectorForPlayer.getInstance().setExtraError(-457);
            if (mPlayerUiLogicManager != null) {
                mPlayerUiLogicManager.sendStatisticForPlayError();
            }
            showPlayErrorTip(msg);
        }

        /**
         * Stores the new play result in the shared play data, where retries read its backup URI
         * and expiry, then reports status 1.
         */
        @Override
        public void onSuccess(ILabPlayer absVideoView, Result result) {
            mPlayerModuleCooperation.getCurrentPlayData().setPlayResult(result);
            if (mPlayerUiLogicManager != null) {
                mPlayerUiLogicManager.onSetVideoPath();
            }
            mPlayerModuleCooperation.onPlayStatusChange(1);
        }

        @Override
        public void onExecutePlaySuccess(ILabPlayer absVideoView, int stopStatus) {
            // stopStatus 2 means a reused cached view, so onSetVideoPath is skipped.
            if (stopStatus != 2 && mPlayerUiLogicManager != null) {
                mPlayerUiLogicManager.onSetVideoPath();
            }
            mPlayerModuleCooperation.onPlayStatusChange(1);
        }
    }

    /**
     * Empties the controller-UI container even when no UI is bound, then binds the UI to the
     * manager and adds its view at full size; the configuration callback runs last in every case.
     */
    private void bindUi(IPlayerUi iPlayerUi) {
        if (mPlayerArea != null) {
            ViewGroup uiContainer = (ViewGroup) mPlayerArea.findViewById(R.id.player_fragment_controller_ui_container);
            uiContainer.removeAllViews();
        }
        if (iPlayerUi != null && mPlayerArea != null) {
            mPlayerUiLogicManager.bindPlayerUi(iPlayerUi);
            iPlayerUi.setPlayLogicStatus(mPlayerUiLogicManager.getPlayLogicStatus());
            ViewGroup uiContainer = (ViewGroup) mPlayerArea.findViewById(R.id.player_fragment_controller_ui_container);
            uiContainer.addView(iPlayerUi.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iPlayerUi.setMediator(mColleague.getMediator());
            iPlayerUi.onCreateView();
        }
        onConfigurationChanged();
    }

    @Override
    public void onConfigurationChanged() {
        if (mIPlayerUi != null) {
            mIPlayerUi.onConfigurationChanged();
        }
    }

    @Override
    public void onLifeCycleStart() {
        if (mIPlayerUi != null) {
            mIPlayerUi.onLifeCycleStart();
        }
    }

    /**
     * Resume, pause and stop each go to the UI logic manager before they reach the UI.
     */
    @Override
    public void onLifeCycleResume() {
        if (mPlayerUiLogicManager != null) {
            mPlayerUiLogicManager.onLifeResume();
        }
        if (mIPlayerUi != null) {
            mIPlayerUi.onLifeCycleResume();
        }
    }

    @Override
    public void onLifeCyclePause() {
        if (mPlayerUiLogicManager != null) {
            mPlayerUiLogicManager.onLifePause();
        }
        if (mIPlayerUi != null) {
            mIPlayerUi.onLifeCyclePause();
        }
    }

    @Override
    public void onLifeCycleStop() {
        if (mPlayerUiLogicManager != null) {
            mPlayerUiLogicManager.onLifeStop();
        }
        if (mIPlayerUi != null) {
            mIPlayerUi.onLifeCycleStop();
        }
    }

    /**
     * Stops play, resets the controller and destroys both managers, then drops the references;
     * after this executePlay ignores calls, and callbacks that check for null do nothing.
     */
    @Override
    public void onLifeCycleDestroy() {
        stopPlay(0);
        if (mPlayerController != null) {
            mPlayerController.reset();
        }
        if (mPlayerUiLogicManager != null) {
            mPlayerUiLogicManager.onLifeDestroy();
        }
        if (mIPlayerUi != null) {
            mIPlayerUi.onLifeCycleDestroy();
        }

        mPlayerUiLogicManager = null;
        mPlayerModuleCooperation = null;
        mPlayerController = null;
        mIPlayerUi = null;
    }

    /**
     * Sends the current view the same command 256 that remoteTransferVideoView sends before it
     * detaches the view.
     */
    @Override
    public void needIgnoreThisSurfaceChange() {
        if (mPlayerUiLogicManager != null) {
            if (mPlayerUiLogicManager.getAbsVideoView() != null) {
                mPlayerUiLogicManager.getAbsVideoView().command(256, null);
            }
        }
    }

    /**
     * Shows an error tip only when the play data has no current video model.
     */
    @Override
    public void onLifeCycleCreate() {
        PlayDataCenter mPlayDataCenter = mPlayerModuleCooperation.getCurrentPlayData();
        VideoModel mVideoModel = mPlayDataCenter.getCurrentPlayVideoModel();
        if (mVideoModel != null) {
            return;
        }
        showPlayErrorTip(":(");
    }
}
