package com.fentafen.commonbusiness.model;

import java.util.List;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * One page of entries read from "list", with the pageToken that came with it. Both are null if
 * never set.
 */
public class GossipDetailDataWrapper {
    @SerializedKey("pageToken")
    @FieldAnnotation
    private String pageToken;


    @SerializedKey("list")
    @FieldAnnotation
    private List<GossipDetailBean> msgDetails;

    public List<GossipDetailBean> getMsgDetails() {
        return msgDetails;
    }
    public String getPageToken() {
        return pageToken;
    }
}
