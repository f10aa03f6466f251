package com.fentafen.net.okhttp;

import android.content.Context;

import com.fentafen.net.okhttp.dns.DNSPointer;

import java.util.List;

import okhttp3.OkHttpClient;

/**
 * What the app gives the network module: its context, clients, domain and DNS lookups.
 */
public interface INetModule {

    Context getApplicationContext();

    OkHttpClient findSuitableOkHttpClient(int type);

    List<DNSPointer> queryDNSListByDomain(String host);

    boolean encryption(String host);

    boolean contentTypeNotJson(String host);

    int provideIdentity();

    String API_DOMAIN();
}
