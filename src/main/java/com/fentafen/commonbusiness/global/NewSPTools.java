package com.fentafen.commonbusiness.global;

/**
 * Preferences of the server config and feature switches ("osea_new_sp" file).
 */
public class NewSPTools extends SPTools {

    private static final NewSPTools INSTANCE = new NewSPTools();

    private NewSPTools() {
        super("osea_new_sp");
    }

    public static NewSPTools getInstance() {
        return INSTANCE;
    }
}
