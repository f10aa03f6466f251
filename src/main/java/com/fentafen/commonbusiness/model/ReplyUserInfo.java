package com.fentafen.commonbusiness.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user a comment replies to.
 */
public class ReplyUserInfo implements Serializable {

    @SerializedName("userId")
    @Expose
    private String userId;

    public String getUserId() {
        return userId;
    }
}
