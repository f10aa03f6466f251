// Stand-in for Tencent VasSonic (the app's fork, not served on Maven Central): engine-wide settings.
package com.tencent.sonic.sdk;

public class SonicConfig {
    boolean verifyCacheWithSha1;
    long sonicCacheMaxAge;

    public static class Builder {
        private final SonicConfig config = new SonicConfig();

        /** A cached page is served only if it still has the SHA-1 it was stored with. */
        public Builder setCacheVerifyWithSha1(boolean verify) {
            config.verifyCacheWithSha1 = verify;
            return this;
        }

        /** A cached page older than this (ms) is a miss. */
        public Builder setSonicCacheMaxAge(long maxAge) {
            config.sonicCacheMaxAge = maxAge;
            return this;
        }

        public SonicConfig build() {
            return config;
        }
    }
}
