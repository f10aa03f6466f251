package com.fentafen.videoedit.business.api.clientRemote;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of the video post steps, sent with the capture session's context.
 */
public class ClientRemoteApi {

    public static void report(int page, int action) {
        Map<String, Object> param = new HashMap<>();
        param.put("page", page);
        param.put("action", action);
        CaptureClient.getInstance().sendEvent(param);
    }
}
