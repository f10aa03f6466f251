package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the network went on or off.
 */
public class NetWorkChangeEvent {
    private boolean connect;

    public NetWorkChangeEvent(boolean connect) {
        this.connect = connect;
    }

    public boolean isConnect() {
        return connect;
    }

    @Override
    public String toString() {
        return "NetWorkChangeEvent{connect=" + connect + "}";
    }
}
