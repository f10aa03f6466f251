package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the user deleted one of their own videos.
 */
public class MineVideoDeleteEvent {
}
