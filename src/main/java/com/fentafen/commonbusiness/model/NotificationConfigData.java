package com.fentafen.commonbusiness.model;

import java.util.List;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * One group of notification switches: a header title plus its options.
 */
public class NotificationConfigData {
    @SerializedKey("topic")
    @FieldAnnotation
    private String headerTitle;

    @SerializedKey("option")
    @FieldAnnotation
    private List<NotificationConfigItemWrapper> notificationConfigOptions;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public List<NotificationConfigItemWrapper> getNotificationConfigOptions() {
        // May be null if "option" is absent.
        return notificationConfigOptions;
    }
}
