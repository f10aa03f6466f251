package com.fentafen.commonbusiness.model;

import java.util.List;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * Reads the same "onOffList" key that NotificationConfigListPost writes, but as a list of groups.
 */
public class NotificationsConfigDataWrapper {
    @SerializedKey("onOffList")
    @FieldAnnotation
    private List<NotificationConfigData> notificationConfigList;

    public List<NotificationConfigData> getNotificationConfigList() {
        return notificationConfigList;
    }
}
