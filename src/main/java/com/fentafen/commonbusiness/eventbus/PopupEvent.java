package com.fentafen.commonbusiness.eventbus;

/**
 * Posted to show a popup of the given type (e.g. "limit_over").
 */
public class PopupEvent {
    private String type;

    public PopupEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
