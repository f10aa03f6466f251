package com.fentafen.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentafen.commonbusiness.global.Global;

/**
 * Player settings that come with the server configuration (pre-load size and task count), read
 * with the caller's default when none is stored.
 */
public class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    private ConfigCenter() {
    }

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getSP() {
        return Global.getGlobalContext().getSharedPreferences("player_config_center", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        return getSP().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return getSP().getLong(key, def);
    }
}
