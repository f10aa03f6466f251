package com.fentafen.commonbusiness.eventbus;

/**
 * Posted to clear the red dot of the messages.
 */
public enum RetDotEvent {
    CLEAR
}
