package com.fentafen.commonbusiness.deliver;

/**
 * Where the user is, for the statistics and share links: the home tab (nav) id now shown.
 */
public class DeliverConfig {

    private static final DeliverConfig INSTANCE = new DeliverConfig();

    public int navId;

    public static DeliverConfig getInstance() {
        return INSTANCE;
    }
}
