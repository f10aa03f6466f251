package com.fentafen.net.okhttp.dns;

/**
 * One address a domain resolves to.
 */
public class DNSPointer {

    public final String ip;

    public DNSPointer(String ip) {
        this.ip = ip;
    }
}
