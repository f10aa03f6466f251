package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the user's account info changed.
 */
public enum UserAccountEditEvent {
    InfoChange
}
