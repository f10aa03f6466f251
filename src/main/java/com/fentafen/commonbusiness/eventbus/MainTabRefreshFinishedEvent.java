package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when a home tab finished refreshing.
 */
public class MainTabRefreshFinishedEvent {
}
