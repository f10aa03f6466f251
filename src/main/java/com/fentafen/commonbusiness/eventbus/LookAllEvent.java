package com.fentafen.commonbusiness.eventbus;

/**
 * Posted to show all items.
 */
public class LookAllEvent {
}
