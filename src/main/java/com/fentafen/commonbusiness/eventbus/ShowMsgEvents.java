package com.fentafen.commonbusiness.eventbus;

/**
 * Posted to show a message badge of a type (1, 2 or 3 by the push kind).
 */
public enum ShowMsgEvents {
    show_msg;

    private int msgType;

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
