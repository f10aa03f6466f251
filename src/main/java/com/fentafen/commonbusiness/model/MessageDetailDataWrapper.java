/*
 * Holds one page of message entries parsed from the "messages" key plus the "pageToken" string.
 * Either stays null if its key is absent from the JSON.
 */
package com.fentafen.commonbusiness.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageDetailDataWrapper {

    @SerializedName("messages")
    @Expose
    private List<MessageDetailBean> msgDetails;

    @SerializedName("pageToken")
    @Expose
    private String pageToken;

    public List<MessageDetailBean> getMsgDetails() {
        return msgDetails;
    }

    public String getPageToken() {
        return pageToken;
    }
}
