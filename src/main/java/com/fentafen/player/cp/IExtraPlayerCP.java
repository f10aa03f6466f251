package com.fentafen.player.cp;

/**
 * What the app hooks into the player core: told when playback falls back from hardware to
 * software decoding.
 */
public interface IExtraPlayerCP {

    void onAutoChangeHardCodecToSoft();
}
