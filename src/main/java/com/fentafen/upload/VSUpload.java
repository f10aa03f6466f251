/*
 * Declares the configuration and environment API of the upload module as an abstract singleton.
 * getInstance lazily creates the single VSUploadImpl, and most setters return that same instance
 * for chaining. build must run after the context and API key are set; it derives device values and
 * starts VSUploadManager. The nested UrlConfig enum decides which base URL and host are used: a
 * custom pair when one is set, otherwise the debug or release pair.
 */
package com.fentafen.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.fentafen.commonbusiness.api.osea.ApiClientCreator;
import com.fentafen.core.exception.CodeException;
import com.fentafen.core.util.FileUtil;

public abstract class VSUpload {

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile VSUpload instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static VSUpload getInstance() {
        if (instance == null) {
            synchronized (VSUpload.class) {
                if (instance == null) {
                    instance = new VSUploadImpl();
                }
            }
        }
        return instance;
    }

    public abstract String appName();

    public abstract String appVersion();

    public abstract int appVersionCode();

    public abstract VSUpload autoUploadAll(boolean autoUploadAll);

    public abstract boolean autoUploadAll();

    /**
     * Validates the configuration and starts VSUploadManager; it throws CodeException when
     * required values are missing or the manager fails to initialise.
     */
    public abstract VSUpload build() throws CodeException;

    public abstract VSUpload debugApi(boolean debug);

    public abstract boolean debugApi();

    public abstract VSUpload debugMode(boolean debugMode);

    public abstract boolean debugMode();

    public abstract String getAbId();

    public abstract String getApiKey();

    public abstract String getBaseUrl();

    public abstract String getChannel();

    public abstract Context getContext();

    public abstract String getHost();

    public abstract String getLanguage();

    public abstract String getRegionCode();

    public abstract String getSLanguage();

    public abstract String getScreenSize();

    public abstract String getSign();

    public abstract int getSourceType();

    public abstract String getUUid();

    public abstract UrlConfig getUrlConfig();

    public abstract String getVersion();

    public abstract int getVersionCode();

    public abstract VSUpload linearUpload(boolean linearUpload);

    public abstract boolean linearUpload();

    public abstract String logPath();

    /**
     * The limit set here is not always what maxTaskCount reports, because linear uploading caps
     * the count at 1.
     */
    public abstract VSUpload maxTask(int taskCount);

    public abstract int maxTaskCount();

    public abstract String packageName();

    public abstract String recorderPath();

    public abstract VSUpload requestEncrypt(boolean encrypt);

    public abstract boolean requestEncrypt();

    public abstract int retry();

    public abstract VSUpload retry(int retry);

    public abstract VSUpload retryInterval(long... num);

    public abstract long[] retryInterval();

    public abstract VSUpload setAbId(String abId);

    public abstract VSUpload setApiKey(String apiKey);

    public abstract VSUpload setCachePath(String cache);

    public abstract VSUpload setChannel(String channel);

    public abstract VSUpload setContext(Context context);

    public abstract VSUpload setRegion(String regionCode, String language, String sLanguage);

    public abstract VSUpload setSign(String sign);

    public abstract VSUpload setSourceType(int sourceType);

    public abstract VSUpload setUUid(String uuid);

    public abstract VSUpload setUrlConfig(UrlConfig urlConfig);

    public abstract VSUpload setUser(String userId, String token);

    public abstract VSUpload useMobile(boolean use);

    public abstract boolean useMobile();


    /**
     * Each constant holds a release pair and a debug pair of (base URL, host), plus an optional
     * custom pair that overrides both. Enum constants are process-wide singletons, so setCustom
     * changes the result for every user of that constant.
     */
    public enum UrlConfig {

        /**
         * Both pairs are built from the same server URL with "v1" appended and an empty host,
         * evaluated once when the enum class is first loaded. Without a custom pair, getHost
         * therefore returns "" in either mode.
         */
        URL_B("url_upload",
                Pair.create(ApiClientCreator.getServerURL() + "v1", ""),
                Pair.create(ApiClientCreator.getServerURL() + "v1", "")),
        ;

        String code;
        Pair<String, String> release;
        Pair<String, String> debug;
        Pair<String, String> custom;

        UrlConfig(String pCode, Pair<String, String> pRelease, Pair<String, String> pDebug) {
            code = pCode;
            release = pRelease;
            debug = pDebug;
        }

        /**
         * Returns "" rather than null for a missing pair or an empty element, so callers never
         * receive null.
         */
        private String getFirst(Pair<String, String> pair) {
            return pair != null && !TextUtils.isEmpty(pair.first) ? pair.first : "";
        }

        private String getSecond(Pair<String, String> pair) {
            return pair != null && !TextUtils.isEmpty(pair.second) ? pair.second : "";
        }

        /**
         * A custom pair counts only when its URL part is non-empty; a custom host on its own is
         * ignored.
         */
        private boolean useCustom() {
            return custom != null && !TextUtils.isEmpty(custom.first);
        }


        /**
         * Example: after setCustom with a non-empty URL, both modes return that URL; after
         * setCustom(null), useCustom is false, and useDebug chooses between the debug and release
         * pairs again.
         */
        public String getBaseUrl(boolean useDebug) {
            if (useCustom()) {
                return getFirst(custom);
            } else {
                return getFirst(useDebug ? debug : release);
            }

        }

        public String getHost(boolean useDebug) {
            if (useCustom()) {
                return getSecond(custom);
            } else {
                return getSecond(useDebug ? debug : release);
            }
        }

        public void setCustom(String custom) {
            this.setCustom(custom, "");
        }

        /**
         * A null or empty URL is stored unchanged, which switches custom mode off again; a
         * non-empty URL is first passed through FileUtil.pathRemoveBackslash.
         */
        public void setCustom(String custom, String host) {
            String url = !TextUtils.isEmpty(custom) ? FileUtil.pathRemoveBackslash(custom) : custom;
            this.custom = Pair.create(url, host);
        }
    }
}
