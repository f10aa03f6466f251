package com.fentafen.commonbusiness.model;

import java.util.List;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * A single page of messages. pageToken is the key for fetching the next page.
 */
public class MessageDetailDataWrapper {

    @SerializedKey("messages")
    @FieldAnnotation
    private List<MessageDetailBean> msgDetails;

    @SerializedKey("pageToken")
    @FieldAnnotation
    private String pageToken;

    /**
     * May be null if the response lacks "messages".
     */
    public List<MessageDetailBean> getMsgDetails() {
        return msgDetails;
    }

    public String getPageToken() {
        return pageToken;
    }
}
