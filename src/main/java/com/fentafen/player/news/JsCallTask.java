/*
 * Sends a named call with the given params, wrapped in a status-200 response, through the
 * fragment's bridge web view when run. The reply goes to a JsResponseHandler, which may resize the
 * web view before running the callback.
 */
package com.fentafen.player.news;

import com.pelteno.view.webview.base.jsbridge.BridgeWebView;
import com.pelteno.view.webview.base.jsbridge.ResponseCallback;

import java.util.Map;

class JsCallTask implements Runnable {
    final OseaNewsDetailsFragment fragment;
    final String functionName;
    final Map params;
    final Runnable callback;

    JsCallTask(OseaNewsDetailsFragment fragment, String functionName, Map params, Runnable callback) {
        this.fragment = fragment;
        this.functionName = functionName;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        // If the web view is gone or the fragment is detached, nothing is sent and the callback
        // never runs.
        if (fragment.mWebView != null && fragment.isAdded()) {
            ResponseCallback handler = new JsResponseHandler(this);
            fragment.mWebView.sendToHandler(functionName, BridgeWebView.ResponseBuilder.build(200, params), handler);
        }

    }
}
