package com.fentafen.player.lab.primaryplayer;

/**
 * Pulls of the details list that resize the player area.
 */
public interface IPlayerContentAreaSizeCooperation {

    boolean onPullDown(int dy);

    boolean onPullUp(int dy);

    void onPullFinish(boolean toMax);
}
