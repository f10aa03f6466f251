// Stand-in for Tencent VasSonic (the app's fork, not served on Maven Central): lets the app supply a page's
// cached HTML and hear when the page was fetched anew.
package com.tencent.sonic.sdk;

public abstract class SonicCacheInterceptor {
    private final SonicCacheInterceptor nextInterceptor;

    public SonicCacheInterceptor(SonicCacheInterceptor next) {
        nextInterceptor = next;
    }

    /** The page's cached HTML, or null to use the session's own cache. */
    public abstract String getCacheData(SonicSession session);

    /** The page was fetched and its new HTML kept. */
    public void onCacheUpdate(String html) {
        if (nextInterceptor != null) {
            nextInterceptor.onCacheUpdate(html);
        }
    }
}
