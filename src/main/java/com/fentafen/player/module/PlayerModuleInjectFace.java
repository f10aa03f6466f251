package com.fentafen.player.module;

import android.app.Activity;

/**
 * What the app provides to the player module: the login user (command 1), "not interested"
 * feedback (command 2), scheme links and the app's own pages.
 */
public interface PlayerModuleInjectFace {

    Object command(int cmd, Object... args);

    boolean isExpectScheme(String schemeUrl);

    void schemeJumpInfo(Activity activity, String schemeUrl, int idType);

    void showDaftBox(Activity activity, int from);

    void showMainActivity(Activity activity);

    void showSearchActivity(Activity activity, String position);

    void showSearchActivity(Activity activity, String hotSearchInfo, String position);

    void showSubscribeActivity(Activity activity);

    void showUserInfo(Activity activity, String userId, String from, String position);
}
