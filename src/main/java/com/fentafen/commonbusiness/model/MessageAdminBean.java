/*
 * Read-only Gson target with five strings: description, jump URL, logo, nick and subtitle. Because
 * there are no setters, only Gson sets its fields through reflection, and a missing key leaves the
 * matching getter returning null.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageAdminBean {

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("jumpUrl")
    private String jumpUrl;

    @Expose
    @SerializedName("logo")
    private String logo;

    @Expose
    @SerializedName("nick")
    private String nick;

    @Expose
    @SerializedName("subTitle")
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
