/*
 * One group of notification options parsed by Gson. The title comes from the "topic" key and the
 * option items from "option". Both are returned as stored and are null when their key is absent.
 */
package com.fentafen.commonbusiness.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationConfigData {
    @SerializedName("topic")
    @Expose
    private String headerTitle;

    @SerializedName("option")
    @Expose
    private List<NotificationConfigItemWrapper> notificationConfigOptions;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public List<NotificationConfigItemWrapper> getNotificationConfigOptions() {
        return notificationConfigOptions;
    }
}
