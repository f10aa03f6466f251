/*
 * Groups feature flags as static fields in nested classes, most of them compile-time constants.
 * enableHpSys and enableWallet choose between flags according to FlavorsManager's foreign-market
 * check.
 */
package com.fentafen.commonbusiness.env;

import com.fentafen.commonbusiness.flavors.FlavorsManager;

public class GlobalVersionCtl {
    /**
     * The only mutable top-level flag; init sets it back to false.
     */
    public static boolean enableReadHistory;

    public static void init() {
        enableReadHistory = false;
    }

    public static final class Pub {
        public static final boolean enbleSuperLink = true;
    }

    public static final class OverSea {
        public static boolean enableWallet = false;
        public static boolean enableShot = true;
        private static final boolean enableHomeTopTab = true;
        public static final boolean showMineTabNumer = false;
        public static final boolean enableHpSys = false;
        /**
         * The private constant is reachable only through this accessor, while enableShot is
         * exposed both as a mutable field and through a method.
         */
        public static boolean enableHomeTopTab() {
            return enableHomeTopTab;
        }

        public static boolean enableShot() {
            return enableShot;
        }

        public static final boolean enableUserSeach = false;
        public static boolean enbaleEachPageRecord = true;
    }

    public static final class KKOSea {
        public static final boolean enableUploadFloat = false;
    }
    public static final class v191 {
        public static final boolean enableFriendInvitation = false;
        public static final boolean enableGodsay = false;
        public static final boolean enbaleGodIcon = true;
    }
    public static final class V192 {
        public static final boolean enableExtendBtn = false;
    }
    public static boolean enableRewardConfig() {
        return false;
    }
    /**
     * Both flags it can return are false constants as shown, so the result is false on either
     * branch.
     */
    public static boolean enableHpSys(){
        if (FlavorsManager.getInstance().isVest4ForeignMarket()){
            return OverSea.enableHpSys;
        }else {
            return v191.enableGodsay;
        }
    }

    /**
     * Outside the foreign market this is always false; inside it, it follows the mutable
     * OverSea.enableWallet, which starts false.
     */
    public static boolean enableWallet() {
        return FlavorsManager.getInstance().isVest4ForeignMarket() ? OverSea.enableWallet : false;
    }
}
