/*
 * Callback passed to the OuterSquarePlayCooperation play methods, carrying integer commands
 * through simpleCmdFromOuterSquare and the player view's padding size.
 */
package com.fentafen.player.player;

public interface OuterSquarePlayCallback {

    int Logic_PreCacheNextVideo = 2;
    int Video_OnPrepare = 1;
    int Video_FromSource = 3;
    int AnimationZoomOutFinish = 0x901;

    int simpleCmdFromOuterSquare(int cmd);

    /**
     * Padding size for the player view.
     */
    int getPaddingSizeForPlayerView();
}
