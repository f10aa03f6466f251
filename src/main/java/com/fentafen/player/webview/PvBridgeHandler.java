package com.fentafen.player.webview;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.player.webview.params.CommonParams;
import com.pelteno.view.webview.base.jsbridge.BridgeHandler;
import com.pelteno.view.webview.base.jsbridge.BridgeWebView;
import com.pelteno.view.webview.base.jsbridge.ResponseCallback;

import org.json.JSONObject;

/**
 * Native side of one JS bridge method of the web pages. getNativePublicParams answers at once with
 * the common parameters; every other call is handed to the page's handler as a message whose what
 * is the method name's hashCode() and whose obj is what the page sent (the URL for setJumpUrl and
 * openOutSideUrl, the title for setNativeTitle, the action for callNativeAction, a ShareBean for
 * callSharePanel, the raw data otherwise), and the page is told it was received.
 */
public class PvBridgeHandler implements BridgeHandler {

    private final Handler handler;
    private final String handlerName;
    private ResponseCallback callback;

    public PvBridgeHandler(Handler handler, String handlerName) {
        this.handler = handler;
        this.handlerName = handlerName;
    }

    @Override
    public void handle(String data, ResponseCallback function) {
        callback = function;
        if ("getNativePublicParams".equals(handlerName)) {
            if (function != null) {
                function.onCallBack(BridgeWebView.Responses.successResponseWithData(
                        new JSONObject(CommonParams.getInstance().getParams()).toString()));
            }
            return;
        }
        JSONObject json = parse(data);
        Object obj = data;
        switch (handlerName) {
            case "setJumpUrl":
            case "openOutSideUrl":
                obj = field(json, "url", data);
                break;
            case "setNativeTitle":
                obj = field(json, "title", data);
                break;
            case "callNativeAction":
                obj = field(json, "type", data);
                break;
            case "callSharePanel":
                obj = json == null ? null : ShareBean.createNavTitleShareBean(json);
                break;
            default:
                break;
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(handlerName.hashCode(), obj);
            handler.sendMessage(msg);
        }
        if (function != null) {
            function.onCallBack(BridgeWebView.Responses.successResponse());
        }
    }

    @Override
    public ResponseCallback getCallback() {
        return callback;
    }

    private static JSONObject parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static String field(JSONObject json, String key, String data) {
        return json != null && json.has(key) ? json.optString(key) : data;
    }
}
