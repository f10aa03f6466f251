package com.fentafen.player.lab.primaryplayer;

import android.view.KeyEvent;

import com.fentafen.player.lab.simpleplayer.PlayerDetailsCooperation;

/**
 * The details page below a full player.
 */
public interface IPlayerDetails {

    boolean allowAutoPlayNextVideo();

    void onPlayerStatusChange(int status);

    boolean keyBack();

    void setPlayerDetailsCooperation(PlayerDetailsCooperation playerDetailsCooperation);

    boolean shouldAbortInterceptKeyUpKeyDown(KeyEvent event);
}
