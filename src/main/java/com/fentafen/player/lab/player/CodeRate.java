package com.fentafen.player.lab.player;

/**
 * One definition (code rate) of a video's play address.
 */
public class CodeRate {
}
