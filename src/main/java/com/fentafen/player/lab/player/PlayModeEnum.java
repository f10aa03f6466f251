package com.fentafen.player.lab.player;

/**
 * How a video gets its play address: ONLINE asks the server for it by video id, DIRECT plays the
 * address the video already holds (a local file or a play url that has not expired).
 */
public enum PlayModeEnum {
    ONLINE,
    DIRECT
}
