/*
 * Drives one playback start. doPlayLogic builds a PerVideoData from a VideoModel and asks
 * PlayModeJudges for a play mode. MyPlayModeJudgesListener then creates a task through
 * PlayTaskFactory and runs it. MyPlayModeTaskListener takes the task result, picks a DecodeType
 * through MediaJudges and calls doPlay to build the player, reporting to the PlayerLogicListener.
 * mCancel and playModeTask are shared: cancel or reset stops the task and makes later results be
 * dropped until the next doPlayLogic.
 */
package com.fentafen.player.lab.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.VideoType;
import com.fentafen.player.PlayerCoreLibApp;
import com.fentafen.player.R;
import com.fentafen.player.impl.ILabPlayer;
import com.fentafen.player.lab.player.playmode.IplayMode;
import com.fentafen.player.lab.simpleplayer.DecodeType;
import com.fentafen.player.v1.deliver.StatisticsCollectorForPlayer;
import com.fentafen.utils.logger.DebugLog;

import java.util.HashMap;

/**
 * 视频切换控制
 */
public class PlayerController {
    private final String TAG = "PlayerController";
    private PerVideoData mPerVideoData;
    private DecodeType mDecodeType;
    /**
     * Set by cancel and cleared by doPlayLogic; checked when a mode result or a task result
     * arrives.
     */
    private boolean mCancel = false;
    private PlayModeJudges mPlayModeJudges;
    private PlayModeJudges.PlayModeJudgeListener mPlayModeJudgeListener;
    private PlayModeListener mPlayModeListener;
    private PlayerLogicListener mPlayLogicListener;
    private Context mContext;
    /**
     * The running play mode task; it is cancelled when a new play starts or cancel is called.
     */
    private IplayMode playModeTask;
    private MediaJudges mMediaJudges;

    public PlayerController(Context context) {
        this.mContext = context;
        init();
    }

    /**
     * Creates and configures a player and hands it uri; returns null only when no PerVideoData
     * exists yet.
     */
    private ILabPlayer doPlay(Result result, String uri) {
        if (null == mPerVideoData) {
            return null;
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "watchPreCache", "doPlay mDecodeType = " + mDecodeType + "; uri = " + uri);
        }
        // The system decode type gets the system player; any other follows the decode setting.
        ILabPlayer player = DecodeType.System == mDecodeType
                ? PlayerCoreLibApp.getInstance().createPlayerImpl(mContext, 1)
                : MediaPlayerFactory.create(mContext, false, true);

        if (null != mPlayLogicListener) {
            mPlayLogicListener.onPlayViewCreate(player);
        }

