/*
 * Process-wide singleton that forwards network side tasks to an implementation injected at
 * startup: network checks, saving an AB id, API and DNS error statistics, and permission prompts.
 * Each method checks for an implementation and silently does nothing without one, so callers never
 * need to test for it. inject replaces any earlier implementation, and injecting null turns every
 * call back into a no-op.
 */
package com.fentafen.net.okhttp;

public class OseaNetExtraBusiness implements IOseaNetExtraBusiness {

    private IOseaNetExtraBusiness impl;

    private OseaNetExtraBusiness() {
    }

    /**
     * Holder-class idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingleHolder {
        static OseaNetExtraBusiness instance = new OseaNetExtraBusiness();
    }

    public static OseaNetExtraBusiness getInstance() {
        return SingleHolder.instance;
    }

    public void inject(IOseaNetExtraBusiness iOseaNetExtraBusiness) {
        this.impl = iOseaNetExtraBusiness;
    }

    @Override
    public void requestCheckNetwork(String host, String errorMessage, String appIp) {
        if (impl != null) {
            impl.requestCheckNetwork(host, errorMessage, appIp);
        }
    }

    @Override
    public void saveAbId(String abId) {
        if (impl != null) {
            impl.saveAbId(abId);
        }
    }

    @Override
    public void sendApiErrorStatistics(String appIp, long requestCostTime, String message, int retryTime, String description, String api, String httpLog) {
        if (impl != null) {
            impl.sendApiErrorStatistics(appIp, requestCostTime, message, retryTime, description, api, httpLog);
        }
    }

    @Override
    public void sendDnsErrorStatistics(String appIp, String domain, int costTime, String description, String httpLog) {
        if (impl != null) {
            impl.sendDnsErrorStatistics(appIp, domain, costTime, description, httpLog);
        }
    }

    @Override
    public void tipGrantPermission() {
        if (impl != null) {
            impl.tipGrantPermission();
        }
    }
}
