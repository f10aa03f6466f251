package com.fentafen.commonbusiness.plugin.foundation;

import android.os.Bundle;

/**
 * The bound service's side towards its clients: login changes and events for one client.
 */
public interface ServiceNotifier {
    void notifyUserLoginEvent(boolean isLogin, User user, String userJson);

    void notifyClient(String forWho, String what, Bundle sender);
}
