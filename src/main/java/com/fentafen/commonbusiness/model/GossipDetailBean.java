/*
 * Describes one gossip list entry as parsed by Gson: an id, a time string, an integer type, the
 * acting user and a GossipContent payload. Five int constants are declared as type codes next to
 * baguaType; this class stores the type but never compares it with them.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GossipDetailBean {
    public static final int GOSSIP_TYPE_like_video = 1010;
    public static final int GOSSIP_TYPE_publish_video = 1021;
    public static final int GOSSIP_TYPE_comment_video = 3010;
    public static final int GOSSIP_TYPE_comment_support = 3020;

    public static final int GOSSIP_TYPE_subscribe_user = 2010;
    /**
     * Read from the JSON key addTime and kept as the unparsed string.
     */
    @SerializedName("addTime")
    @Expose
    private String baguaTime;

    @SerializedName("baguaId")
    @Expose
    private String baguaId;

    /**
     * Stays 0 when the JSON has no baguaType, a value that none of the declared constants uses.
     */
    @SerializedName("baguaType")
    @Expose
    private int baguaType;
    @Expose
    @SerializedName("content")
    private GossipContent msgContent;

    @Expose
    @SerializedName("userInfo")
    private UserBasic userInfo;

    public String getBaguaId() {
        return baguaId;
    }

    public String getBaguaTime() {
        return baguaTime;
    }

    public int getBaguaType() {
        return baguaType;
    }

    public GossipContent getMsgContent() {
        return msgContent;
    }

    public UserBasic getUserInfo() {
        return userInfo;
    }

    public void setBaguaId(String baguaId) {
        this.baguaId = baguaId;
    }

    public void setBaguaTime(String baguaTime) {
        this.baguaTime = baguaTime;
    }

    public void setBaguaType(int baguaType) {
        this.baguaType = baguaType;
    }

    public void setMsgContent(GossipContent msgContent) {
        this.msgContent = msgContent;
    }

    public void setUserInfo(UserBasic userInfo) {
        this.userInfo = userInfo;
    }


}
