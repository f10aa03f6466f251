/*
 * Singleton carrying build-flavor settings in public fields that other code assigns. It answers
 * which login options to show. Google login depends on the flavor name, and WeChat login is
 * disabled outright.
 */
package com.fentafen.commonbusiness;

import android.text.TextUtils;

public class FlavorHelper {

    private static final String FLAVOR_NAME_DOUYIN = "douyin18";
    private static final String FLAVOR_NAME_OSEA = "osea";
    private static final String FLAVOR_NAME_DANTA = "danta";
    private static final String FLAVOR_NAME_IWANTU = "iwantu";
    private static final String FLAVOR_NAME_SHOTSHOW = "shotshow";
    private static final String FLAVOR_NAME_CUKEVIDEO = "cukevideo";
    private static final String FLAVOR_NAME_SPORT = "sport";

    /**
     * Stays null until assigned, and then every flavor check below returns false.
     */
    public String mFlavorName;
    public String mServerURL;

    public String mWeChatAppId;
    public String mWeChatSecret;

    private FlavorHelper() {
    }

    public static FlavorHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final FlavorHelper INSTANCE = new FlavorHelper();
    }

    /**
     * True for six of the seven named flavors; "sport" and any unknown name give false.
     */
    public boolean showGoogleLoginTask() {
        return TextUtils.equals(mFlavorName, FLAVOR_NAME_DOUYIN)
                || TextUtils.equals(mFlavorName, FLAVOR_NAME_OSEA)
                || TextUtils.equals(mFlavorName, FLAVOR_NAME_DANTA)
                || TextUtils.equals(mFlavorName, FLAVOR_NAME_IWANTU)
                || TextUtils.equals(mFlavorName, FLAVOR_NAME_SHOTSHOW)
                || TextUtils.equals(mFlavorName, FLAVOR_NAME_CUKEVIDEO);
    }

    /**
     * Always false, whatever mWeChatAppId and mWeChatSecret hold.
     */
    public boolean showWeChatLoginTask() {
        return false;
    }

}
