/*
 * Base model that offers a null-safe request parameter helper, warning in debug logging when a
 * parameter is null.
 */
package com.fentafen.commonbusiness.base.basemvps;

import com.fentafen.utils.logger.DebugLog;

public class BaseModel {
    /**
     * Static, so each new model overwrites it with its own class name and all models share the
     * latest one.
     */
    protected static String TAG;

    public BaseModel() {
        TAG = getClass().getSimpleName();

    }

    /**
     * 请求参数封装
     */
    public String requestNotNull(String params) {
        if (DebugLog.isDebug()) {
            if (params == null) {
                DebugLog.w(TAG, " params == null ");
            }
        }
        return params == null ? "" : params;
    }
}
