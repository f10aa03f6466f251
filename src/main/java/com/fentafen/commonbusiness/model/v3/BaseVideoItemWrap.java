package com.fentafen.commonbusiness.model.v3;

import com.fentafen.commonbusiness.model.RecommendVideoReasonBean;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.List;

/**
 * A page of videos as the feeds get it: the videos, the pinned ones and the recommend reasons.
 */
public interface BaseVideoItemWrap {
    List<OseaVideoItem> getVideos();

    List<OseaVideoItem> getTop();

    List<RecommendVideoReasonBean> getRecommendReasons();
}
