package com.fentafen.net.okhttp;

/**
 * Reports the network module hands to the app (network checks, error statistics, permission tip).
 */
public interface IOseaNetExtraBusiness {

    void requestCheckNetwork(String host, String errorMessage, String appIp);

    void saveAbId(String abId);

    void sendApiErrorStatistics(String appIp, long requestCostTime, String message, int retryTime, String description, String api, String httpLog);

    void sendDnsErrorStatistics(String appIp, String domain, int costTime, String description, String httpLog);

    void tipGrantPermission();
}
