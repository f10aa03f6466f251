package com.fentafen.commonbusiness.tools.cp;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * What the host app offers the tool plugins: environment, statistics, the user, and events and
 * requests in both directions.
 */
public interface IPluginCooperation {
    boolean isTestEnv();

    void sendStatistic(String eventId, Map<String, String> eventMap);

    String getServerRegionCode();

    String getUserId();

    String getUserToken();

    void notifyToOuter(Context context, String eventKey, Bundle eventData);

    void notifyToOuter(String eventKey, Bundle eventData);

    Bundle requestFromOuter(Context context, String requestKey, Bundle requestData);

    /** The same request without a context. */
    default Bundle requestFromOuter(String requestKey, Bundle requestData) {
        return requestFromOuter(null, requestKey, requestData);
    }
}
