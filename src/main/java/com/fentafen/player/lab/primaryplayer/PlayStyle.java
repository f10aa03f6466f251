package com.fentafen.player.lab.primaryplayer;

/**
 * The look of the player: full page, inline in the square feed, floating, the friends page and
 * the friends feed, or a plain view.
 */
public enum PlayStyle {
    Default,
    Square,
    Float,
    OseaFriends,
    OseaFriendsFeed,
    View
}
