package com.fentafen.commonbusiness.eventbus;

/**
 * Posted to refresh the user's own video list.
 */
public class MineVideoRefreshEvent {
}
