/*
 * Process-wide entry point that picks a login or share handler for a platform, keeps the most
 * recent one of each, and forwards activity results to them. Each login or share call creates a
 * new handler through the factory creators and replaces the previous one. The host activity must
 * pass its onActivityResult to this object, or those handlers never see their results.
 */
package com.fentafen.social.base;

import android.app.Activity;
import android.content.Intent;

import com.fentafen.social.entity.ShareContent;

public class ThirdPlatformApi {
    /**
     * The most recent handlers, set only by login and share and never cleared here, so later
     * results still reach them.
     */
    private ILoginProd mCurrentLoginProd;
    private IShareProd mCurrentShareProd;
    private static ThirdPlatformApi sInstance;

    private ThirdPlatformApi() {

    }

    /**
     * Maps each listed platform to its Utils install check; any other platform, or null, gives
     * false because enum equals on null is false.
     */
    public boolean isClientShareValid(Activity activity, IPlatformFactory.Platform platform) {

        if (IPlatformFactory.Platform.LINE.equals(platform)) {
            return Utils.isLineInstalled(activity.getApplicationContext());
        } else if (IPlatformFactory.Platform.Viber.equals(platform)) {
            return Utils.isViberInstalled(activity.getApplicationContext());
        } else if (IPlatformFactory.Platform.Whatsapp.equals(platform)) {
            return Utils.isWhatsappInstalled(activity.getApplicationContext());
        } else if (IPlatformFactory.Platform.Twitter.equals(platform)) {
            return Utils.isTwitterInstalled(activity.getApplicationContext());
        } else if (IPlatformFactory.Platform.Telegram.equals(platform)) {
            return Utils.isTelegramInstalled(activity.getApplicationContext());
        } else if (IPlatformFactory.Platform.Messenger.equals(platform)) {
            return Utils.isMessengerInstalled(activity.getApplicationContext());
        } else if (IPlatformFactory.Platform.Reddit.equals(platform)) {
            return Utils.isRedditInstalled(activity.getApplicationContext());
        } else if (IPlatformFactory.Platform.DisCord.equals(platform)) {
            return Utils.isDiscordInstalled(activity.getApplicationContext());
        }


        return false;
    }

    public void login(Activity activity, IPlatformFactory.Platform platform, ILoginCallback callback) {
        // The handler class comes from the platform itself, so every call builds a fresh instance.
        mCurrentLoginProd = ILoginFactory.LoginCreator.create(platform.getLoginClsName());
        mCurrentLoginProd.login(activity, callback);
    }

    /**
     * Every result goes to both the latest login handler and the latest share handler, whichever
     * exist.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentLoginProd != null) {
            mCurrentLoginProd.onActivityResult(requestCode, resultCode, data);
        }

        if (mCurrentShareProd != null) {
            mCurrentShareProd.onActivityResult(requestCode, resultCode, data);
        }


    }


    public void share(Activity activity, IPlatformFactory.Platform platform, ShareContent content, IShareCallback callback) {

        mCurrentShareProd = IShareFactory.ShareCreator.create(platform.getShareClsName());
        mCurrentShareProd.share(activity, content, callback);

    }

    /**
     * Takes the platform from the content, so a content object with a null platform fails inside
     * the other overload.
     */
    public void share(Activity activity, ShareContent content, IShareCallback callback) {
        share(activity, content.getPlatform(), content, callback);

    }


    /**
     * Creates the instance lazily, checking again inside the class lock before constructing it.
     */
    public static ThirdPlatformApi getInstance() {
        if (sInstance == null) {
            synchronized (ThirdPlatformApi.class) {
                if (sInstance == null) {
                    sInstance = new ThirdPlatformApi();
                }
            }
        }

        return sInstance;
    }


}
