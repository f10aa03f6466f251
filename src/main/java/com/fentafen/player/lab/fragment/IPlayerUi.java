/*
 * Declares the screen side of a player. It is wired with a mediator, a play status and a UI logic
 * manager, and receives the playback updates pushed to it: progress, buffering, prepared, play and
 * end states, and the start and end of a seek. It also handles user touch and key back, shows tips
 * built from the play data, and takes lifecycle callbacks named after the host's.
 */
package com.fentafen.player.lab.fragment;

import android.os.Bundle;
import android.view.View;

import com.fentafen.player.lab.simpleplayer.PlayDataCenter;
import com.fentafen.player.ui.AbsUiPlayerTipLayer;
import com.fentafen.player.v1.logic.PlayLogicStatus;
import com.fentafen.player.v1.player.design.IMediator;

/**
 * The UI of a player: its view, tips, progress and the play state shown.
 */
public interface IPlayerUi {

    View getView();

    void onCreateView();

    void setMediator(IMediator mediator);

    void setPlayLogicStatus(PlayLogicStatus playLogicStatus);

    void setPlayerUiLogicManager(PlayerUiLogicManager playerUiLogicManager);

    void doRefreshProgress(int currentPosition, int duration);

    boolean isConsumeKeyBack();

    boolean isNetTipShowing();

    void onBufferChange(boolean isLoadingBuffer);

    void onBufferingUpdate(int progress);

    void onConfigurationChanged();

    void onEndPlay();

    void onInitToPlay();

    void onPlayChange(boolean isPlaying);

    void onPrepared();

    void onUserTouch(int touchStatus);

    void startSeek();

    void finishSeek(int endPos);

    void requestShowTip(AbsUiPlayerTipLayer.TipLayerType tipLayerType, String msg, boolean showControlBar, Bundle data);

    void requestUpdateTipData(PlayDataCenter dataCenter);

    int sendCommandForControllerView(boolean command);

    void uiEvent(Object... params);

    void onLifeCycleCreate();

    void onLifeCycleStart();

    void onLifeCycleResume();

    void onLifeCyclePause();

    void onLifeCycleStop();

    void onLifeCycleDestroy();
}
