/*
 * Serves a numbered article page and a CSS file from a local JDK HttpServer, and opens pages
 * through XWebView.loadUrlWithCache. Each XWebView gets a cache interceptor that counts
 * onCacheUpdate calls. The first test checks that a first visit loads the URL, and that once the
 * page is kept, a second view loads the kept HTML. The second test checks that a first CSS request
 * passes through and fills the cache, and that the next one is answered from it. waitFor polls in
 * real time while idling the main looper so work posted back there can run.
 */
package com.pelteno.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebResourceResponse;

import com.pelteno.view.webview.base.XWebView;
import com.pelteno.view.webview.cache.WebCacheEngine;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The page cache behind XWebView.loadUrlWithCache: the first visit loads the URL and keeps the page,
 * the next visit shows the kept page at once; static sub-resources are kept and served from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class WebCacheEngineTest {
    private HttpServer server;
    /**
     * Counts server hits on the article. Each body embeds the count, so a kept copy can be told
     * apart from a fresh fetch.
     */
    private final AtomicInteger pageHits = new AtomicInteger();
    /**
     * Counts onCacheUpdate calls across every XWebView the test opens.
     */
    private final AtomicInteger keptPages = new AtomicInteger();
    private String base;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/news/1.html", exchange -> {
            pageHits.incrementAndGet();
            byte[] body = ("<html><body>article " + pageHits.get() + "</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            // The response length is sent up front and equals the body's byte count.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/static/app.css", exchange -> {
            byte[] body = "body{color:red}".getBytes(StandardCharsets.UTF_8);
            // The CSS response sets no Content-Type header.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private XWebView openPage(String url) {
        XWebView web = new XWebView(activity);
        // getCacheFile returns null, and onCacheUpdate only counts that a page was kept.
        web.addCacheInterceptor(new XWebView.CacheInterceptor(null) {
            @Override
            public String getCacheFile(String srcUrl) {
                return null;
            }

            @Override
            public void onCacheUpdate(String refreshHtml) {
                keptPages.incrementAndGet();
            }
        });
        web.initWebCache(activity, url, true, true, null);
        web.loadUrlWithCache(url);
        return web;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about five seconds. Each round idles the main looper
        // before checking again, and the final assertion fails if the condition never became true.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void firstVisitLoadsTheUrlAndTheNextShowsTheKeptPage() throws Exception {
        String url = base + "/news/1.html";
        XWebView first = openPage(url);
        // A first visit loads the URL itself and never calls loadDataWithBaseURL.
        assertEquals(url, shadowOf(first).getLastLoadedUrl());
        assertEquals(null, shadowOf(first).getLastLoadDataWithBaseURL());
        // The second view is opened only after the first page has been kept once.
        waitFor(() -> keptPages.get() == 1);

        XWebView second = openPage(url);
        assertNotNull(shadowOf(second).getLastLoadDataWithBaseURL());
        assertEquals(url, shadowOf(second).getLastLoadDataWithBaseURL().baseUrl);
        // article 1 proves the second view shows the copy from the first server hit.
        assertEquals("<html><body>article 1</body></html>", shadowOf(second).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void staticResourceIsFetchedOnItsFirstRequestAndServedFromTheCacheAfter() throws Exception {
        XWebView web = openPage(base + "/news/1.html");
        String css = base + "/static/app.css";
        WebCacheEngine engine = web.getWebCacheEngine();
        // A null result lets the request go through. The cache fills in the background afterwards,
        // as the wait on getCacheData shows.
        assertEquals(null, engine.shouldInterceptRequest(web, css));
        waitFor(() -> WebCacheEngine.getCacheData(css) != null);

        WebResourceResponse response = engine.shouldInterceptRequest(web, css);
        // The server sent no Content-Type for the CSS, yet the cached response reports text/css.
        assertEquals("text/css", response.getMimeType());
        try (Scanner s = new Scanner(response.getData(), "UTF-8")) {
            // The \A delimiter makes next() read the whole stream as one token.
            assertEquals("body{color:red}", s.useDelimiter("\\A").next());
        }
    }
}
