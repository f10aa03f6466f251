package com.fentafen.player.lab.primaryplayer;

/**
 * The page a player is shown in.
 */
public enum PlayPageType {
    Default,
    Square,
    Float,
    OseaFriends,
    OseaFriendsFeed
}
