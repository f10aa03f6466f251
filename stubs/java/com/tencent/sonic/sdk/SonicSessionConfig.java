// Stand-in for Tencent VasSonic (the app's fork, not served on Maven Central): per-page session settings.
package com.tencent.sonic.sdk;

import java.util.Map;

public class SonicSessionConfig {
    boolean supportCacheControl;
    boolean supportLocalServer;
    boolean supportEtagWay;
    boolean supportCachePage = true;
    SonicCacheInterceptor cacheInterceptor;
    Map<String, String> customRequestHeaders;
    Map<String, String> customResponseHeaders;

    public static class Builder {
        private final SonicSessionConfig config = new SonicSessionConfig();

        /** Honour the page's Cache-Control: no-store / no-cache pages are not kept. */
        public Builder setSupportCacheControl(boolean support) {
            config.supportCacheControl = support;
            return this;
        }

        public Builder setSupportLocalServer(boolean support) {
            config.supportLocalServer = support;
            return this;
        }

        /** Refresh a kept page with If-None-Match and its stored eTag. */
        public Builder setSupportEtagWay(boolean support) {
            config.supportEtagWay = support;
            return this;
        }

        /** Keep the page's HTML and serve it on the next visit. */
        public Builder setSupportCachePage(boolean support) {
            config.supportCachePage = support;
            return this;
        }

        public Builder setCacheInterceptor(SonicCacheInterceptor interceptor) {
            config.cacheInterceptor = interceptor;
            return this;
        }

        public Builder setCustomRequestHeaders(Map<String, String> headers) {
            config.customRequestHeaders = headers;
            return this;
        }

        public Builder setCustomResponseHeaders(Map<String, String> headers) {
            config.customResponseHeaders = headers;
            return this;
        }

        public SonicSessionConfig build() {
            return config;
        }
    }
}
