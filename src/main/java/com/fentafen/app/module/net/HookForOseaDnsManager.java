/*
 * Reports network check results and API and DNS errors to the statistics channel. It also stores
 * the A/B id in preferences and shows the grant-permission tip as a toast.
 */
package com.fentafen.app.module.net;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.global.ToastUtils;
import com.fentafen.net.okhttp.IOseaNetExtraBusiness;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's side of the network module: request and DNS failures go to the statistics channel,
 * the server's A/B id is kept in the preferences.
 */
public class HookForOseaDnsManager implements IOseaNetExtraBusiness {

    @Override
    public void requestCheckNetwork(String host, String errorMessage, String appIp) {
        // Values go in as given; HashMap accepts null values.
        Map<String, String> map = new HashMap<>();
        map.put("host", host);
        map.put("error", errorMessage);
        map.put("appIp", appIp);
        Statistics.onEventDeliverForAll("network_check", map);
    }

    @Override
    public void saveAbId(String abId) {
        NewSPTools.getInstance().putString("osea_ab_id", abId);
    }

    @Override
    public void sendApiErrorStatistics(String appIp, long requestCostTime, String message, int retryTime, String description, String api, String httpLog) {
        // The arguments are passed on in the order Statistics.sendApiErrorStatistics takes them:
        // api, cost time, ip, retry count, description, message.
        Statistics.sendApiErrorStatistics(api, requestCostTime, appIp, retryTime, description, message);
    }

    @Override
    public void sendDnsErrorStatistics(String appIp, String domain, int costTime, String description, String httpLog) {
        Map<String, String> map = new HashMap<>();
        map.put("appIp", appIp);
        map.put("domain", domain);
        // The cost time becomes a string because the event map holds only strings.
        map.put("costTime", String.valueOf(costTime));
        map.put("description", description);
        Statistics.onEventDeliverForAll("dns_error", map);
    }

    @Override
    public void tipGrantPermission() {
        // The text comes from the global context, so the tip needs no activity.
        ToastUtils.show(Global.getGlobalContext().getString(com.fentafen.app.R.string.tip_grant_permission));
    }
}
