package com.fentafen.commonbusiness.statistics;

import android.content.Context;

import java.util.Map;

/**
 * An analytics service the app's page, event and account reports fan out to.
 */
public interface IAnalysticsDelivery {
    void onError(String s, String s1, Throwable throwable);

    void onEvent(Context context, String s);

    void onEvent(Context context, String s, String s1);

    void onEvent(Context context, String s, Map<String, String> map);

    void onEventValue(Context context, String s, Map<String, String> map, int i);

    void onKillProcess(Context context);

    void onPageEnd(String s);

    void onPageStart(String s);

    void onPause(Context context);

    void onProfileSignIn(String s);

    void onProfileSignIn(String s, String s1);

    void onProfileSignOff();

    void onResume(Context context);
}
