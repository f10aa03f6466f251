package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the bottom tab of the page on show is tapped again.
 */
public class BottomClickEvent {
}
