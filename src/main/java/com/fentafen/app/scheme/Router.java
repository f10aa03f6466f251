package com.fentafen.app.scheme;

import android.app.Activity;
import android.content.Intent;

import com.fentafen.app.MainActivity;

/**
 * Native target of an app link whose path names no known screen: the home screen.
 */
class Router {

    static void schemeJumpToNativeActivity(Activity activity, SchemeJumpInfo schemeJumpInfo) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
