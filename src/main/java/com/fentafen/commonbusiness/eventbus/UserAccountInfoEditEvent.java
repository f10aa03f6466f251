package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the account info was edited.
 */
public enum UserAccountInfoEditEvent {
    InfoChange
}
