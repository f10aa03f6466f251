package com.fentafen.me;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** What the tests of the me pages share: waiting for the page, and finding a view by its text. */
final class MeScreens {

    private MeScreens() {
    }

    /** Idles the main looper until done holds; fails after 20 seconds. */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The view under v showing exactly text, or null. */
    static View withText(View v, String text) {
        return com.fentafen.app.ui.ScreenSupport.withText(v, text);
    }
}
