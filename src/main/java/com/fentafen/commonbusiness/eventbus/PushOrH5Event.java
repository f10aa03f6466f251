package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the app was opened from a push or a web page.
 */
public class PushOrH5Event {
}
