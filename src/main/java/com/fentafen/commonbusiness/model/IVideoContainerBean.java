package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

/**
 * A list entry that carries one video.
 */
public interface IVideoContainerBean {
    OseaVideoItem getVideo();
}
