/*
 * Contract for driving a card-based player from a host screen. It has three play entry points,
 * each taking a card item, event parameters, a callback and a Bundle, plus a stop call and
 * play-status queries. It also covers key and volume handling, and it exposes the tab strip and
 * bottom tab heights and the current card item view. Less common actions go through simpleCmd with
 * an integer code and optional arguments, returning an Object.
 */
package com.fentafen.player.player;

import android.os.Bundle;
import android.view.KeyEvent;

import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.cardview.AbsPlayerCardItemView;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;

public interface OuterSquarePlayCooperation {
    float getViewPagerTabStripHeight();

    float getTabBottomHeight();

    AbsPlayerCardItemView getPlayerCardItemView();

    void play(CardDataItemForPlayer cardDataItem, CardEventParamsForPlayer eventParams, OuterSquarePlayCallback outerSquarePlayCallback, Bundle bundle);

    void squarePlay(CardDataItemForPlayer cardDataItem, CardEventParamsForPlayer eventParams, OuterSquarePlayCallback outerSquarePlayCallback, Bundle bundle);

    void paySuccPlay(CardDataItemForPlayer data, CardEventParamsForPlayer params, OuterSquarePlayCallback callback, Bundle values);

    void stopPlay(int i);

    String getCurrentPlayVideoId();

    void setUsedInWhichPage(int pageType);

    void syncLocation();

    /**
     * The code is one of the Cmd_ constants below; what the varargs carry and what comes back
     * depend on the implementation for that code.
     */
    Object simpleCmd(int cmd, Object... data);

    /**
     * Each command code is one more than the previous, so the codes run from 0 up to Cmd_seekTo at
     * 12. Adding a code in the middle shifts every later value and changes what any stored raw
     * number means.
     */
    public static final int Cmd_CancelAutoPlay = 0;
    public static final int Cmd_closePlayAd = Cmd_CancelAutoPlay + 1;
    public static final int Cmd_pausePlay = Cmd_closePlayAd + 1;
    public static final int Cmd_resumePlay = Cmd_pausePlay + 1;
    public static final int Cmd_showProgressBar = Cmd_resumePlay + 1;
    public static final int Cmd_hideProgressBar = Cmd_showProgressBar + 1;
    public static final int Cmd_getProgress = Cmd_hideProgressBar + 1;
    public static final int Cmd_getDuration = Cmd_getProgress + 1;
    public static final int Cmd_seek = Cmd_getDuration + 1;
    public static final int Cmd_get_current_play_view = Cmd_seek + 1;
    public static final int Cmd_ui_event = Cmd_get_current_play_view + 1;
    public static final int Cmd_checkUpdatePlayData = Cmd_ui_event + 1;
    public static final int Cmd_seekTo = Cmd_checkUpdatePlayData + 1;

    public boolean isVideoViewInPlayStatus();

    public boolean isDataInPlayStatus();

    public boolean shouldAbortInterceptVolumeChange(KeyEvent keyEvent);

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent);

    void updateSyncView(CardDataItemForPlayer currentDataItem, ICardItemViewForPlayer iCardItemViewForPlayer);
}
