/*
 * Handles a data string, replying through a ResponseCallback, and exposes a callback.
 */
package com.pelteno.view.webview.base.jsbridge;

public interface BridgeHandler {

    void handle(String data, ResponseCallback function);

    ResponseCallback getCallback();
}
