/*
 * Runs a network diagnosis in the background and reports it: requestCheckNetwork starts a thread
 * that, for two fixed hosts, calls three native probes (DNS, HTTP, ping), each expected to return
 * a pipe-separated pair that is split into two keyed entries. Each host's entries are merged into
 * one JSON object, the objects go into a result array, and the array is wrapped with the caller's
 * err, reqUrl and reqId before being passed to EventTracker.reportNetworkCheck. Nothing runs
 * unless the static LIBRARY_SDT_LOAD_OK flag is true at request time.
 */
package com.fentafen.commonbusiness.sdt;

import android.text.TextUtils;

import com.fentafen.commonbusiness.deliver.EventTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkActiveCheck {

    /**
     * Public static and unsynchronised; requestCheckNetwork returns early while it is false.
     */
    public static boolean LIBRARY_SDT_LOAD_OK;

    public native String CheckDNSStatus(String domain);

    public native String CheckHttpStatus(String domain);

    public native String CheckPingStatus(String ip);

    /**
     * split takes a regular expression, so the pipe is escaped; a bare "|" would split between
     * every character.
     */
    private static final String cSplit = "\\|";

    private Map<String, String> checkDns(String domain) {
        Map<String, String> dnsInfoMap = new HashMap<>();
        try {
            //dns信息
            String dnsInfo = CheckDNSStatus(domain);
            // A result such as "x|y" yields DNS_IP=x and DNS_RTT=y; anything after the second
            // field is ignored, and an empty result or one with fewer than two parts leaves the
            // map empty.
            if (!TextUtils.isEmpty(dnsInfo)) {
                String[] ipAndRttInfoStrings = dnsInfo.split(cSplit);
                if (ipAndRttInfoStrings.length >= 2) {
                    dnsInfoMap.put(Key.DNS_IP, ipAndRttInfoStrings[0]);
                    dnsInfoMap.put(Key.DNS_RTT, ipAndRttInfoStrings[1]);
                }
            }
        } catch (UnsatisfiedLinkError e) {
        }
        // An UnsatisfiedLinkError from the native call is swallowed, so a probe that cannot run
        // just adds no DNS keys.
        return dnsInfoMap;
    }

    private Map<String, String> checkHttp(String domain) {
        Map<String, String> httpInfoMap = new HashMap<>();
        //http信息
        String httpInfo = CheckHttpStatus(domain);
        // Same "code|rtt" split as the DNS probe: fewer than two parts leaves the map empty.
        if (!TextUtils.isEmpty(httpInfo)) {
            String[] httpInfoStrings = httpInfo.split(cSplit);
            if (httpInfoStrings.length >= 2) {
                httpInfoMap.put(Key.HTTP_CODE, httpInfoStrings[0]);
                httpInfoMap.put(Key.HTTP_RTT, httpInfoStrings[1]);
            }
        }

        return httpInfoMap;
    }

    private Map<String, String> checkPing(String domain) {
        Map<String, String> pingInfoMap = new HashMap<>();
        //ping信息
        String pingInfo = CheckPingStatus(domain);
        // Same two-field split, giving the loss value first and the round-trip time second.
        if (!TextUtils.isEmpty(pingInfo)) {
            String[] pingInfoStrings = pingInfo.split(cSplit);
            if (pingInfoStrings.length >= 2) {
                pingInfoMap.put(Key.PING_LOSS, pingInfoStrings[0]);
                pingInfoMap.put(Key.PING_RTT, pingInfoStrings[1]);
            }

        }
        return pingInfoMap;
    }

    private JSONObject executeCheckNetwork(String err, String reqUrl, String reqId) {
        // The hosts are probed one after another, three native calls each, all on the calling
        // thread.
        String[] domainArr = {"www.google.com", "www.yahoo.com"};
        JSONArray jsonArray = new JSONArray();
        for (String domain : domainArr) {
            Map<String, String> infoMap = new HashMap<>();
            infoMap.put(Key.DOMAIN, domain);
            //1.dns的ip地址，dns耗时
            Map<String, String> dnsInfoMap = checkDns(domain);
            //2.https的状态码，https的耗时
            Map<String, String> httpInfoMap = checkHttp(domain);
            //3.ping丢包百分比，ping的耗时
            Map<String, String> pingInfoMap = checkPing(domain);

            // The three maps use distinct keys, so putAll never overwrites; a host whose probes
            // all fail still yields an object holding only its domain.
            infoMap.putAll(dnsInfoMap);
            infoMap.putAll(httpInfoMap);
            infoMap.putAll(pingInfoMap);

            JSONObject jo = new JSONObject(infoMap);
            jsonArray.put(jo);
        }

        JSONObject messageJson = new JSONObject();
        try {
            // A null err is stored as an empty string; in org.json, putting a null value removes
            // the key, so a null reqUrl or reqId is simply left out.
            messageJson.put(Key.ERR, err == null ? "" : err);
            messageJson.put(Key.REQ_URL, reqUrl);
            messageJson.put(Key.REQ_ID, reqId);
            messageJson.put(Key.RESULT, jsonArray);
        } catch (JSONException e) {
        }
        return messageJson;
    }

    void requestCheckNetwork(final String err, final String reqUrl, final String reqId) {
        //拉取google、yahoo的DNS信息、Http信息、Ping信息
        if (!LIBRARY_SDT_LOAD_OK) return;
        // A new thread is started for every request and never joined, so the probes do not block
        // the caller, and reporting happens on that background thread.
        Thread requestNetCheckThread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject messageJson = executeCheckNetwork(err, reqUrl, reqId);
                EventTracker.reportNetworkCheck(messageJson);
            }
        });
        requestNetCheckThread.start();
    }

    /**
     * Key names for the per-host JSON objects and for the outer report object.
     */
    private class Key {
        static final String ERR = "err";
        static final String DNS_IP = "dns_ip";
        static final String DNS_RTT = "dns_rtt";

        static final String HTTP_CODE = "http_code";
        static final String HTTP_RTT = "http_rtt";

        static final String PING_LOSS = "ping_loss";
        static final String PING_RTT = "ping_rtt";

        static final String DOMAIN = "domain";
        static final String REQ_URL = "reqUrl";
        static final String REQ_ID = "reqId";
        static final String RESULT = "result";

    }
}
