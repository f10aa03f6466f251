package com.fentafen.app.utils;

import android.text.TextUtils;

import com.fentafen.commonbusiness.ApplicationModule;
import com.fentafen.commonbusiness.model.GlobalBean;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the tab sources of the navigation data, so a card list can tell which page it belongs
 * to, and whether the reward (gold coin) entries are shown.
 */
public class CardStyleUtil {

    private static final Set<Integer> sTabSources = new HashSet<>();

    public static void register(int tabSource) {
        synchronized (sTabSources) {
            sTabSources.add(tabSource);
        }
    }

    /**
     * The page a registered tab source stands for; an unknown source maps to the home page.
     */
    public static int toPageDef(int tabSource) {
        synchronized (sTabSources) {
            return sTabSources.contains(tabSource) ? tabSource : 18;
        }
    }

    /**
     * Rewards are on when the global config hands out coins (a non-empty initCoin).
     */
    public static boolean isRewardEnabled() {
        GlobalBean config = ApplicationModule.getInstance().getGlobalBean();
        return config != null && !TextUtils.isEmpty(config.getInitCoin());
    }
}
