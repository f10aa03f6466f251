/*
 * Names the messages that one player's colleagues send each other through their mediator. The
 * prefix of each name groups it: user actions, the tip layer, data updates, player and auto play.
 */
package com.fentafen.player.v1.player.design;

/**
 * Messages the colleagues of one player exchange through its mediator.
 */
public enum EventMessageType {
    auto_play_next_condition_change,
    auto_pre_cache_next,
    data_onGetPlayListData,
    data_onVideoDataUpdate,
    player_recycle_play,
    player_showOrHide_ctrl_ui,
    ui_onTipLayerHide,
    ui_onTipLayerShow,
    user_changeCodeRate,
    user_changePlayDecode,
    user_changePlayerViewStatus,
    user_changeToFloatPlay,
    user_click_reload_play,
    user_click_retry_play,
    user_click_stop_play,
    user_double_click,
    user_keyBack,
    user_performSingleTapEvent,
    user_playNewVideoFromOnNewIntent,
    user_playNext,
    user_playPrevious,
    user_toggleScreen
}