        // A non-empty proxy URI replaces uri only for players whose decode type is not 1 and only
        // when a task result is given; changeMediaPlayer passes null, so it always plays its own
        // URL.
        if (player.getDecodeType() != 1 && null != result) {
            if (!TextUtils.isEmpty(result.getProxyUri())) {
                uri = result.getProxyUri();
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "watchPreCache", "doPlay real execute uri = " + uri);
                }
            }
        }

        // A size is set only when both sides are positive.
        if (mPerVideoData.getVideoWidth() > 0 && mPerVideoData.getVideoHeight() > 0) {
            player.setVideoSize(mPerVideoData.getVideoWidth(), mPerVideoData.getVideoHeight());
        }

        StatisticsCollectorForPlayer.getInstance().onSetVideoPathToVideoView();
        Bundle extsBundle = null;
        // Friend and ad videos ask the player to check for looping; other types pass a null
        // bundle.
        if (mPerVideoData.getVideoType() == VideoType.FriendVideo
                || mPerVideoData.getVideoType() == VideoType.ADVideo) {
            extsBundle = new Bundle();
            extsBundle.putBoolean("checkNeedLoop", true);
        }

        Bundle burden = new Bundle();
        // A null video id is sent as an empty string.
        burden.putString("_mediaId", mPerVideoData.getVideoId() == null ? "" : mPerVideoData.getVideoId());
        player.setBurden(burden);
        HashMap<String, String> header = new HashMap<>();
        // Every request carries this fixed User-Agent header.
        String userAgent = "AppleCoreMedia/1.0.0.17E262 (iPhone; U; CPU OS 13_4_1 like Mac OS X; zh_cn";
        header.put("User-Agent", userAgent);
        player.setVideoPath(uri, header, extsBundle);
        return player;
    }

    private void init() {
        mPlayModeJudges = new PlayModeJudges();
        mPlayModeJudgeListener = new MyPlayModeJudgesListener();
        mPlayModeListener = new MyPlayModeTaskListener();
        mMediaJudges = new MediaJudges();
    }

    private void showPlayErrorTip(String error) {
        if (null != mPlayLogicListener) {
            mPlayLogicListener.onError(error);
        }
    }

    public void cancel() {
        // Stays true until the next doPlayLogic, so pending mode and task results are dropped.
        mCancel = true;
        if (playModeTask != null) {
            playModeTask.cancel();
            playModeTask = null;
        }
    }

    public void changeMediaPlayer(String srcUrl, DecodeType decodeType) {
        // Bad arguments throw instead of going to the listener.
        if (null == decodeType || TextUtils.isEmpty(srcUrl)) {
            throw new IllegalArgumentException("params illegal");
        }
        // Kept, so getDecodeType reports the new type afterwards.
        mDecodeType = decodeType;
        ILabPlayer player = doPlay(null, srcUrl);
        // Null here means no PerVideoData, so changeMediaPlayer needs an earlier doPlayLogic.
        if (null == player) {
            if (null != mPlayLogicListener) {
                mPlayLogicListener.onError("absVideoView is empty");
            }
            return;
        }
        if (null != mPlayLogicListener) {
            mPlayLogicListener.onExecutePlaySuccess(player, PlayerLogicListener.onExecutePlaySuccess_from_changeUrl);
        }
    }

    public void doPlayLogic(VideoModel model, boolean isNeedChange) {
        // Any earlier task is stopped first, even when the model turns out to be null.
        if (playModeTask != null) {
            playModeTask.cancel();
            playModeTask = null;
        }

        if (null == model) {
            showPlayErrorTip(mContext.getString(R.string.play_tip_error_because_params));
            return;
        }
        // Cleared only after the null check, so a null model leaves an earlier cancel in force.
        mCancel = false;
        // A new object on each call, which the play mode judgement and the task receive.
        mPerVideoData = new PerVideoData();
        // Local videos prefer the local path, then the video id, then the remote path; friend
        // videos prefer the local path, then the remote path; online and other types use the
        // remote path.
        if (model.getVideoType() == VideoType.OnlineVideo) {
            mPerVideoData.setVideo_url(model.getVideoPath());
        } else if (model.getVideoType() == VideoType.LocalVideo) {
            if (!TextUtils.isEmpty(model.getLocalVideoPath())) {
                mPerVideoData.setVideo_url(model.getLocalVideoPath());
            } else if (!TextUtils.isEmpty(model.getVideoId())) {
                mPerVideoData.setVideo_url(model.getVideoId());
            } else {
                mPerVideoData.setVideo_url(model.getVideoPath());
            }
        } else if (model.getVideoType() == VideoType.FriendVideo) {
            if (!TextUtils.isEmpty(model.getLocalVideoPath())) {
                mPerVideoData.setVideo_url(model.getLocalVideoPath());
            } else {
                mPerVideoData.setVideo_url(model.getVideoPath());
            }
        } else {
            mPerVideoData.setVideo_url(model.getVideoPath());
        }
        mPerVideoData.setVideo_url2(model.getVideoPathBackup());
        mPerVideoData.setContentId(model.getContentId());
        mPerVideoData.setVideoId(model.getVideoId());
        // Any earlier retry forbids the proxy URI.
        mPerVideoData.setForbiddenUseProxyUri(model.getRetryPlayTimes() > 0);
        mPerVideoData.setVideoUrlValidTime(model.getVideoUrlValidTime());
        mPerVideoData.setVideoType(model.getVideoType());
        mPerVideoData.setUseSystemPlay(model.isCanPlayBySystemPlayer());

        // Continues in onPlayModeJudgeFinish, with isNeedChange passed through to the task.
        mPlayModeJudges.judgePlayMode(mPlayModeJudgeListener, mPerVideoData, isNeedChange);
    }

    public DecodeType getDecodeType() {
        return mDecodeType;
    }

    /**
     * False before the first doPlayLogic with a model, and after reset.
     */
    public boolean isValid() {
        return mPerVideoData != null;
    }

    /**
     * After reset, changeMediaPlayer reports an error until doPlayLogic runs again.
     */
    public void reset() {
        mDecodeType = null;
        mPerVideoData = null;
        cancel();
    }

    public void setDecodeType(DecodeType decodeType) {
        this.mDecodeType = decodeType;
    }

    public void setPlayLogicListener(PlayerLogicListener listener) {
        mPlayLogicListener = listener;
    }

    public interface PlayerLogicListener {
        /**
         * Values for the from argument of onExecutePlaySuccess; changeMediaPlayer sends 1.
         */
        int onExecutePlaySuccess_from_changeUrl = 1;
        int onExecutePlaySuccess_from_changeCanvas = 2;

        void onPlayViewCreate(ILabPlayer videoView);

        void onSuccess(ILabPlayer videoView, Result result);

        void onExecutePlaySuccess(ILabPlayer videoView, int from);

        void onError(String errorTip);
    }

    private class MyPlayModeJudgesListener implements PlayModeJudges.PlayModeJudgeListener {

        @Override
        public void onPlayModeJudgeFinish(PlayModeEnum playModeEnum, boolean isNeedChange) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "watchPreCache", "playModeJudgeFinish result = " + playModeEnum + ", cancel = " + mCancel + "; retry = " + isNeedChange);
            }
            // A mode result that arrives after cancel is dropped with no callback.
            if (mCancel) {
                return;
            }
            if (null == playModeEnum) {
                showPlayErrorTip(mContext.getString(R.string.play_tip_error_because_play_mode));
            } else {
                // Uses the application context and the shared task listener; the task is stored so
                // cancel can stop it.
                playModeTask = PlayTaskFactory.create(mContext.getApplicationContext(), playModeEnum, mPlayModeListener, isNeedChange);
                if (null == playModeTask) {
                    showPlayErrorTip(mContext.getString(R.string.play_tip_error_because_task));
                } else {
                    playModeTask.execute(mPerVideoData);
                }
            }
        }
    }

    private class MyPlayModeTaskListener implements PlayModeListener {

        @Override
        public void onError(PerVideoData perVideoData, Result result) {
            // Passes the result's error text on to the caller.
            showPlayErrorTip(result.getError());
        }

        /**
         * Progress and start callbacks need no action here.
         */
        @Override
        public void onDoing(PerVideoData perVideoData) {
        }

        @Override
        public void onPreExecute(PerVideoData perVideoData) {
        }

        @Override
        public void onPostExecute(PerVideoData perVideoData, Result result) {
            // A task result that arrives after cancel is dropped as well.
            if (mCancel) {
                return;
            }
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "watchPreCache", "PlayModeListener onPostExecute");
            }

            // Success needs error code 0 and a non-empty URI; anything else shows the result's
            // error text.
            if (result.getErrorCode() == 0 && !TextUtils.isEmpty(result.getUriStr())) {
                // Stored before doPlay, which reads it to choose between the system player and the
                // configured one.
                mDecodeType = mMediaJudges.judgeDecodeType(perVideoData, result);
                ILabPlayer player = doPlay(result, result.getUriStr());
                if (null == player) {
                    if (null != mPlayLogicListener) {
                        mPlayLogicListener.onError("absVideoView is empty");
                    }
                    return;
                }
                if (null != mPlayLogicListener) {
                    mPlayLogicListener.onSuccess(player, result);
                }
            } else {
                showPlayErrorTip(result.getError());
            }
        }

    }
}
