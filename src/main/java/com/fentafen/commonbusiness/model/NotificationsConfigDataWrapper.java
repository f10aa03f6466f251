/*
 * Response holder whose "onOffList" key yields the notification option groups. The list is null
 * when the key is absent.
 */
package com.fentafen.commonbusiness.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationsConfigDataWrapper {
    @SerializedName("onOffList")
    @Expose
    private List<NotificationConfigData> notificationConfigList;

    public List<NotificationConfigData> getNotificationConfigList() {
        return notificationConfigList;
    }
}
