package com.fentafen.commonbusiness.ui;

import android.content.Context;

/**
 * Opens a web page in the app's web view.
 */
public class WebPageRouter {

    private static final WebPageRouter INSTANCE = new WebPageRouter();

    public static WebPageRouter getInstance() {
        return INSTANCE;
    }

    public void openUrl(Context context, String url, String title) {
        UiNavDispatchProxy.shared().openWebView(context, url, title, false);
    }
}
