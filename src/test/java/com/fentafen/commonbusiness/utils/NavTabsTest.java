/*
 * Checks the home navigation task end to end. Starting it fetches tabs from the test server,
 * stores them under the home_nav preference key and posts a NavigationDataEvent. A second run
 * hands the stored tabs to an old-value callback. The test object registers on the default
 * EventBus in setUp and unregisters in tearDown, and its subscriber releases a latch the test
 * thread waits on. Another test points the base URL at a closed port and checks that the three nav
 * tasks end without an error reaching RxJava's global handler.
 */
package com.fentafen.commonbusiness.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fentafen.commonbusiness.api.osea.ApiClientCreator;
import com.fentafen.commonbusiness.eventbus.NavigationDataEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.model.v1.HomeNavDataWrap;
import com.fentafen.testsupport.TestServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The home tabs: loaded from the server at start, kept on the device and announced; the next
 * start reads the kept tabs first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavTabsTest {

    /**
     * A count of one: only the first event releases the waiting test, though later events still
     * overwrite announced.
     */
    private final CountDownLatch arrived = new CountDownLatch(1);
    private List<HomeNavDataWrap> announced;

    @Subscribe
    public void onNavigation(NavigationDataEvent event) {
        // Written on the posting thread; the countDown after it makes the value visible to the
        // thread returning from await.
        announced = event.getNavDataWraps();
        arrived.countDown();
    }

    @Before
    public void setUp() {
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        TestServer.pointApp();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void homeTabsComeFromTheServerAndAreKept() throws Exception {
        ModuleServiceManager.getInstance().startService(TaskManger.TASK_HOME_NAV);

        // Waits up to 10 seconds; if no event came, announced is still null, and the test fails
        // here rather than with a NullPointerException below.
        assertTrue(arrived.await(10, TimeUnit.SECONDS));
        assertFalse(announced.isEmpty());
        assertFalse(NewSPTools.getInstance().getString("home_nav", "").isEmpty());

        // A one-element array lets the anonymous callback write a result the enclosing method can
        // read.
        final List<?>[] kept = {null};
        TaskManger.getInstance().startTask(TaskManger.TASK_HOME_NAV,
                new TaskManger.OldValueCallBackAdapter<List<HomeNavDataWrap>>(false) {
                    @Override
                    public void onOldSucess(List<HomeNavDataWrap> old) {
                        kept[0] = old;
                    }
                });
        // Polls at most 100 times, 20 ms apart (about 2 seconds), running queued main-looper work
        // each turn in case the callback is posted there.
        for (int i = 0; i < 100 && kept[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(kept[0]);
        assertEquals(announced.size(), kept[0].size());
    }

    @Test
    public void tabsThatCannotBeFetchedLeaveNoUnhandledError() throws Exception {
        final CountDownLatch unhandled = new CountDownLatch(1);
        // Any error RxJava cannot deliver to a subscriber lands here and releases the latch; the
        // assertion requires no release within 3 seconds.
        RxJavaPlugins.setErrorHandler(e -> unhandled.countDown());
        ApiClientCreator.SERVER_BASE_URL = "http://127.0.0.1:9/";   // no server listens there
        try {
            TaskManger.getInstance().startTask(TaskManger.TASK_HOME_NAV);
            TaskManger.getInstance().startTask(TaskManger.TASK_SEARCH_NAV);
            TaskManger.getInstance().startTask(TaskManger.TASK_GROUP_NAV);
            assertFalse(unhandled.await(3, TimeUnit.SECONDS));
        } finally {
            // Runs even if the assertion fails, restoring the default error handler and the server
            // address for later tests.
            RxJavaPlugins.reset();
            TestServer.pointApp();
        }
    }
}
