/*
 * Gson-mapped page of user records: "pageToken" holds the paging cursor and "list" fills the users
 * that getUserInfoList returns as is, staying null when that key is absent.
 */
package com.fentafen.commonbusiness.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserFriendDataWrapper {
    @Expose
    @SerializedName("pageToken")
    private String pageToken;
    @Expose
    @SerializedName("list")
    private List<UserBasic> users = null;

    public String getPageToken() {
        return pageToken;
    }

    public List<UserBasic> getUserInfoList() {
        return users;
    }
}
