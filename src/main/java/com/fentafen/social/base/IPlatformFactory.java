/*
 * Combines the login and share factories with a client check, and lists in Platform the
 * implementation class of each feature per platform. A null class marks a feature the platform
 * lacks: only FACEBOOK has both, GOOGLE has only login, and the messaging apps have only share.
 */
package com.fentafen.social.base;

import com.fentafen.social.apps.AppShareImpl;
import com.fentafen.social.fb.FBLoginImpl;
import com.fentafen.social.fb.FBShareImpl;
import com.fentafen.social.google.GoogleLoginImpl;

/**
 * A platform's login and share implementations. Platform names the platforms and the classes
 * ThirdPlatformApi creates for them; a platform without a class has no such feature here.
 */
public interface IPlatformFactory extends ILoginFactory, IShareFactory {

    boolean isClientAvailable(Platform platform);

    /**
     * Constant names are used exactly as written; AppShareImpl switches on them, so renaming one
     * means updating that switch.
     */
    enum Platform {
        FACEBOOK(FBLoginImpl.class, FBShareImpl.class),
        GOOGLE(GoogleLoginImpl.class, null),
        LINE(null, AppShareImpl.Line.class),
        Viber(null, AppShareImpl.Viber.class),
        Whatsapp(null, AppShareImpl.Whatsapp.class),
        Twitter(null, AppShareImpl.Twitter.class),
        Telegram(null, AppShareImpl.Telegram.class),
        Messenger(null, AppShareImpl.Messenger.class),
        Reddit(null, AppShareImpl.Reddit.class),
        DisCord(null, AppShareImpl.Discord.class);

        private final Class<? extends ILoginProd> loginCls;
        private final Class<? extends IShareProd> shareCls;

        Platform(Class<? extends ILoginProd> loginCls, Class<? extends IShareProd> shareCls) {
            this.loginCls = loginCls;
            this.shareCls = shareCls;
        }

        /**
         * Returns the Class object, not a name; null for platforms without login.
         */
        public Class<? extends ILoginProd> getLoginClsName() {
            return loginCls;
        }

        /**
         * Returns the Class object; null for GOOGLE, which has no share.
         */
        public Class<? extends IShareProd> getShareClsName() {
            return shareCls;
        }
    }
}
