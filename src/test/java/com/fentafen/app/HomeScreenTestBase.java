package com.fentafen.app;

import android.content.Intent;

import com.fentafen.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen as the launcher opens it, against the server replacement. A test class runs in a
 * JVM of its own, as the app's process: a play test that must be the first home screen of its
 * process (a home screen opened before in the same JVM leaves the feed's refreshes racing its
 * first play) stands in a class of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class HomeScreenTestBase {

    final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.pointApp();
    }

    /** The home screens opened are left, as a user leaves them (one left in front would keep its player). */
    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /** The home screen as the launcher opens it. */
    MainActivity launch() throws InterruptedException {
        Intent next = AppStartTest.waitForStart(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        opened.add(main);
        AppStartTest.settle();
        return main.get();
    }
}
