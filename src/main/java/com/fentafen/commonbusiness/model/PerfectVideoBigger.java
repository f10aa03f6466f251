package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * userInfo is extra to IVideoContainerBean. Only getVideo belongs to the interface.
 */
public class PerfectVideoBigger implements IVideoContainerBean{

    @SerializedKey("user")
    @FieldAnnotation
    private UserBasic userInfo;

    @SerializedKey("video")
    @FieldAnnotation
    private OseaVideoItem video;

    public UserBasic getUserInfo() {
        return userInfo;
    }

    @Override
    public OseaVideoItem getVideo() {
        return video;
    }
}
