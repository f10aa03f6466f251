package com.fentafen.player.lab.primaryplayer;

import android.os.Message;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

/**
 * Hears the events of a player facade ("Back", "ToggleScreen", "RePlay", "StopPlay" …) and the
 * video details it loads.
 */
public interface PlayEventListener {

    Message onPlayerEventSimpleChannel(String eventTag, int arg1, int arg2, Message msg);

    void onVideoInfo(String videoId, OseaVideoItem videoItem);
}
