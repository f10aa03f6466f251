/*
 * Receives the intent of a tapped push notification and copies all of its extras onto a new intent
 * for either MainActivity or DYPlayerActivity, depending on the global home type. It starts that
 * screen and then finishes in onResume without showing anything. onCreate may first run
 * WelcomeActivity's service setup and session restore. onNewIntent routes again when an existing
 * instance is handed a new intent.
 */
package com.fentafen.app.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentafen.app.DYPlayerActivity;
import com.fentafen.app.MainActivity;
import com.fentafen.app.WelcomeActivity;
import com.fentafen.commonbusiness.ApplicationModule;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.utils.system.ScreenUtils;

import com.fentafen.core.util.Logger;

/**
 * Forwards a clicked push notification to the screen matching the configured home type.
 */
public class DispatchActivity extends Activity {


    /**
     * PushNotification.createIntent stores the PushMsg under this key, and the PushMsg reaches the
     * target activity inside the copied bundle.
     */
    public static final String EXTRA_KEY = "key1";

    private void routeIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    // A null home type makes the String switch throw, and the catch below swallows
                    // it; any value other than the two cases starts nothing.
                    switch (ApplicationModule.getInstance().getGlobalBean().getHomeType()) {
                        case "feed": {
                            Intent homeIntent = new Intent(this, MainActivity.class);
                            homeIntent.putExtras(bundle);
                            startActivity(homeIntent);
                        }
                            break;
                        case "douyin": {
                            Intent homeIntent = new Intent(this, DYPlayerActivity.class);
                            homeIntent.putExtras(bundle);
                            homeIntent.putExtra("isHomePage", true);
                            startActivity(homeIntent);
                        }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Logger.isEnabled()) {
            Logger.debug("Push", "DispatchActivity OnCreate");
        }
        ScreenUtils.init(getApplicationContext());
        // Runs before routeIntent so that the setup is done before the target screen is started.
        if (EventTracker.getInstance().isPending(4)) {
            WelcomeActivity.initServices();
            WelcomeActivity.restoreUserSession();
        }
        routeIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        routeIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is shown here; the intent has already been forwarded.
        finish();
    }
}
