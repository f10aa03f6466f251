package com.fentafen.player.lab.simpleplayer;

import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

/**
 * The videos a player plays: the current one and the record of played items.
 */
public interface PlayListProvider {

    VideoModel getVideoModel();

    VideoModel getCurrentVideo();

    String getVideoId();

    String getVideoName();

    void updateVideoItem(OseaVideoItem videoItem, boolean isFirst);
}
