/*
 * Gson target for one page of a friend list: the "users" array becomes sinaFriendBeanList and
 * "next_cursor" holds the paging cursor as the string received.
 */
package com.fentafen.commonbusiness.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SinaFriendListWrap {
    @Expose
    @SerializedName("next_cursor")
    private String next_cursor;
    /**
     * This list is null, not empty, when the response has no "users" key, so callers must check it
     * before iterating.
     */
    @Expose
    @SerializedName("users")
    private List<SinaFriendBean> sinaFriendBeanList;

    public String getNext_cursor() {
        return next_cursor;
    }

    public List<SinaFriendBean> getSinaFriendBeanList() {
        return sinaFriendBeanList;
    }

    public void setNext_cursor(String next_cursor) {
        this.next_cursor = next_cursor;
    }

    public void setSinaFriendBeanList(List<SinaFriendBean> sinaFriendBeanList) {
        this.sinaFriendBeanList = sinaFriendBeanList;
    }
}
