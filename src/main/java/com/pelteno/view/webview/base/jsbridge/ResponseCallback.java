package com.pelteno.view.webview.base.jsbridge;

/**
 * Receives the reply of one bridge call (from JS to a native handler, or from native to a JS handler).
 */
public interface ResponseCallback {

    void onCallBack(String data);
}
