package com.fentafen.commonbusiness.tools.utils;

import com.fentafen.commonbusiness.deliver.EventTracker;

import java.util.Map;

/**
 * Statistics events of the tools (shooting, albums); they go out with the app's own.
 */
public class PluginStatistics {

    public static void onSimpleEvent(String event, Map<String, String> params) {
        EventTracker.trackWithParams(event, params);
    }
}
