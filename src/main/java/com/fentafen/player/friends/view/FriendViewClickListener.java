package com.fentafen.player.friends.view;

/**
 * Taps on the author bar and header of a post: the type says which part was tapped (1 follow,
 * 2 avatar or name, 3 dislike reason chosen, 7 dislike on one's own post …).
 */
public interface FriendViewClickListener {
    void onClickType(int type);
}
