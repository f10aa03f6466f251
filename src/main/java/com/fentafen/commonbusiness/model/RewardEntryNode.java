/*
 * Holds one entry point as a display name and the link it opens, both read by Gson from
 * "entryName" and "jumpUrl" and left null when absent.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardEntryNode {
    // 入口名称
    @Expose
    @SerializedName(value = "entryName")
    private String entryName;

    // 跳转链接
    @Expose
    @SerializedName(value = "jumpUrl")
    private String jumpUrl;

    public String getEntryName() {
        return entryName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
