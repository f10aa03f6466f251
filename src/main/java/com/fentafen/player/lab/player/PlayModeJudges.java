package com.fentafen.player.lab.player;

import android.text.TextUtils;

import com.android.volley.toolbox.TimeSync;

/**
 * Picks the play mode of a video: an address it holds is played as it is unless its valid time
 * (a server timestamp above 1000000000) has passed; otherwise the address is fetched by video id.
 * No address and no id gives no mode.
 */
public class PlayModeJudges {

    public void judgePlayMode(PlayModeJudgeListener listener, PerVideoData perVideoData, boolean isNeedChange) {
        PlayModeEnum mode = null;
        long validTime = perVideoData.getVideoUrlValidTime();
        boolean expired = validTime > 1000000000 && TimeSync.getServerTime() >= validTime;
        if (!TextUtils.isEmpty(perVideoData.getVideo_url()) && !expired) {
            mode = PlayModeEnum.DIRECT;
        } else if (!TextUtils.isEmpty(perVideoData.getVideoId())) {
            mode = PlayModeEnum.ONLINE;
        }
        if (listener != null) {
            listener.onPlayModeJudgeFinish(mode, isNeedChange);
        }
    }

    public interface PlayModeJudgeListener {
        void onPlayModeJudgeFinish(PlayModeEnum playModeEnum, boolean isNeedChange);
    }
}
