package com.fentafen.commonbusiness.api.osea;

import android.net.Uri;

import com.fentafen.net.okhttp.dns.DNSPointer;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * The API's domain and the addresses a domain resolves to.
 */
public class DNSManger {

    private DNSManger() {
    }

    private static class SingleHolder {
        static DNSManger instance = new DNSManger();
    }

    public static DNSManger getInstance() {
        return SingleHolder.instance;
    }

    /**
     * The host of the current base URL.
     */
    public static String API_DOMAIN() {
        return Uri.parse(ApiClientCreator.getServerURL()).getHost();
    }

    /**
     * Resolves domain with the system resolver; an unknown domain gives an empty list.
     */
    public List<DNSPointer> queryDNSListByDomain(String domain) {
        List<DNSPointer> pointers = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                pointers.add(new DNSPointer(address.getHostAddress()));
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return pointers;
    }
}
