// Stand-in for Tencent VasSonic (the app's fork, not served on Maven Central): the cache of one page. A kept
// page (the interceptor's, else the session's own file while younger than the max age) is loaded at once;
// otherwise the URL loads and the page is fetched in the background and kept for the next visit.
package com.tencent.sonic.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.sonic.sdk.config.CacheExtensionConfig;
import com.tencent.sonic.sdk.download.SonicDownloadCache;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SonicSession {
    private static final String HEADER_ETAG = "etag";
    private static final String HEADER_SHA1 = "sonic-sha1";

    public final String srcUrl;
    final String id;
    private final SonicSessionConfig config;
    private final SonicEngine engine;
    private SonicSessionClient sessionClient;
    private volatile boolean destroyed;

    SonicSession(String id, String url, SonicSessionConfig config, SonicEngine engine) {
        this.id = id;
        this.srcUrl = url;
        this.config = config;
        this.engine = engine;
    }

    public boolean bindClient(SonicSessionClient client) {
        if (sessionClient != null) {
            return false;
        }
        sessionClient = client;
        client.bindSession(this);
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return sessionClient;
    }

    /**
     * The force flag is ignored and the session is marked destroyed at once, unlike VasSonic,
     * where a destroy without force can be put off while the session is still running.
     */
    public void destroy(boolean force) {
        destroyed = true;
        sessionClient = null;
    }

    boolean onClientReady() {
        if (destroyed || sessionClient == null) {
            return false;
        }
        String html = null;
        if (config.cacheInterceptor != null) {
            html = config.cacheInterceptor.getCacheData(this);
        }
        if (html == null && config.supportCachePage) {
            html = readKeptPage();
        }
        if (html != null) {
            sessionClient.loadDataWithBaseUrlAndHeader(srcUrl, html, "text/html", "utf-8", srcUrl, responseHeaders());
        } else {
            sessionClient.loadUrl(srcUrl, null);
        }
        if (engine.runtime.isNetworkValid()) {
            engine.runtime.postTaskToThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, 0);
        }
        return true;
    }

    void onPageFinished(String url) {
        engine.runtime.log("SonicSession", 3, "pageFinish " + url);
    }

    Object onRequestResource(String url) {
        if (destroyed || TextUtils.isEmpty(url) || !CacheExtensionConfig.canCache(url)) {
            return null;
        }
        final SonicDownloadCache cache = SonicDownloadCache.getSubResourceCache();
        final String resUrl = url;
        File file = cache.getResourceCacheFile(url);
        if (file == null) {
            engine.runtime.postTaskToCacheThread(new Runnable() {
                @Override
                public void run() {
                    cache.download(resUrl);
                }
            }, 0);
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            return engine.runtime.createWebResourceResponse(mimeOf(url), "utf-8", in, new HashMap<String, String>());
        } catch (Exception e) {
            return null;
        }
    }

    private String readKeptPage() {
        File file = new File(SonicFileUtils.getSonicHtmlPath(id));
        if (!file.isFile() || System.currentTimeMillis() - file.lastModified() > engine.config.sonicCacheMaxAge) {
            return null;
        }
        String html = SonicFileUtils.readFile(file);
        if (html != null && engine.config.verifyCacheWithSha1) {
            String sha1 = SonicFileUtils.getHeaderFromLocalCache(SonicFileUtils.getSonicHeaderPath(id)).get(HEADER_SHA1);
            if (!TextUtils.equals(sha1, SonicFileUtils.hex(SonicEngine.digest("SHA-1", html)))) {
                return null;
            }
        }
        return html;
    }

    private HashMap<String, String> responseHeaders() {
        HashMap<String, String> headers = new HashMap<>(SonicFileUtils.getHeaderFromLocalCache(SonicFileUtils.getSonicHeaderPath(id)));
        headers.remove(HEADER_SHA1);
        if (config.customResponseHeaders != null) {
            headers.putAll(config.customResponseHeaders);
        }
        return headers;
    }

    /** Fetches the page and keeps it (a 304 to the stored eTag keeps the old page and makes it fresh again). */
    private void refresh() {
        File htmlFile = new File(SonicFileUtils.getSonicHtmlPath(id));
        String headerPath = SonicFileUtils.getSonicHeaderPath(id);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(srcUrl).openConnection();
            conn.setRequestProperty("User-Agent", engine.runtime.getUserAgent());
            String cookie = engine.runtime.getCookie(srcUrl);
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            if (config.customRequestHeaders != null) {
                for (Map.Entry<String, String> e : config.customRequestHeaders.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            String eTag = SonicFileUtils.getHeaderFromLocalCache(headerPath).get(HEADER_ETAG);
            if (config.supportEtagWay && eTag != null && htmlFile.isFile()) {
                conn.setRequestProperty("If-None-Match", eTag);
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                htmlFile.setLastModified(System.currentTimeMillis());
                conn.disconnect();
                return;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                engine.runtime.notifyError(sessionClient, srcUrl, code);
                conn.disconnect();
                return;
            }
            String html;
            try (InputStream in = conn.getInputStream()) {
                html = new String(SonicFileUtils.readAll(in), "UTF-8");
            }
            Map<String, List<String>> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null) {
                    headers.put(e.getKey().toLowerCase(), e.getValue());
                }
            }
            conn.disconnect();
            if (headers.containsKey("set-cookie")) {
                engine.runtime.setCookie(srcUrl, headers.get("set-cookie"));
            }
            String cacheControl = headers.containsKey("cache-control") ? headers.get("cache-control").toString() : "";
            if (destroyed || !config.supportCachePage
                    || (config.supportCacheControl && (cacheControl.contains("no-store") || cacheControl.contains("no-cache")))) {
                return;
            }
            List<String> sha1 = new ArrayList<>();
            sha1.add(SonicFileUtils.hex(SonicEngine.digest("SHA-1", html)));
            headers.put(HEADER_SHA1, sha1);
            headers.remove("set-cookie");
            if (SonicFileUtils.writeFile(html, htmlFile.getPath())
                    && SonicFileUtils.writeFile(SonicFileUtils.convertHeadersToString(headers), headerPath)
                    && config.cacheInterceptor != null) {
                final SonicCacheInterceptor interceptor = config.cacheInterceptor;
                final String newHtml = html;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        interceptor.onCacheUpdate(newHtml);
                    }
                });
            }
        } catch (Exception e) {
            engine.runtime.log("SonicSession", 6, "refresh " + srcUrl + " failed: " + e);
        }
    }

    private static String mimeOf(String url) {
        String path = url.toLowerCase();
        if (path.contains(".js")) return "application/javascript";
        if (path.contains(".css")) return "text/css";
        if (path.contains(".png")) return "image/png";
        if (path.contains(".gif")) return "image/gif";
        if (path.contains(".webp")) return "image/webp";
        if (path.contains(".svg")) return "image/svg+xml";
        if (path.contains(".jp")) return "image/jpeg";
        return "application/octet-stream";
    }
}
