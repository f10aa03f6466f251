package com.fentafen.player.friends.utils;

/**
 * Marks a card that takes the author bar's click types (see FriendViewClickListener).
 */
public interface FriendsClickType {
}
