/*
 * Process-wide singleton through which the network code reaches the app-supplied INetModule, which
 * init installs. Until a module is installed, each call returns a fixed fallback: null for the
 * context, client, DNS list and API domain, true for encryption, false for contentTypeNotJson and
 * 2 for provideIdentity. Callers of the methods that can return null must therefore handle null.
 */
package com.fentafen.net.okhttp;

import android.content.Context;

import com.fentafen.net.okhttp.dns.DNSPointer;

import java.util.List;

import okhttp3.OkHttpClient;

public class OseaNetModuleProxy implements INetModule {

    private INetModule mImpl;

    private OseaNetModuleProxy() {
    }

    private static class SingleHolder {
        static OseaNetModuleProxy instance = new OseaNetModuleProxy();
    }

    public static OseaNetModuleProxy getInstance() {
        return SingleHolder.instance;
    }

    @Override
    public Context getApplicationContext() {
        return mImpl != null ? mImpl.getApplicationContext() : null;
    }

    @Override
    public OkHttpClient findSuitableOkHttpClient(int type) {
        return mImpl != null ? mImpl.findSuitableOkHttpClient(type) : null;
    }

    @Override
    public List<DNSPointer> queryDNSListByDomain(String host) {
        return mImpl != null ? mImpl.queryDNSListByDomain(host) : null;
    }

    @Override
    public boolean encryption(String host) {
        // With no module installed this answers true, so the encryption interceptor treats every
        // URL as a candidate.
        return mImpl == null || mImpl.encryption(host);
    }

    @Override
    public boolean contentTypeNotJson(String host) {
        return mImpl != null && mImpl.contentTypeNotJson(host);
    }

    public void init(INetModule iNetModule) {
        this.mImpl = iNetModule;
    }

    @Override
    public int provideIdentity() {
        return mImpl != null ? mImpl.provideIdentity() : 2;
    }

    @Override
    public String API_DOMAIN() {
        return mImpl != null ? mImpl.API_DOMAIN() : null;
    }
}
