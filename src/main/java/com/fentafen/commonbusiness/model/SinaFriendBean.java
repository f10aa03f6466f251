package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A friend from the user's Weibo friend list.
 */
public class SinaFriendBean {

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("screen_name")
    @Expose
    private String screenName;
}
