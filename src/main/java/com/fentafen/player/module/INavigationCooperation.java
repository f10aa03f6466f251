package com.fentafen.player.module;

import android.app.Activity;

/**
 * A page on the navigation stack: which kind it is (1 player, 2 user home, 4/5 details …), the
 * content it shows, and its activity.
 */
public interface INavigationCooperation {

    int getWhoId();

    String getContentDisplayKey();

    Activity getActivity();
}
