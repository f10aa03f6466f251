/*
 * Declares the details page that sits below a full player and what the player module asks of it.
 * It covers whether the next video may auto-play, player status changes, back and key handling,
 * comment position and showing or hiding itself. It also covers reloading content and a pull
 * listener on its list. A PlayerDetailsCooperation is handed in so that the page can call back
 * into the player side.
 */
package com.fentafen.player.lab.primaryplayer;

import android.view.KeyEvent;

import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.player.lab.simpleplayer.PlayerDetailsCooperation;
import com.fentafen.player.lab.view.RefreshListView;

/**
 * The details page below a full player.
 */
public interface IPlayerDetails {

    boolean allowAutoPlayNextVideo();

    void onPlayerStatusChange(int status);

    boolean keyBack();

    void setPlayerDetailsCooperation(PlayerDetailsCooperation playerDetailsCooperation);

    boolean shouldAbortInterceptKeyUpKeyDown(KeyEvent event);

    void checkCommentPosition();

    void onShowAdWebView();

    void onShowOrHidePlayerDetails(boolean isShow);

    void resetAndGetNewContent(boolean currentPlayerAcquired);

    void setCommentDetailIdShowLater(String commentId);

    boolean showVideoInfoLoading(VideoModel videoModel);

    void bindRefreshListPullListener(RefreshListView.PullDownListener listener);
}
