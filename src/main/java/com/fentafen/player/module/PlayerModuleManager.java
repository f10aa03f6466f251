package com.fentafen.player.module;

import android.app.Activity;
import android.os.Bundle;

import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;
import com.fentafen.player.webview.PvWebViewActivity;

/**
 * The player module's entry for its cards and web pages: the login user, app scheme links and
 * web pages.
 */
public class PlayerModuleManager {
    private static final PlayerModuleManager INSTANCE = new PlayerModuleManager();

    private PlayerModuleManager() {
    }

    public static PlayerModuleManager getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in user, or null.
     */
    public OseaUserInfo getUser() {
        return PlayerModuleCooperation.getInstance().getLoginUserInfo();
    }

    public boolean canHandleScheme(String scheme) {
        return PlayerModuleCooperation.getInstance().isExpectScheme(scheme);
    }

    public void openScheme(Activity activity, String url, int idType) {
        PlayerModuleCooperation.getInstance().schemeJumpInfo(activity, url, idType);
    }

    /**
     * Opens a web page with its title.
     */
    public void startUserPage(Activity activity, String url, String title, Bundle extras) {
        PvWebViewActivity.startWithTitle(activity, url, title, false);
    }
}
