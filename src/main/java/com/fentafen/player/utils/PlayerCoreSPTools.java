/*
 * Singleton over the private preferences file player_core_sp. Each call fetches the file through
 * the global context, so it can only be used once that context is set.
 */
package com.fentafen.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentafen.commonbusiness.global.Global;

/**
 * The player core's own preferences (pre-cache switches, network timeouts).
 */
public class PlayerCoreSPTools {
    private static final PlayerCoreSPTools INSTANCE = new PlayerCoreSPTools();

    private PlayerCoreSPTools() {
    }

    public static PlayerCoreSPTools getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getSP() {
        return Global.getGlobalContext().getSharedPreferences("player_core_sp", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return getSP().getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return getSP().getInt(key, def);
    }

    public void putInt(String key, int value) {
        // apply writes asynchronously: the value can be read at once from memory but reaches disk
        // later.
        getSP().edit().putInt(key, value).apply();
    }
}
