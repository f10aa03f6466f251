package com.fentafen.me.module;

import android.app.Activity;
import android.content.Intent;

import com.fentafen.commonbusiness.ui.PlayerActionDispatcher;

/**
 * Opens screens of other modules from the me module: the two home screens (by class name, the
 * me module does not link the app module) and web pages.
 */
public class MeModuleRouter {

    private static final MeModuleRouter INSTANCE = new MeModuleRouter();

    public static MeModuleRouter getInstance() {
        return INSTANCE;
    }

    private void openHome(Activity activity, String className) {
        Intent intent = new Intent();
        intent.setClassName(activity, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public void openFeedHome(Activity activity) {
        openHome(activity, "com.fentafen.app.MainActivity");
    }

    public void openDouyinHome(Activity activity) {
        openHome(activity, "com.fentafen.app.DYPlayerActivity");
    }

    public void openUrl(Activity activity, String url) {
        PlayerActionDispatcher.getInstance().openUrl(activity, url, null);
    }
}
