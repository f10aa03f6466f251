package com.fentafen.commonbusiness.model;

import java.util.List;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * Lists configuration types that are currently switched off.
 */
public class NotificationsConfigStatusWrapper {
    @SerializedKey("offList")
    @FieldAnnotation
    private List<String> notificationConfigStatusList;

    public List<String> getNotificationConfigStatusList() {
        return notificationConfigStatusList;
    }
}
