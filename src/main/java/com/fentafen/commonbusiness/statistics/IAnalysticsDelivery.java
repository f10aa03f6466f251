/*
 * Defines the callbacks one analytics backend receives: errors, events in four shapes (bare,
 * labelled, with a map, with a map and a value), page start and end, resume and pause, process
 * death, and profile sign-in and sign-off.
 */
package com.fentafen.commonbusiness.statistics;

import android.content.Context;

import java.util.Map;

/**
 * An analytics service the app's page, event and account reports fan out to.
 */
public interface IAnalysticsDelivery {
    void onError(String eventId, String message, Throwable throwable);

    void onEvent(Context context, String eventId);

    void onEvent(Context context, String eventId, String label);

    void onEvent(Context context, String eventId, Map<String, String> map);

    void onEventValue(Context context, String eventId, Map<String, String> map, int accumulation);

    void onKillProcess(Context context);

    void onPageEnd(String pageName);

    void onPageStart(String pageName);

    void onPause(Context context);

    void onProfileSignIn(String userId);

    /**
     * Sign-in variant that also passes a channel with the user id.
     */
    void onProfileSignIn(String channel, String userId);

    void onProfileSignOff();

    void onResume(Context context);
}
