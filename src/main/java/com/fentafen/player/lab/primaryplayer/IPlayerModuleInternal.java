/*
 * Declares one player implementation behind the facade. It takes a mediator and the ViewGroup to
 * build its view in, handles numbered commands with arguments, plays and stops videos, and reacts
 * to network, size and configuration changes, the back key and lifecycle callbacks. It also
 * reports debug text.
 */
package com.fentafen.player.lab.primaryplayer;

import android.view.ViewGroup;

import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.player.v1.player.design.IMediator;
import com.fentafen.utils.net.NetWorkTypeUtils;

/**
 * One player implementation behind the facade.
 */
public interface IPlayerModuleInternal {

    void setMediator(IMediator mediator);

    void initView(ViewGroup playerArea);

    int command(int cmd, Object... objects);

    void executePlay(VideoModel videoModel, int playFrom, boolean hadStatistics);

    void executeStopPlay(boolean clearPlayStatus);

    boolean remoteTransferVideoView();

    void needIgnoreThisSurfaceChange();

    boolean onUserClickReLoadVideo();

    boolean keyBack();

    String getDebugInfo();

    boolean onNetworkChange(NetWorkTypeUtils.NetworkStatus newStatus);

    void updatePlayerAreaSize(int width, int height);

    void onConfigurationChanged();

    void onLifeCycleCreate();

    void onLifeCycleStart();

    void onLifeCycleResume();

    void onLifeCyclePause();

    void onLifeCycleStop();

    void onLifeCycleDestroy();
}
