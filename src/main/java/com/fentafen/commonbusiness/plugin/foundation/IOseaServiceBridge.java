package com.fentafen.commonbusiness.plugin.foundation;

import android.os.Bundle;

/**
 * How the app reaches the clients bound to its center service.
 */
public interface IOseaServiceBridge {
    void outerNotifyServiceUserLoginEvent(boolean isLogin, User user, String userJson);

    void outerNotifyClient(String forWho, String what, Bundle params);
}
