/*
 * Holds the upload module's configuration in mutable fields behind the VSUpload API. Setters only
 * store values and return this. build checks that a context and API key were given, fills in
 * package, app, version, screen-size and language details from the device, prepares the cache
 * directory, and initialises VSUploadManager with the stored user. After a successful build, the
 * hasBuild flag lets later setUser calls reach the manager directly. The path and URL getters read
 * the fields as they stand at call time.
 */
package com.fentafen.upload;

import android.content.Context;
import android.text.TextUtils;

import com.fentafen.core.exception.CodeException;
import com.fentafen.core.util.Device;
import com.fentafen.core.util.DirMgmt;
import com.fentafen.core.util.FileUtil;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.Screen;

import java.util.Locale;

public class VSUploadImpl extends VSUpload {

    /**
     * Starts at URL_B, and setUrlConfig ignores null, so getBaseUrl and getHost use URL_B's pairs
     * until another constant is chosen.
     */
    private UrlConfig urlConfig = UrlConfig.URL_B;
    private Context context;

    private String mAbid;
    private String apiKey;
    private String sign = "";
    private String regionCode = "";
    private String sLanguage = "";
    private String language = "";
    private String packageName = "";
    private String appName = "";
    private String appVersion = "";
    private int appVersionCode = 0;
    private String cachePath = "";
    private String channel = "";
    private String screenSize = "";
    private String userId = "";
    private String token = "";
    private int sourceType;
    private String uuid;
    private boolean debugMode = false;
    private boolean debugApi = false;
    private boolean useMobile = false;
    private boolean autoUploadAll = false;
    private boolean linearUpload = false;

    private boolean requestEncrypt = false;

    /**
     * maxTask defaults to one concurrent task and retry to three; retryInterval stays null until
     * it is set.
     */
    private int maxTask = 1;
    private int retry = 3;
    private long[] retryInterval;

    /**
     * Set only at the end of a build that passed every check, so it stays false if build throws.
     */
    private boolean hasBuild = false;


    @Override
    public String appName() {
        return appName;
    }

    @Override
    public String appVersion() {
        return appVersion;
    }

    @Override
    public int appVersionCode() {
        return appVersionCode;
    }

    @Override
    public VSUpload autoUploadAll(boolean autoUploadAll) {
        this.autoUploadAll = autoUploadAll;
        return this;
    }

    @Override
    public boolean autoUploadAll() {
        return autoUploadAll;
    }

    @Override
    public VSUpload build() throws CodeException {
        // Both checks run before any field is written, so a failed check leaves the instance
        // unchanged; each failure uses code 996.
        if (context == null) {
            throw new CodeException(996, "context is null");
        }
        if (TextUtils.isEmpty(getApiKey())) {
            throw new CodeException(996, "apiKey is Empty");
        }
        packageName = Device.App.getPackageName(context);
        appName = Device.App.getAppName(context);
        appVersion = Device.App.getVersionName(context);
        appVersionCode = Device.App.getVersionCode(context);
        screenSize = String.format(Locale.getDefault(), "%dx%d",
                Screen.getScreenWidth(context), Screen.getScreenHeight(context));
        // A language supplied through setRegion is kept; only an empty one is replaced by the OS
        // language.
        if (TextUtils.isEmpty(sLanguage)) {
            sLanguage = Device.OS.getOSLanguage(context);
        }

        // Without an explicit cache path, DirMgmt is initialised with the context and its OTHER
        // directory is used.
        if (TextUtils.isEmpty(cachePath)) {
            DirMgmt.getInstance().init(context);
            cachePath = DirMgmt.getInstance().getPath(DirMgmt.WorkDir.OTHER);
        }
        // The path is normalised and its directories are made before the manager starts, because
        // logPath and recorderPath are built on it.
        cachePath = FileUtil.pathAddBackslash(cachePath);
        FileUtil.makeDirs(cachePath);

        // The user stored so far is handed over here; once this succeeds, setUser forwards later
        // changes itself.
        if (!VSUploadManager.initialized(context, userId, token)) {
            throw new CodeException(999, "VSUploadManager initialization failed");
        }
        hasBuild = true;
        return this;
    }

    @Override
    public VSUpload debugApi(boolean debug) {
        this.debugApi = debug;
        return this;
    }

    @Override
    public boolean debugApi() {
        return debugApi;
    }

    @Override
    public VSUpload debugMode(boolean debugMode) {
        // Also switches the shared Logger's debug output, not only this flag.
        Logger.debugMode(debugMode);
        this.debugMode = debugMode;
        return this;
    }

    @Override
    public boolean debugMode() {
        return debugMode;
    }

    @Override
    public String getAbId() {
        return mAbid;
    }

