/*
 * Wraps a list of switch items under the JSON key "onOffList". toString serializes the whole
 * object through the shared JsonUtil instance, so converting it to a string yields JSON rather
 * than the default object text.
 */
package com.fentafen.commonbusiness.model;

import com.fentafen.net.utils.JsonUtil;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationConfigListPost {

    @SerializedName("onOffList")
    @Expose
    private List<NotificationConfigItemPost> configList;

    public List<NotificationConfigItemPost> getConfigList() {
        return configList;
    }

    public void setConfigList(List<NotificationConfigItemPost> configList) {
        this.configList = configList;
    }

    @Override
    public String toString() {
        return JsonUtil.getInstance().toJson(this);
    }
}
