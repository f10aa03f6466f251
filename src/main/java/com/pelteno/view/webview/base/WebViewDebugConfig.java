/*
 * Static switches for WebView debug logging and SSL-error handling; d and e forward to Log only
 * while the debug flag is on.
 */
package com.pelteno.view.webview.base;

import android.util.Log;

public class WebViewDebugConfig {
    /**
     * Starts true, so SSL-error handling stays on until ignoreSslError(false) is called.
     */
    private static boolean mIgnoreSslError = true;

    /**
     * Starts false, so d and e log nothing until setDebug(true).
     */
    private static boolean mIsDebug;

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug()) {
            Log.e(tag, msg);
        }
    }

    /**
     * 是否添加对SSL证书错误的处理
     */
    public static void ignoreSslError(boolean ignoreSslError) {
        mIgnoreSslError = ignoreSslError;
    }

    public static boolean ignoreSslError() {
        return mIgnoreSslError;
    }

    public static boolean isDebug() {
        return mIsDebug;
    }

    public static void setDebug(boolean isDebug) {
        WebViewDebugConfig.mIsDebug = isDebug;
    }
}