    @Override
    public String getApiKey() {
        return apiKey;
    }

    @Override
    public String getBaseUrl() {
        if (urlConfig == null) {
            return "";
        }
        // The debugApi flag picks the debug or release pair of the current UrlConfig, unless a
        // custom pair is set.
        return urlConfig.getBaseUrl(debugApi());
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getHost() {
        if (urlConfig == null) {
            return "";
        }
        return urlConfig.getHost(debugApi());
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public String getRegionCode() {
        return regionCode;
    }

    @Override
    public String getSLanguage() {
        // On first read, an empty language is filled from the OS and kept, so the context must
        // already be set when no language was supplied.
        if (TextUtils.isEmpty(sLanguage)) {
            sLanguage = Device.OS.getOSLanguage(context);
        }
        return sLanguage;
    }

    @Override
    public String getScreenSize() {
        return screenSize;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public int getSourceType() {
        return sourceType;
    }

    @Override
    public String getUUid() {
        return uuid;
    }

    @Override
    public UrlConfig getUrlConfig() {
        return urlConfig;
    }

    /**
     * These are fixed identifiers of the upload module itself, unrelated to the host app values
     * that build collects.
     */
    @Override
    public String getVersion() {
        return "com.fentafen.upload";
    }

    @Override
    public int getVersionCode() {
        return 100;
    }

    @Override
    public VSUpload linearUpload(boolean linearUpload) {
        this.linearUpload = linearUpload;
        return this;
    }

    @Override
    public boolean linearUpload() {
        return linearUpload;
    }

    @Override
    public String logPath() {
        // Appends "log" directly to cachePath, relying on build having passed cachePath through
        // pathAddBackslash; before build, an empty cachePath makes this start from plain "log".
        return FileUtil.pathAddBackslash(cachePath + "log");
    }

    @Override
    public VSUpload maxTask(int taskCount) {
        this.maxTask = taskCount;
        return this;
    }

    @Override
    public int maxTaskCount() {
        // Linear uploading forces a single task: with maxTask(4) and linearUpload(true) this
        // returns 1, and it returns 4 once linearUpload is false.
        return linearUpload() ? 1 : maxTask;
    }

    @Override
    public String packageName() {
        return packageName;
    }

    @Override
    public String recorderPath() {
        return FileUtil.pathAddBackslash(cachePath + "recorder");
    }

    @Override
    public VSUpload requestEncrypt(boolean encrypt) {
        this.requestEncrypt = encrypt;
        return this;
    }

    @Override
    public boolean requestEncrypt() {
        return requestEncrypt;
    }

    @Override
    public int retry() {
        return retry;
    }

    @Override
    public VSUpload retry(int retry) {
        this.retry = retry;
        return this;
    }

    @Override
    public VSUpload retryInterval(long... num) {
        // The varargs array is kept as passed, without copying it.
        retryInterval = num;
        return this;
    }

    @Override
    public long[] retryInterval() {
        return retryInterval;
    }

    @Override
    public VSUpload setAbId(String abId) {
        this.mAbid = abId;
        return this;
    }

    @Override
    public VSUpload setApiKey(String key) {
        apiKey = key;
        return this;
    }

    @Override
    public VSUpload setCachePath(String cache) {
        cachePath = cache;
        return this;
    }

    @Override
    public VSUpload setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    @Override
    public VSUpload setContext(Context context) {
        // Stores only the application context, so the long-lived singleton does not hold on to an
        // Activity passed in.
        this.context = context == null ? null : context.getApplicationContext();
        return this;
    }

    @Override
    public VSUpload setRegion(String regionCode, String language, String sLanguage) {
        this.regionCode = regionCode;
        this.language = language;
        this.sLanguage = sLanguage;
        return this;
    }

    @Override
    public VSUpload setSign(String sign) {
        this.sign = sign;
        return this;
    }

    @Override
    public VSUpload setSourceType(int type) {
        sourceType = type;
        return this;
    }

    @Override
    public VSUpload setUUid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    public VSUpload setUrlConfig(UrlConfig urlConfig) {
        // A null argument is ignored, and urlConfig keeps its previous value.
        if (urlConfig != null) {
            this.urlConfig = urlConfig;
        }
        return this;
    }

    @Override
    public VSUpload setUser(String userId, String token) {
        this.userId = userId;
        this.token = token;
        // Before build, the pair is only stored and build passes it to the manager; afterwards,
        // the manager is updated immediately.
        if (hasBuild) {
            VSUploadManager.getInstance().setUser(userId, token);
        }
        return this;
    }

    @Override
    public VSUpload useMobile(boolean use) {
        useMobile = use;
        return this;
    }

    @Override
    public boolean useMobile() {
        return useMobile;
    }
}
