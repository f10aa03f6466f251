/*
 * Implements both cooperation interfaces, but only remoteSendStatistic does any work. It parses
 * the incoming JSON text, stamps it with the server time, and caches it through
 * StatisticsRecoder.jsonRecord. Every other method has an empty body or returns null.
 */
package com.fentafen.commonbusiness.deliver.pc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.volley.toolbox.TimeSync;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.plugin.foundation.ShareBean;
import com.fentafen.commonbusiness.plugin.foundation.User;
import com.fentafen.commonbusiness.plugin.proxy.ICooperationClient;
import com.fentafen.commonbusiness.plugin.proxy.ICooperationServer;

import org.json.JSONObject;

public class HookForOseaRemote implements ICooperationClient,ICooperationServer {

    @Override
    public void remoteSendStatistic(String tag,String content) throws RemoteException {
        // Any exception, including a JSONException from malformed or null content, is printed and
        // swallowed, so the caller gets no RemoteException.
        try {
            JSONObject contentJson = new JSONObject(content);
            // Overwrites any "time" field the sender supplied.
            contentJson.put("time",TimeSync.getServerTime());
            new StatisticsRecoder().jsonRecord(contentJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void remoteRequestShare(String tag, ShareBean shareBean) throws RemoteException {

    }

    @Override
    public Bundle remoteGeneralChannel(String intent, String action, Bundle bundleParams) throws RemoteException {
        // Callers always receive a null Bundle.
        return null;
    }

    @Override
    public User remoteGetUserInfo(String tag) throws RemoteException {
        // No user is returned, whatever the tag.
        return null;
    }

    @Override
    public Object command(Context context, String cmd, String ext, Object o) {
        return null;
    }

    @Override
    public Bundle generalChannel(Context context, String intent, String action, Bundle bundleParams) {
        return null;
    }

    @Override
    public void requestPay(Activity activity, String productJson, String yinyueCallBackUrl, int beautifyId, Object obj) {

    }

    @Override
    public void startHostActivity(Context context, String intentAction, String intentCategory, Bundle bundleParams, int requestCode) {

    }

    @Override
    public User getUserInfo() {
        // The local user lookup also yields null.
        return null;
    }

    @Override
    public void updateUserInfo(boolean forceRequest, String reason) {

    }
}
