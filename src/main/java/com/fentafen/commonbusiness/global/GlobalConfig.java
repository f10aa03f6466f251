package com.fentafen.commonbusiness.global;

/**
 * The server's configuration values kept on the device (recharge urls, guide flags…): the same
 * store as NewSPTools.
 */
public class GlobalConfig {

    public static NewSPTools getInstance() {
        return NewSPTools.getInstance();
    }
}
