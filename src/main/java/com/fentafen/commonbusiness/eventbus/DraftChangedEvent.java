package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the drafts changed.
 */
public class DraftChangedEvent {
}
