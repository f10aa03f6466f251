package com.fentafen.app.eventbus;

/**
 * Posted when the own home page closes because the user logged out while it was in the background.
 */
public class PageEvent {
}
