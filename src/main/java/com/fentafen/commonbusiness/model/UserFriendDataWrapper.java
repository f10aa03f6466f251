package com.fentafen.commonbusiness.model;

import java.util.List;

import v1.FieldAnnotation;
import v1.SerializedKey;

public class UserFriendDataWrapper {
    @FieldAnnotation
    @SerializedKey("pageToken")
    private String pageToken;
    @FieldAnnotation
    @SerializedKey("list")
    private List<UserBasic> users = null;

    public String getPageToken() {
        return pageToken;
    }

    /**
     * Returns null, not an empty list, when no "list" value was set.
     */
    public List<UserBasic> getUserInfoList() {
        return users;
    }
}
