package com.fentafen.player.player;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

/**
 * What a feed page asks of the container that holds it: show the comments of a video.
 */
public interface IPlayerSquareDataFragmentCallback {

    void showComment(String videoId, String contentId, String impressionId, boolean updateComment, String imgUrl,
                     String userId, boolean isSelfVideo, String pushType, OseaVideoItem videoItem);

    void onToggleUi(boolean toggleOn);
}
