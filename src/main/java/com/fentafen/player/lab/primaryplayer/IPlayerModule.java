/*
 * Declares the player module as its pages call it. It carries play data and a playlist, view
 * binding through a PolyView, play control (executePlay, startPlay, pausePlay, seekTo, coolDown)
 * and integer commands. It also negotiates the player area size with the details list, and takes
 * lifecycle callbacks named after the host's. The listeners and the details page are handed in
 * through setters.
 */
package com.fentafen.player.lab.primaryplayer;

import android.os.Bundle;

import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.lab.simpleplayer.PlayDataCenter;

import java.util.List;

/**
 * The player module as its pages use it: data, view, play control, lifecycle.
 */
public interface IPlayerModule {

    PlayDataCenter getCurrentPlayData();

    void setPlayData(VideoModel videoModel, int playIndex, List<VideoModel> allVideoModel);

    void initView(PolyView polyView);

    void remoteTransferVideoView();

    int getCurrentPlayType();

    void executePlay(VideoModel videoModel, int playFrom, Bundle extraData);

    void coolDown(int coolDownType);

    void onLifeCycleCreate();

    void onLifeCycleStart();

    void onLifeCycleStop();

    void onLifeCyclePause();

    void onLifeCycleResume();

    void onLifeCycleNewIntent();

    void onLifeCycleDestroy();

    void setPlayEventListener(PlayEventListener playEventListener);

    void setPlayerDetailsListener(IPlayerDetails iPlayerDetails);

    void setRelativeEpisodeVideo(List<OseaVideoItem> videoItemList);

    int simpleCommand(int command, Object... args);

    void updatePlayerAreaSize(int width, int height);

    int getPlayerContentAreaSize(boolean needFullScreen);

    boolean keyBack();

    void onConfigurationChanged();

    void pretendCoolDown();

    void pausePlay();

    void startPlay();

    void seekTo(int msec);

    void onAutoPlayConditionChange(boolean canAutoPlayNextVideo);

    String getDebugInfo();

    /**
     * The returned object is what the details list calls while it is pulled to resize the player
     * area.
     */
    IPlayerContentAreaSizeCooperation getDetailPullDownListener();
}
