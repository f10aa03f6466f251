/*
 * Connects plugin callbacks to host-app services. A notification of type "topic_create" is
 * forwarded to the PublishCooperation singleton on channel code 10000, and statistic keys go to
 * Statistics. Region, user id, token and test-environment queries are read from LocalEnv,
 * PvUserInfo and EngineerCache. The Context-taking notify overload does nothing, and both
 * requestFromOuter variants return null.
 */
package com.fentafen.publish;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.engineermode.EngineerCache;
import com.fentafen.commonbusiness.env.LocalEnv;
import com.fentafen.commonbusiness.tools.cp.IPluginCooperation;
import com.fentafen.commonbusiness.user.PvUserInfo;

import java.util.Map;

public class HookForPluginCooperationImpl implements IPluginCooperation {

    /**
     * Context-based notifications are ignored; only the two-argument overload acts on a type.
     */
    @Override
    public void notifyToOuter(Context context, String type, Bundle extra) {

    }

    @Override
    public void notifyToOuter(String type, Bundle extra) {
        // A null or empty type is dropped before the switch; unknown types fall through with no
        // effect.
        if(TextUtils.isEmpty(type)) return;
        switch (type){
            case "topic_create":
                // If no implementation has been injected into PublishCooperation, generalChannel
                // returns null and the notification is silently lost.
                PublishCooperation.getInstance().generalChannel(10000,extra);
                break;
        }
    }

    @Override
    public Bundle requestFromOuter(Context context, String type, Bundle extra) {
        return null;
    }

    @Override
    public Bundle requestFromOuter(String type, Bundle extra) {
        return null;
    }

    @Override
    public void sendStatistic(String key, Map<String, String> extras) {
        // Events with a null or empty key are not sent; the extras map is passed on as given.
        if(TextUtils.isEmpty(key)) return;
        Statistics.onEventDeliverForAll(key,extras);
    }

    @Override
    public String getServerRegionCode() {
        return LocalEnv.getServerRegionCode();
    }

    @Override
    public String getUserId() {
        return PvUserInfo.getInstance().getUserId();
    }

    @Override
    public String getUserToken() {
        return PvUserInfo.getInstance().getToken();
    }

    @Override
    public boolean isTestEnv() {
        return EngineerCache.isEventPostToTestAddress();
    }

}
