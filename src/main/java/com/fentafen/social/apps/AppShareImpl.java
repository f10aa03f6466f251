/*
 * Builds and starts a text share intent for one messaging app, then turns the later activity
 * result into a call on the share callback. share checks the client through ThirdPlatformApi,
 * sends ACTION_SEND to the package that packageName picks for the platform, and stores the
 * callback. onActivityResult matches the request code, clears the stored callback and reports
 * success or cancel. The stored callback is the only state shared by the two calls, so share must
 * run before its result arrives. Each nested subclass only fixes the platform and the request
 * code.
 */
package com.fentafen.social.apps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.fentafen.social.base.IPlatformFactory.Platform;
import com.fentafen.social.base.IShareCallback;
import com.fentafen.social.base.IShareProd;
import com.fentafen.social.base.ThirdPlatformApi;
import com.fentafen.social.base.Utils;
import com.fentafen.social.entity.ShareContent;

/**
 * Shares to a messaging app the plain Android way: a text send intent (title and page address) to
 * the app's package, started under the platform's request code of Utils; the app's answer comes back
 * through onActivityResult. An app that Utils finds not installed answers "not installed".
 */
public abstract class AppShareImpl implements IShareProd {

    /**
     * Chooses the package in packageName and is passed to the client check.
     */
    private final Platform platform;
    /**
     * Used both to start the intent and to recognise its result; results carrying any other code
     * are ignored.
     */
    private final int requestCode;
    /**
     * Set by share and cleared once answered, so a caller hears at most once; a newer share
     * replaces an older one that is still unanswered.
     */
    private IShareCallback callback;

    AppShareImpl(Platform platform, int requestCode) {
        this.platform = platform;
        this.requestCode = requestCode;
    }

    /** The app's package; read after the install check, which may put the installed name in Utils. */
    private String packageName() {
        // Platforms not listed, including DisCord, fall through to the Discord package.
        switch (platform) {
            case LINE:
                return Utils.PKG_NAME_LINE;
            case Viber:
                return Utils.PKG_NAME_VIBER;
            case Whatsapp:
                return Utils.PKG_NAME_WHATSAPP;
            case Twitter:
                return Utils.PKG_NAME_TWITTER;
            case Telegram:
                return Utils.PKG_NAME_TELEGRAM;
            case Messenger:
                return Utils.PKG_NAME_MESSENGER;
            case Reddit:
                return Utils.PKG_NAME_REDDIT;
            default:
                return Utils.PKG_NAME_DISCORD;
        }
    }

    @Override
    public void share(Activity activity, ShareContent content, IShareCallback callback) {
        // Returns before any intent is built, so no callback is stored and a later result for this
        // code finds none.
        if (!ThirdPlatformApi.getInstance().isClientShareValid(activity, platform)) {
            callback.onError("not installed");
            return;
        }
        // A null web URL becomes empty. Example: title "Hi" with no URL gives the text "Hi " with
        // a trailing space; an empty title with URL "u" gives just "u".
        String url = content.getWebUrl() == null ? "" : content.getWebUrl();
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(packageName())
                .putExtra(Intent.EXTRA_SUBJECT, content.getTitle())
                .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(content.getTitle()) ? url : content.getTitle() + " " + url);
        // Stored before starting, because the answer arrives later through onActivityResult.
        this.callback = callback;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Cleared so a stray result with this request code is not reported after the error;
            // the parameter, not the field, then receives the error.
            this.callback = null;
            callback.onError("not installed");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early for other request codes and when no share is pending, such as a repeated
        // result after the first answer.
        if (requestCode != this.requestCode || callback == null) {
            return;
        }
        IShareCallback answer = callback;
        // Cleared before calling out, so a callback that starts another share does not have its
        // new callback wiped afterwards.
        callback = null;
        // Only RESULT_OK counts as success; every other code, including RESULT_CANCELED, becomes
        // onCancel.
        if (resultCode == Activity.RESULT_OK) {
            answer.onSuccess();
        } else {
            answer.onCancel();
        }
    }

    /**
     * Each subclass has a public no-argument constructor, which ProdInstantiator needs to build it
     * from Platform's share class.
     */
    public static class Line extends AppShareImpl {
        public Line() {
            super(Platform.LINE, Utils.RC_SHARE_LINE);
        }
    }

    public static class Viber extends AppShareImpl {
        public Viber() {
            super(Platform.Viber, Utils.RC_SHARE_VIBER);
        }
    }

    public static class Whatsapp extends AppShareImpl {
        public Whatsapp() {
            super(Platform.Whatsapp, Utils.RC_SHARE_WHATSAPP);
        }
    }

    public static class Twitter extends AppShareImpl {
        public Twitter() {
            super(Platform.Twitter, Utils.RC_SHARE_TWITTER);
        }
    }

    public static class Telegram extends AppShareImpl {
        public Telegram() {
            super(Platform.Telegram, Utils.RC_SHARE_TELEGRAM);
        }
    }

    public static class Messenger extends AppShareImpl {
        public Messenger() {
            super(Platform.Messenger, Utils.RC_SHARE_MESSENGER);
        }
    }

    public static class Reddit extends AppShareImpl {
        public Reddit() {
            super(Platform.Reddit, Utils.RC_SHARE_REDDIT);
        }
    }

    /**
     * Bound to Platform.DisCord, whose package comes from the default branch of packageName.
     */
    public static class Discord extends AppShareImpl {
        public Discord() {
            super(Platform.DisCord, Utils.RC_SHARE_DISCORD);
        }
    }
}
