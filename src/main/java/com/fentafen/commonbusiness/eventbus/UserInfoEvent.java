package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the user's profile was edited.
 */
public enum UserInfoEvent {
    InfoChange
}
