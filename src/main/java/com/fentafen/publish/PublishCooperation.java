/*
 * Process-wide proxy for IPublishCooperation that forwards each call to the implementation
 * injected through outerCallInjectCooperationImpl. Until an implementation is injected, or after
 * null is injected, calls fall back to defaults. Boolean queries return false, getSourceType
 * returns 0, object-returning methods return null, and void requests do nothing. getInstance
 * creates the single instance lazily with double-checked locking.
 */
package com.fentafen.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.fentafen.commonbusiness.component.upload.IPublishCooperation;

import java.util.Map;

public class PublishCooperation implements IPublishCooperation {

    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static PublishCooperation instance;
    /**
     * Host implementation receiving every forwarded call; null means no host is attached.
     */
    private IPublishCooperation mImpl;

    private PublishCooperation(){

    }

    /**
     * The first null check avoids locking once the instance exists; the second, inside the lock,
     * keeps two racing threads from each creating one.
     */
    public static PublishCooperation getInstance(){
        if(instance == null){
            synchronized (PublishCooperation.class){
                if(instance == null){
                    instance = new PublishCooperation();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean debugMode() {
        // Returns false when no implementation has been injected.
        return mImpl != null && mImpl.debugMode();
    }

    @Override
    public Bundle generalChannel(int code, Bundle bundle) {
        // Returns null without an implementation, so callers must handle a missing Bundle.
        if(mImpl != null){
            return mImpl.generalChannel(code,bundle);
        }
        return null;
    }

    @Override
    public Bundle generalChannel(Context context, int code, Bundle bundle) {
        if(mImpl != null){
            return mImpl.generalChannel(context,code,bundle);
        }
        return null;
    }

    @Override
    public Map<String, String> getApiPublicParams(Context context) {
        if(mImpl != null){
            return mImpl.getApiPublicParams(context);
        }
        return null;
    }

    @Override
    public Context getGlobalContext() {
        return mImpl != null ? mImpl.getGlobalContext() : null;
    }

    @Override
    public int getSourceType() {
        // Returns 0 when no implementation is present.
        return mImpl != null ? mImpl.getSourceType() : 0;
    }

    @Override
    public boolean isDeveloperEnvironment() {
        return mImpl != null && mImpl.isDeveloperEnvironment();
    }

    /**
     * Replaces any earlier implementation; passing null turns all forwarding off.
     */
    public void outerCallInjectCooperationImpl(IPublishCooperation impl){
        this.mImpl = impl;
    }

    @Override
    public void requestLogin(Activity context, int code) {
        // Without an implementation the login request is silently ignored.
        if(mImpl != null){
            mImpl.requestLogin(context,code);
        }
    }

    @Override
    public void requestOpenWebView(Activity context, String url, Bundle extras) {
        if(mImpl != null){
            mImpl.requestOpenWebView(context,url,extras);
        }
    }

    @Override
    public void requestProcessScheme(Activity context, String target) {
        if(mImpl != null){
            mImpl.requestProcessScheme(context,target);
        }
    }

    @Override
    public void requestSendStatisticEvent(String event, Map<String, String> extras) {
        if(mImpl != null){
            mImpl.requestSendStatisticEvent(event,extras);
        }
    }

    @Override
    public void requestShare(Activity context, Bundle extra) {
        if(mImpl != null){
            mImpl.requestShare(context,extra);
        }
    }

    @Override
    public String simpleGeneralChannel(int code) {
        // Returns null when no implementation is present.
        if(mImpl != null){
            return mImpl.simpleGeneralChannel(code);
        }
        return null;
    }

    @Override
    public String simpleGeneralChannel(int code, int success, String errCategory) {
        if(mImpl != null){
            return mImpl.simpleGeneralChannel(code,success,errCategory);
        }
        return null;
    }
}
