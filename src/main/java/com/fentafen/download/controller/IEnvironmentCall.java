package com.fentafen.download.controller;

/**
 * What a screen shows when the network or storage changes under a download.
 */
public interface IEnvironmentCall {
    void onNetworkNotWifi();

    void onNetworkWifi();

    void onNoNetwork();

    void onSDFull();
}
