package com.fentafen.commonbusiness.eventbus;

/**
 * Posted to clear the red dots of the messages (CLEAR) or to show them again from MessageMgr's counts (UPDATE).
 */
public enum RetDotEvent {
    CLEAR, UPDATE
}
