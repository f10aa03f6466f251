package com.fentafen.player.lab.simpleplayer;

/**
 * The decoder a video plays with: the system player, ijk software decoding, or ExoPlayer.
 */
public enum DecodeType {
    System,
    Soft,
    EXO
}
