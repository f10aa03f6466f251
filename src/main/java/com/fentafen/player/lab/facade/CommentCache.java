package com.fentafen.player.lab.facade;

/**
 * State shared by the friends player's comment views: whether the comment loading bar is held
 * back (while comments come from the cache instead of the network).
 */
public class CommentCache {
    private static final CommentCache INSTANCE = new CommentCache();
    private boolean loadingIgnored;

    private CommentCache() {
    }

    public static CommentCache getInstance() {
        return INSTANCE;
    }

    public boolean isLoadingIgnored() {
        return loadingIgnored;
    }
}
