/*
 * Forwards every IPluginCooperation call to whatever implementation was handed to inject, behind
 * one shared instance. With no implementation set, void calls do nothing, isTestEnv returns false,
 * and the getters and requests return null. Calling inject again replaces the previous target.
 */
package com.fentafen.commonbusiness.tools.cp;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public class PluginCooperationProxy implements IPluginCooperation {
    private static PluginCooperationProxy instance;
    /**
     * Target of all forwarding. It is null until inject runs and is swapped wholesale by each
     * later inject.
     */
    private IPluginCooperation mImpl;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static PluginCooperationProxy getInstance(){
        if(null == instance){
            synchronized (PluginCooperationProxy.class){
                if(null == instance){
                    instance = new PluginCooperationProxy();
                }
            }
        }
        return instance;
    }

    private PluginCooperationProxy(){

    }

    public void inject(IPluginCooperation pImpl){
        mImpl = pImpl;
    }

    @Override
    public boolean isTestEnv() {
        // Short-circuits to false when nothing is injected, so the implementation is consulted
        // only if one is present.
        return (mImpl!=null&&mImpl.isTestEnv());
    }

    @Override
    public void sendStatistic(String eventId, Map<String, String> eventMap) {
        if(mImpl!=null){
            mImpl.sendStatistic(eventId,eventMap);
        }
    }

    @Override
    public String getServerRegionCode() {
        return mImpl!=null?mImpl.getServerRegionCode():null;
    }

    @Override
    public String getUserId() {
        return mImpl!=null?mImpl.getUserId():null;
    }

    @Override
    public String getUserToken() {
        return mImpl!=null?mImpl.getUserToken():null;
    }

    @Override
    public void notifyToOuter(Context context, String eventKey, Bundle eventData) {
        if(mImpl!=null){
            mImpl.notifyToOuter(context,eventKey,eventData);
        }
    }

    @Override
    public Bundle requestFromOuter(Context context, String requestKey, Bundle requestData) {
        // Stays null when nothing is injected, so callers receive a null Bundle and must handle
        // it.
        Bundle bundle = null;
        if(mImpl!=null){
            bundle = mImpl.requestFromOuter(context,requestKey,requestData);
        }
        return bundle;
    }

    @Override
    public void notifyToOuter(String eventKey, Bundle eventData) {
        if(mImpl!=null){
            mImpl.notifyToOuter(eventKey,eventData);
        }
    }

    @Override
    public Bundle requestFromOuter(String requestKey, Bundle requestData) {
        Bundle bundle = null;
        if(mImpl!=null){
            bundle = mImpl.requestFromOuter(requestKey,requestData);
        }
        return bundle;
    }
}
