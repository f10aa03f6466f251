package com.fentafen.player.lab.primaryplayer;

/**
 * The listener of a PlayerModuleFacadeImpl: the events of its player and the details it loads.
 */
public interface PlayerEventListener extends PlayEventListener {
}
