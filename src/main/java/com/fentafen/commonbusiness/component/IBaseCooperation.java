package com.fentafen.commonbusiness.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * What the host app does for a component: login, web pages, schemes, statistics, sharing, and
 * general channels keyed by a code.
 */
public interface IBaseCooperation {
    Bundle generalChannel(int code, Bundle bundle);

    Bundle generalChannel(Context context, int code, Bundle bundle);

    Map<String, String> getApiPublicParams(Context context);

    boolean isDeveloperEnvironment();

    void requestLogin(Activity context, int code);

    void requestOpenWebView(Activity context, String url, Bundle extras);

    void requestProcessScheme(Activity context, String target);

    void requestSendStatisticEvent(String event, Map<String, String> extras);

    void requestShare(Activity context, Bundle extra);

    String simpleGeneralChannel(int code);

    String simpleGeneralChannel(int code, int success, String errCategory);
}
