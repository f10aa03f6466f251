/*
 * Holds a single shared integer time constant for the video editing player.
 */
package com.fentafen.videoedit.player;

public class Config {

    public static final int EDIT_VIDEO_IMAGE_TIME = 4000;

}
