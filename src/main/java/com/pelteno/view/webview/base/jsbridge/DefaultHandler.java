/*
 * Fallback bridge handler: it stores the given callback for getCallback and, when the callback is
 * non-null, answers immediately with a fixed string.
 */
package com.pelteno.view.webview.base.jsbridge;

public class DefaultHandler implements BridgeHandler {

    String TAG = "DefaultHandler";

    private ResponseCallback mCallBackFunction;

    @Override
    public void handle(String data, ResponseCallback function) {
        mCallBackFunction = function;
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }

    @Override
    public ResponseCallback getCallback() {
        return mCallBackFunction;
    }
}
