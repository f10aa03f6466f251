/*
 * Response holder for the "offList" key, a list of strings returned as stored and null when the
 * key is missing.
 */
package com.fentafen.commonbusiness.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationsConfigStatusWrapper {
    @SerializedName("offList")
    @Expose
    private List<String> notificationConfigStatusList;

    public List<String> getNotificationConfigStatusList() {
        return notificationConfigStatusList;
    }
}
