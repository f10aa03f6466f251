package com.pelteno.view.webview.base.jsbridge;

public interface BridgeHandler {

    /**
     * Takes the incoming data and the callback paired with it.
     */
    void handler(String data, CallBackFunction function);

    CallBackFunction getCallBackFunction();
}
