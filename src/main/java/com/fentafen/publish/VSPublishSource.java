/*
 * Supplies every environment value the upload layer needs and forwards login, region and domain
 * changes to it. getInstance lazily creates a single VSPublishSourceImpl under a class lock.
 * VSPublishImpl.init reads these settings once to build VSUpload, and send delivers statistics
 * events. The callLogin flag ties toLogin to onUserLogin: a login request raised by an upload
 * failure is remembered, and the next user login refreshes the credentials and restarts the tasks.
 */
package com.fentafen.publish;

import android.content.Context;
import android.text.TextUtils;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.engineermode.EngineerCache;
import com.fentafen.commonbusiness.env.LocalEnv;
import com.fentafen.commonbusiness.global.CommonUtils;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.Util;
import com.fentafen.upload.VSUpload;
import com.oversea.lanlib.LangHelper;

import java.util.Map;

public abstract class VSPublishSource {

    private static VSPublishSource instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static VSPublishSource getInstance() {
        if (null == instance) {
            synchronized (VSPublishSource.class) {
                if (null == instance) {
                    instance = new VSPublishSourceImpl();
                }
            }
        }
        return instance;
    }


    public abstract void onUserLogin();

    public abstract void onLoginEvent(boolean event);

    public abstract void refreshRegion();

    public abstract void setCustomDomain(String name, String domain);

    public abstract void toLogin(Context context);

    public abstract boolean useMobile();

    public abstract int getSourceType();

    public abstract Context getContext(Context context);

    public abstract String getUUid(Context context);

    public abstract String getChannel(Context context);

    public abstract VSUpload.UrlConfig getUrlConfig();

    public abstract String apiKey();

    public abstract String getSign();

    public abstract boolean autoUploadAll();

    public abstract int maxTask();

    public abstract long[] retryInterval();

    public abstract int retry();

    public abstract boolean linearUpload();

    public abstract boolean debugMode();

    public abstract boolean debugApi();

    public abstract String getUserId();

    public abstract String getToken();

    public abstract String getRegionCode();

    public abstract String getLanguage();

    public abstract String getSLanguage();

    public abstract String getAbId();

    public abstract void send(Context context, Map<String, String> params, String event);


    private static class VSPublishSourceImpl extends VSPublishSource {

        /**
         * Set by toLogin and consumed by onUserLogin, so tasks restart only after a login that an
         * upload failure requested.
         */
        private boolean callLogin = false;

        @Override
        public void onUserLogin() {
            VSPublish.getInstance().refreshUser(getUserId(), getToken());
            if (!callLogin) {
                return;
            }
            callLogin = false;
            VSPublish.getInstance().restartTask();
        }

        @Override
        public void onLoginEvent(boolean event) {
            Logger.d("onLoginEvent " + event);
            if (event) {
                onUserLogin();
            }
        }

        @Override
        public void refreshRegion() {
            VSUpload.getInstance().setRegion(getRegionCode(), getLanguage(), getSLanguage());
        }

        @Override
        public void setCustomDomain(String name, String domain) {
            VSUpload.UrlConfig.URL_B.setCustom(name, domain);
        }

        @Override
        public void toLogin(Context context) {
            // remember the request; tasks are restarted on the next login
            callLogin = true;
        }

        @Override
        public boolean useMobile() {
            return true;
        }

        @Override
        public int getSourceType() {
            return 103;
        }

        @Override
        public Context getContext(Context context) {
            if (null == context) {
                return Global.getGlobalContext();
            }
            return context.getApplicationContext();

        }

        @Override
        public String getUUid(Context context) {
            return CommonUtils.getUDID(Global.getGlobalContext());
        }

        @Override
        public String getChannel(Context context) {
            return Global.CHANNEL_ID;
        }

        @Override
        public VSUpload.UrlConfig getUrlConfig() {
            return VSUpload.UrlConfig.URL_B;
        }

        @Override
        public String apiKey() {
            return "ANDROID";
        }

        @Override
        public String getSign() {
            return "YOUR_UPLOAD_SIGN";
        }

        @Override
        public boolean autoUploadAll() {
            return true;
        }

        @Override
        public int maxTask() {
            // Limits the uploader to one task at a time; linearUpload below is also true.
            return 1;
        }

        @Override
        public long[] retryInterval() {
            // Four increasing delays, from 1000 up to 30000, which init passes to VSUpload
            // together with retry().
            return new long[]{1000, 10 * 1000, 20 * 1000, 30 * 1000};
        }

        @Override
        public int retry() {
            return 10;
        }

        @Override
        public boolean linearUpload() {
            return true;
        }

        @Override
        public boolean debugMode() {
            // Both debug switches follow the engineering-mode cache and are read only when init
            // builds the uploader.
            return EngineerCache.isEngineerMode();
        }

        @Override
        public boolean debugApi() {
            return EngineerCache.isEventPostToTestAddress();
        }

        @Override
        public String getUserId() {
            return PvUserInfo.getInstance().getUserId();
        }

        @Override
        public String getToken() {
            return PvUserInfo.getInstance().getToken();
        }

        @Override
        public String getRegionCode() {
            return LocalEnv.getServerRegionCode();
        }

        @Override
        public String getLanguage() {
            return LangHelper.getInstance().getCurrentLang();
        }

        @Override
        public String getSLanguage() {
            return LangHelper.getInstance().getCurrentSysLan();
        }

        @Override
        public String getAbId() {
            return null;
        }


        @Override
        public void send(Context context, Map<String, String> params, String event) {
            if (null == getContext(context) || Util.isEmpty(params) || TextUtils.isEmpty(event)) {
                return;
            }
            Statistics.onEventDeliverForAll(event, params);
        }
    }
}
