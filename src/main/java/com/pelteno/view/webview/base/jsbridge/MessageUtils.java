package com.pelteno.view.webview.base.jsbridge;

import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The bridge's URL protocol: the page asks native to fetch its queue with yy://..., and hands a result
 * back as yy://return/{callbackId}/{data}; native calls JS as javascript:WebViewJavascriptBridge.{name}(...);
 */
public class MessageUtils {
    static final String YY_RETURN_DATA = "yy://return/";
    static final String JS_BRIDGE_PREFIX = "javascript:WebViewJavascriptBridge.";

    /**
     * The id a javascript: call registers its callback under: the called function's name.
     */
    public static String extractCallbackId(String jsUrl) {
        return jsUrl.replace(JS_BRIDGE_PREFIX, "").replaceAll("\\(.*\\);?$", "");
    }

    public static String extractResponseId(String url) {
        String rest = url.replace(YY_RETURN_DATA, "");
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    public static String extractResponseData(String url) {
        String rest = url.replace(YY_RETURN_DATA, "");
        int slash = rest.indexOf('/');
        return slash < 0 ? null : rest.substring(slash + 1);
    }

    /**
     * Runs a script from the app's assets in the page (the bridge script must be loaded before the page
     * can call native).
     */
    public static void loadJsFile(WebView view, String path) {
        if (view == null) {
            return;
        }
        StringBuilder js = new StringBuilder();
        try (InputStream in = view.getContext().getAssets().open(path);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                js.append(line).append('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        view.loadUrl("javascript:" + js);
    }
}
