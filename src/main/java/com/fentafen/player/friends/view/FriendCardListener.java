package com.fentafen.player.friends.view;

/**
 * A post card that takes the taps of its author bar and operation bar by click type.
 */
public interface FriendCardListener extends FriendViewClickListener {
}
