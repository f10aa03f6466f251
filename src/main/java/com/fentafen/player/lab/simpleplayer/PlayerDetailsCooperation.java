/*
 * Declares the callbacks a player details page uses to work with the player: it reports fetched
 * video info and auto-play changes, asks for a video to be played or refreshed, and reads the
 * current play data.
 */
package com.fentafen.player.lab.simpleplayer;

import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.List;

// player details module with player module Cooperation
public interface PlayerDetailsCooperation {
    void onGetVideoDetailsInfo(OseaVideoItem videoItem);
    void shouldAutoPlayChange(boolean shouldAutoPlay);

    PlayDataCenter getCurrentPlayData();
    boolean isSquare();
    void onGetRelativeEpisodeVideo(List<OseaVideoItem> videoModelList);
    void requestUpdateVideoInfo(OseaVideoItem videoModel, VideoModel videoItem);
    void requestPlay(OseaVideoItem idData, VideoModel videoModel);
}
