package com.fentafen.commonbusiness.eventbus;

/**
 * Posted to reload the current lists.
 */
public class ReloadEvent {
}
