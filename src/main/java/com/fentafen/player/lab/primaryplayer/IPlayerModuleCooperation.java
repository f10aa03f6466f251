package com.fentafen.player.lab.primaryplayer;

import com.fentafen.player.lab.simpleplayer.PlayDataCenter;

/**
 * What a player implementation asks of the facade that owns it.
 */
public interface IPlayerModuleCooperation {

    boolean isCanChangeToVerticalScreen();

    PlayDataCenter getCurrentPlayData();

    void onPlayProgressChange(int current, int total);

    void onPlayStatusChange(int playerStatus);

    int simpleCommand(int command);

    void toggleGravityEnable(boolean enable);
}
