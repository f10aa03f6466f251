/*
 * Declares the four things the app does for callers in other processes: a general channel keyed by
 * function and command, a user lookup by identity, statistics delivery and share requests. Each
 * may throw RemoteException.
 */
package com.fentafen.commonbusiness.plugin.proxy;

import android.os.Bundle;
import android.os.RemoteException;

import com.fentafen.commonbusiness.plugin.foundation.ShareBean;
import com.fentafen.commonbusiness.plugin.foundation.User;

/**
 * What the app does for calls that arrive from other processes.
 */
public interface ICooperationServer {
    Bundle remoteGeneralChannel(String function, String cmd, Bundle params) throws RemoteException;

    User remoteGetUserInfo(String identity) throws RemoteException;

    void remoteSendStatistic(String functionId, String sendStatisticContent) throws RemoteException;

    void remoteRequestShare(String platform, ShareBean shareBean) throws RemoteException;
}
