package com.fentafen.player.precache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fentafen.app.MainActivity;
import com.fentafen.app.WelcomeActivity;
import com.fentafen.player.media.PreLoadUtils;
import com.fentafen.player.player.HomeFeedPlayTest;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Pre-caching as the app runs it: the launcher sets up the preload, and when the home feed has
 * its videos the first bytes of the next videos are fetched from the server into the preload
 * folder, on the play addresses the server gives again for the expired ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PreCacheTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
        HomeFeedPlayTest.onWifi();
    }

    @Test
    public void feedPreCachesTheFirstBytesOfTheNextVideos() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            HomeFeedPlayTest.settle(1);
            next = shadowOf(welcome).getNextStartedActivity();
        }
        assertNotNull("the launcher opens the home screen", next);
        Robolectric.buildActivity(MainActivity.class, next).setup();

        File dir = PreLoadUtils.getPreLoadCacheDir(RuntimeEnvironment.getApplication());
        // the feed's first videos, as the server serves them
        for (String id : new String[]{"1001", "1002", "1003"}) {
            String url = TestServer.server().baseUrl() + "media/" + id + ".mp4";
            byte[] served;
            try (InputStream in = new URL(url).openStream()) {
                served = in.readAllBytes();
            }
            byte[] expected = Arrays.copyOf(served, Math.min(served.length, 1024 * 1024));
            File cached = new File(dir, Integer.toHexString(url.hashCode()));
            for (int i = 0; i < 150 && cached.length() < expected.length; i++) {
                HomeFeedPlayTest.settle(1);
            }
            assertTrue("video " + id + " is pre-cached", cached.exists());
            assertArrayEquals(expected, Files.readAllBytes(cached.toPath()));
        }
    }
}
