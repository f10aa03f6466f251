package com.fentafen.player.v1.player.design;

/**
 * User actions on the player controls, sent to the player.
 */
public enum PlayerEvent {
    user_double_click,
    user_keyBack,
    user_toggleScreen
}
