package com.fentafen.commonbusiness.model;

import v1.a_2;
import v1.c_2;

/**
 * One entry: a display name and a jump URL. Either can be null, so check before rendering or
 * navigating.
 */
public class RewardEntryNode {
    // 入口名称
    @a_2
    @c_2(value = "entryName")
    private String entryName;

    // 跳转链接
    @a_2
    @c_2(value = "jumpUrl")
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
