package com.fentafen.player.player;

import com.fentafen.player.playercard.CardDataItemForPlayer;

import java.util.List;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

/**
 * What a feed page asks of the container that holds it: show the comments of a video.
 */
public interface IPlayerSquareDataFragmentCallback {

    void showComment(String videoId, String contentId, String impressionId, boolean updateComment, String imgUrl,
                     String userId, boolean isSelfVideo, String pushType, OseaVideoItem videoItem);

    void onToggleUi(boolean toggleOn);

    /** The page's player was paused (false) or resumed (true); a container with its own pages overrides this. */
    default void onPlayPauseChanged(boolean isPlaying) {
    }

    /** A page's list was loaded; a container that shows counts or state overrides this. */
    default void onCardDataLoaded(int currentPage, String dataKey, int dataSize, List<CardDataItemForPlayer> data) {
    }
}
