/*
 * Keeps one shared instance that serves two interfaces, each backed by its own delegate. The
 * remote* methods of ICooperationServer go to the object passed to inject. The outer* methods of
 * IOseaServiceBridge go to the object passed to bridge. The two delegates are set independently,
 * so one side can work while the other is still unset. Unset calls fall back: remoteGeneralChannel
 * returns its params, remoteGetUserInfo returns null, and the rest do nothing.
 */
package com.fentafen.commonbusiness.plugin.proxy;

import android.os.Bundle;
import android.os.RemoteException;

import com.fentafen.commonbusiness.plugin.foundation.IOseaServiceBridge;
import com.fentafen.commonbusiness.plugin.foundation.ShareBean;
import com.fentafen.commonbusiness.plugin.foundation.User;

public class OseaServerCooperationProxy implements ICooperationServer, IOseaServiceBridge {

    /**
     * Target for the remote* calls, set by inject; null means those calls use their fallbacks.
     */
    private ICooperationServer mICooperationServer;
    /**
     * Target for the outer* notifications, set by bridge; null means they are silently dropped.
     */
    private IOseaServiceBridge mIOseaServiceBridge;


    private OseaServerCooperationProxy() {
    }


    public static OseaServerCooperationProxy getInstance() {
        return SingleHolder.instance;
    }

    /**
     * Lazy holder; the instance is created on the first getInstance call.
     */
    private static class SingleHolder {
        static OseaServerCooperationProxy instance = new OseaServerCooperationProxy();
    }

    /**
     * Only affects outerNotifyServiceUserLoginEvent and outerNotifyClient; the remote* methods
     * ignore this delegate.
     */
    public void bridge(IOseaServiceBridge oseaServiceBridge) {
        this.mIOseaServiceBridge = oseaServiceBridge;
    }

    /**
     * Only affects the four remote* methods; the bridge delegate is untouched.
     */
    public void inject(ICooperationServer iCooperationServer) {
        this.mICooperationServer = iCooperationServer;
    }

    @Override
    public Bundle remoteGeneralChannel(String function, String cmd, Bundle params) throws RemoteException {
        if (null != mICooperationServer) {
            return mICooperationServer.remoteGeneralChannel(function, cmd, params);
        }
        // With no server delegate the caller's bundle is echoed back unchanged.
        return params;
    }

    @Override
    public User remoteGetUserInfo(String identity) throws RemoteException {
        if (null != mICooperationServer) {
            return mICooperationServer.remoteGetUserInfo(identity);
        }
        // A null user here can mean either no delegate or a delegate that found no user.
        return null;
    }

    @Override
    public void remoteSendStatistic(String functionId, String sendStatisticContent) throws RemoteException {

        if (null != mICooperationServer) {
            mICooperationServer.remoteSendStatistic(functionId, sendStatisticContent);
        }
    }

    @Override
    public void remoteRequestShare(String platform, ShareBean shareBean) throws RemoteException {

        if (null != mICooperationServer) {
            mICooperationServer.remoteRequestShare(platform, shareBean);
        }
    }

    @Override
    public void outerNotifyServiceUserLoginEvent(boolean isLogin,
                                                 User user, String userJson) {

        // Login events are lost, not queued, if they arrive before bridge is called.
        if (null != mIOseaServiceBridge) {
            mIOseaServiceBridge.outerNotifyServiceUserLoginEvent(isLogin, user, userJson);
        }
    }

    @Override
    public void outerNotifyClient(String forWho, String what, Bundle params) {

        if (null != mIOseaServiceBridge) {
            mIOseaServiceBridge.outerNotifyClient(forWho, what, params);
        }
    }
}
