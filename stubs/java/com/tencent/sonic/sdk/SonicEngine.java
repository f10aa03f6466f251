// Stand-in for Tencent VasSonic (the app's fork, not served on Maven Central): the process-wide engine that
// opens one cache session per page.
package com.tencent.sonic.sdk;

import java.security.MessageDigest;

public class SonicEngine {
    private static SonicEngine sInstance;
    final SonicRuntime runtime;
    final SonicConfig config;

    private SonicEngine(SonicRuntime runtime, SonicConfig config) {
        this.runtime = runtime;
        this.config = config;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return sInstance != null;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (sInstance == null) {
            sInstance = new SonicEngine(runtime, config);
        }
        return sInstance;
    }

    public static synchronized SonicEngine getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SonicEngine::createInstance() needs to be called before SonicEngine::getInstance()!");
        }
        return sInstance;
    }

    public SonicRuntime getRuntime() {
        return runtime;
    }

    /** A session for the page, or null when the runtime does not cache this URL. */
    public SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        if (url == null || !runtime.isSonicUrl(url)) {
            return null;
        }
        return new SonicSession(makeSessionId(url, true), url, sessionConfig, this);
    }

    /** The cache key of a page: its URL, for the current account when isAccountRelated. */
    public static String makeSessionId(String url, boolean isAccountRelated) {
        String account = isAccountRelated && sInstance != null ? sInstance.runtime.getCurrentUserAccount() + "_" : "";
        return SonicFileUtils.hex(digest("MD5", account + url));
    }

    static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
