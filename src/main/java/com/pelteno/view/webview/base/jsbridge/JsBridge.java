package com.pelteno.view.webview.base.jsbridge;

/**
 * Messages from native to the page's default JS handler.
 */
public interface JsBridge {

    void sendMessage(String message);

    void sendMessageWithCallback(String message, ResponseCallback callback);
}
