package com.fentafen.player.playercard;

import android.view.ViewGroup;

import com.fentafen.player.friends.view.FriendViewClickListener;

/**
 * A friends card as FriendsCardComponents sees it: it hears the author row's taps, and may say
 * whether its preview shows and which container holds its sub view at an index.
 */
public interface CardBindListener extends FriendViewClickListener {

    default boolean canShowPreview() {
        return true;
    }

    default ViewGroup getSubContainer(int index) {
        return null;
    }
}
