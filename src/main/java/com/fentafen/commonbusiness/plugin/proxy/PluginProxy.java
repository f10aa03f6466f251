package com.fentafen.commonbusiness.plugin.proxy;

import android.os.Bundle;
import android.os.RemoteException;

import com.fentafen.commonbusiness.plugin.foundation.IOseaServiceBridge;
import com.fentafen.commonbusiness.plugin.foundation.ServiceNotifier;
import com.fentafen.commonbusiness.plugin.foundation.ShareBean;
import com.fentafen.commonbusiness.plugin.foundation.User;

/**
 * Joins the center service to the app: calls that arrive at the service go to the app's
 * cooperation server, and the app's notices go out through the service while it runs.
 */
public class PluginProxy {

    private static final PluginProxy INSTANCE = new PluginProxy();

    public static PluginProxy getInstance() {
        return INSTANCE;
    }

    /** A statistics event (JSON) sent by a client. */
    public void simpleGeneralChannel(String fromWho, String eventJson) throws RemoteException {
        OseaServerCooperationProxy.getInstance().remoteSendStatistic(fromWho, eventJson);
    }

    public void share(String fromWho, ShareBean shareBean) throws RemoteException {
        OseaServerCooperationProxy.getInstance().remoteRequestShare(fromWho, shareBean);
    }

    public User getUserInfo(String fromWho) throws RemoteException {
        return OseaServerCooperationProxy.getInstance().remoteGetUserInfo(fromWho);
    }

    public Bundle generalCall(String fromWho, String methodName, Bundle params) throws RemoteException {
        return OseaServerCooperationProxy.getInstance().remoteGeneralChannel(fromWho, methodName, params);
    }

    /** The running service (null when it stops) receives the app's notices for its clients. */
    public void setServiceNotifier(final ServiceNotifier notifier) {
        OseaServerCooperationProxy.getInstance().bridge(notifier == null ? null : new IOseaServiceBridge() {
            @Override
            public void outerNotifyServiceUserLoginEvent(boolean isLogin, User user, String userJson) {
                notifier.notifyUserLoginEvent(isLogin, user, userJson);
            }

            @Override
            public void outerNotifyClient(String forWho, String what, Bundle params) {
                notifier.notifyClient(forWho, what, params);
            }
        });
    }
}
