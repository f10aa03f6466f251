/*
 * Supplies the app's settings to the shared network layer: domain and DNS lookups come from
 * DNSManger, HTTP clients from ApiClient, and the context from Global. Encryption is on unless
 * engineer debug mode is active, and a fixed identity of 2 is reported.
 */
package com.fentafen.commonbusiness.api.osea;

import android.content.Context;

import com.fentafen.commonbusiness.engineermode.EngineerCache;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.net.okhttp.INetModule;
import com.fentafen.net.okhttp.dns.DNSPointer;

import java.util.List;

import okhttp3.OkHttpClient;

public class OseaNetModuleImpl implements INetModule {
    @Override
    public String API_DOMAIN() {
        return DNSManger.API_DOMAIN();
    }

    @Override
    public boolean contentTypeNotJson(String httpUrl) {
        // No URL is reported as non-JSON.
        return false;
    }

    @Override
    public List<DNSPointer> queryDNSListByDomain(String domain) {
        return DNSManger.getInstance().queryDNSListByDomain(domain);
    }

    @Override
    public OkHttpClient findSuitableOkHttpClient(int enableDnsResolve) {
        return ApiClient.getInstance().findSuitableOkHttpClient(enableDnsResolve);
    }

    @Override
    public Context getApplicationContext() {
        return Global.getGlobalContext();
    }

    @Override
    public boolean encryption(String method) {
        // The method name is ignored, so one debug switch turns encryption on or off for every
        // request.
        return !EngineerCache.isDebugMode();
    }

    @Override
    public int provideIdentity() {
        return 2;
    }
}
