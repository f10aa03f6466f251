package com.fentafen.player.utils;

import com.fentafen.player.v1.utils.OseaFriendsUtils;

/**
 * Where a card came from decides what it shows.
 */
public class MediaUtil {

    private MediaUtil() {
    }

    /**
     * The follow/action area shows everywhere except the signed-in user's own tabs.
     */
    public static boolean showsActionArea(int uiFromSource) {
        return !OseaFriendsUtils.fromMineTab(uiFromSource);
    }
}
