package com.fentafen.download.utils;

/**
 * Connection kind as NetWorkTypeUtils reports it.
 */
public enum NetworkStatus {
    OFF, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, OTHER
}
