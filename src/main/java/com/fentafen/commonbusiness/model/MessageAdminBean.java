package com.fentafen.commonbusiness.model;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * Has getters only, so these fields are filled solely through their serialized keys. Each getter
 * may return null.
 */
public class MessageAdminBean {

    @FieldAnnotation
    @SerializedKey("description")
    private String description;

    @FieldAnnotation
    @SerializedKey("jumpUrl")
    private String jumpUrl;

    @FieldAnnotation
    @SerializedKey("logo")
    private String logo;

    @FieldAnnotation
    @SerializedKey("nick")
    private String nick;

    @FieldAnnotation
    @SerializedKey("subTitle")
    private String subTitle;

    public String getDescription() {
        return description;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getLogo() {
        return logo;
    }

    public String getNick() {
        return nick;
    }

    public String getSubTitle() {
        return subTitle;
    }


}
