package com.fentafen.player.lab.primaryplayer;

import android.os.Message;

/**
 * Hears the events of a player facade: "Back", "ToggleScreen", "RePlay", "StopPlay" ….
 */
public interface PlayEventListener {

    Message onPlayerEventSimpleChannel(String eventTag, int arg1, int arg2, Message msg);
}
