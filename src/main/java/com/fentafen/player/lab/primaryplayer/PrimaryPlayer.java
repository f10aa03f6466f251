package com.fentafen.player.lab.primaryplayer;

import com.fentafen.player.lab.simpleplayer.PlayDataCenter;
import com.fentafen.player.v1.player.design.PlayerEvent;
import com.fentafen.player.v1.player.design.PlayerEventData;

/**
 * The player UI as its top and bottom control bars use it.
 */
public interface PrimaryPlayer {

    PlayDataCenter getCurrentPlayDataCenter();

    PlayStyle getCurrentPlayStyle();

    void dispatchEvent(PlayerEvent event, PlayerEventData data);

    void delayHideController(int delay);

    void onPlayResume();

    void onBufferUpdate(int progress);
}
