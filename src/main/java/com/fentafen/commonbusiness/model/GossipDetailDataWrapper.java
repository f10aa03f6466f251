/*
 * Gson target for a page of gossip entries: the list under the key list, plus a pageToken string
 * returned unchanged.
 */
package com.fentafen.commonbusiness.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GossipDetailDataWrapper {
    @SerializedName("pageToken")
    @Expose
    private String pageToken;


    @SerializedName("list")
    @Expose
    private List<GossipDetailBean> msgDetails;

    /**
     * Null when the list key is absent.
     */
    public List<GossipDetailBean> getMsgDetails() {
        return msgDetails;
    }
    public String getPageToken() {
        return pageToken;
    }
}
