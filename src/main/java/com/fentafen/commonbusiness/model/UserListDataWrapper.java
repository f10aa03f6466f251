package com.fentafen.commonbusiness.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A page of users (followers, follows, likers) and the token of the next page.
 */
public class UserListDataWrapper {

    @SerializedName("list")
    @Expose
    private List<UserBasic> userBasics;

    @SerializedName("pageToken")
    @Expose
    private String pageToken;

    public List<UserBasic> getUserBasics() {
        return userBasics;
    }

    public String getPageToken() {
        return pageToken;
    }
}
