/*
 * Pairs a video read from "video" with its author's basic info from "user". The video is exposed
 * through the getVideo method of IVideoContainerBean.
 */
package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PerfectVideoBigger implements IVideoContainerBean{

    @SerializedName("user")
    @Expose
    private UserBasic userInfo;

    @SerializedName("video")
    @Expose
    private OseaVideoItem video;

    public UserBasic getUserInfo() {
        return userInfo;
    }

    @Override
    public OseaVideoItem getVideo() {
        return video;
    }
}
