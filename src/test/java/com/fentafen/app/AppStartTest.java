/*
 * Drives the app's start under Robolectric against the test server: each test builds
 * WelcomeActivity or MainActivity, pumps the main looper in loops bounded by
 * ScreenSupport.deadline(), then reads started intents, fragments and views as a user would see
 * them. waitForStart and settle hold the shared polling, which the other test classes reuse;
 * HomeScreenTestBase supplies launch(), the opened list that its tearDown winds down, and the
 * TestServer.pointApp call before each test. Some tests change process-wide state (the API base
 * URL, ApplicationModule's global bean, GlobalVersionCtl.OverSea.enableShot) before building an
 * activity, so those writes must come first.
 */
package com.fentafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.ApplicationModule;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.api.osea.ApiClientCreator;
import com.fentafen.commonbusiness.env.GlobalVersionCtl;
import com.fentafen.commonbusiness.model.GlobalBean;
import com.fentafen.commonbusiness.model.TabBean;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.app.search.SearchActivityV2;
import com.fentafen.app.ui.ScreenSupport;
import com.fentafen.app.push.DispatchActivity;
import com.fentafen.me.ui.LoginActivity;
import com.fentafen.player.player.HomeFeedPlayTest;
import com.fentafen.player.webview.PvWebViewActivity;
import com.fentafen.testsupport.TestServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's start as a user sees it: the launcher asks the server for the global config and opens
 * the home screen the config names; the home screen draws its bottom tabs from the config.
 */
public class AppStartTest extends HomeScreenTestBase {

    @Test
    public void launcherOpensHomeWithTheConfiguredTabs() throws Exception {
        // setup() runs the launcher's whole start; waitForStart then idles the looper until the
        // launcher starts its next screen, and that same intent builds MainActivity, so the home
        // gets exactly what the launcher sent.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = waitForStart(welcome);
        assertNotNull("the launcher opens the home screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        List<String> labels = tabLabels(main);
        // seed config: homepage, douyin, publish, group, discover, message, mine (by position)
        assertEquals(GlobalVersionCtl.OverSea.enableShot() ? 7 : 6, labels.size());
        // The expected count follows enableShot: seven tabs with it on, six with it off, so only
        // the first and last labels are checked, which hold either way.
        assertEquals(main.getString(R.string.main_tab_home), labels.get(0));
        assertEquals(main.getString(R.string.tab_mine), labels.get(labels.size() - 1));
        // the first tab, the feed, lists the server's videos
        RecyclerView feed = main.findViewById(R.id.main_frame).findViewById(R.id.player_module_square_recycler_view);
        // The feed is looked up inside main_frame, the first tab's container; a count above 2 only
        // holds once the server's videos have been bound after settle().
        assertTrue(feed.getAdapter().getItemCount() > 2);
    }

    @Test
    public void launcherClosesWhenTheConfigCannotBeHad() throws Exception {
        // Set before WelcomeActivity is built, so the launcher's very first config request goes to
        // this address.
        ApiClientCreator.SERVER_BASE_URL = "http://127.0.0.1:1/";   // no server answers there
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Polls until the launcher finishes itself or the deadline passes; each pass idles the
        // main looper so the failed request's callback can run, then sleeps 50 ms so work on other
        // threads can go on.
        for (long end = ScreenSupport.deadline(); !welcome.isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(welcome.isFinishing());
        // Finishing with no started activity is what sets this outcome apart from a normal start,
        // which also finishes the launcher.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void homeTypeDouyinOpensTheSwipePlayer() throws Exception {
        // Only create() runs, not the full setup(); the config is then applied straight through
        // the private applyGlobalConfig, with homeType "douyin" and an empty tab list, and the
        // outcome is read from the next started activity.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        GlobalBean config = serverConfig();
        config.setHomeType("douyin");
        config.setTabList(new ArrayList<TabBean>());
        // getDeclaredMethod with GlobalBean.class finds the private method by its exact signature
        // and setAccessible lets invoke call it; anything it throws comes back wrapped in
        // InvocationTargetException and fails the test.
        Method apply = WelcomeActivity.class.getDeclaredMethod("applyGlobalConfig", GlobalBean.class);
        apply.setAccessible(true);
        apply.invoke(welcome, config);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(DYPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void tabsFollowTheConfigAndPublishNeedsLogin() throws Exception {
        // Tabs are added out of order (positions 5, 2, 0, 3, 4) with shop hidden; the bean is set
        // before MainActivity is built, so the home screen built next sees it and should show
        // home, publish, message, mine.
        GlobalBean config = serverConfig();
        List<TabBean> tabs = new ArrayList<>();
        tabs.add(tab("mine", 5, true));
        tabs.add(tab("publish", 2, true));
        tabs.add(tab("homepage", 0, true));
        tabs.add(tab("shop", 3, false));
        tabs.add(tab("message", 4, true));
        config.setTabList(tabs);
        ApplicationModule.getInstance().setGlobalBean(config);
        // enableShot is a static flag shared by the whole JVM; its old value is saved here and put
        // back in finally, so later tests see it unchanged even when an assertion fails.
        boolean shot = GlobalVersionCtl.OverSea.enableShot;
        GlobalVersionCtl.OverSea.enableShot = true;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            List<String> labels = tabLabels(main);
            // hidden tabs are left out, the rest sorted by position
            assertEquals(4, labels.size());
            assertEquals(main.getString(R.string.main_tab_home), labels.get(0));
            assertEquals(main.getString(R.string.tab_publish), labels.get(1));
            assertEquals(main.getString(R.string.tab_message), labels.get(2));

            // publishing asks a signed-out user to sign in first
            RecyclerView bar = main.findViewById(R.id.rv_bottom_tab);
            // Position 1 is publish once the tabs are sorted; no user is signed in here, so its
            // click is expected to start LoginActivity.
            bar.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            GlobalVersionCtl.OverSea.enableShot = shot;
        }
    }

    @Test
    public void launchAdShowsOnceItsPictureIsKeptAndItsPictureOpensItsPage() throws Exception {
        // launch() runs a full start; the loop then waits, up to the deadline, until popup-3.png
        // is in the disk cache, since the ad of the second start only shows once its picture is
        // kept.
        MainActivity first = launch();   // the first start keeps the popups' pictures
        String picture = TestServer.server().baseUrl() + "img/popup-3.png";
        for (long end = ScreenSupport.deadline(); ImageDisplayProxy.getInstance().loadImageFromInDiskCache(first, picture) == null
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
        }
        // The ad is tapped as it opens: its seconds run on Robolectric's clock, which each frame of the feed's
        // loading shimmer moves on, so under load a single idle of the looper can outlast them (the ad shows and
        // closes on its own before the screen is looked at). The tap is posted as the ad's view is made, so it is
        // the next thing the main thread does, with the ad on screen; the page read is the one that tap asks for
        // (the start asked for the phone-state permission before, an intent with no component).
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class,
                waitForStart(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
        // Added to opened so tearDown pauses, stops and destroys this home as well.
        opened.add(second);
        // One-element arrays let the anonymous callback and its lambda hand results to the test
        // thread; each starts null, which the wait loop below reads as "not yet".
        View[] ad = new View[1];
        Boolean[] shown = new Boolean[1];
        Intent[] page = new Intent[1];
        // Registered before setup() so the callback sees the ad fragment's view as it is made;
        // false limits it to this manager's own fragments, not nested child fragments.
        second.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                // The null check on ad[0] makes only the first view with this tag post the tap,
                // even if the fragment's view is made again.
                if ("PopupDialogWelcomeAd".equals(f.getTag()) && ad[0] == null) {
                    ad[0] = v;
                    new Handler(Looper.getMainLooper()).post(() -> {
                        shown[0] = ((DialogFragment) f).getDialog().isShowing();
                        // Clearing first drops the permission intent queued earlier, so the intent
                        // read after the click is the one the tap starts.
                        shadowOf(second.get()).clearNextStartedActivities();
                        v.findViewById(R.id.ad_image).performClick();
                        page[0] = shadowOf(second.get()).getNextStartedActivity();
                    });
                }
            }
        }, false);
        MainActivity main = second.setup().get();
        // Waits until the posted tap has run and set shown[0], idling the looper 20 ms at a time.
        for (long end = ScreenSupport.deadline(); shown[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(ad[0]);
        assertTrue("the ad is on screen as it is tapped", Boolean.TRUE.equals(shown[0]));
        settle();
        // After settling, the ad's fragment must no longer be in the manager.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("PopupDialogWelcomeAd"));
        // seed: the ad links to the server's activity page
        assertNotNull("the ad's tap opens a page", page[0]);
        assertEquals(PvWebViewActivity.class.getName(), page[0].getComponent().getClassName());
        // The page's URL extra must be the server's base URL plus the seeded activity page path.
        assertEquals(TestServer.server().baseUrl() + "h5/activity.html", page[0].getStringExtra(PvWebViewActivity.URL_KEY));
    }

    @Test
    public void regionLimitShowsAndTheFoodTabsBannerOpensItsVideo() throws Exception {
        MainActivity main = launch();
        View root = main.getWindow().getDecorView();
        RecyclerView feed = main.findViewById(R.id.player_module_square_recycler_view);
        // The whole window is laid out so the feed has children; scrolledTo then walks its
        // positions until a child shows the region text.
        HomeFeedPlayTest.layout(root);
        assertTrue(ScreenSupport.texts(scrolledTo(feed, "Not available in your region")).contains("Not available in your region"));

        androidx.viewpager.widget.ViewPager navs = main.findViewById(R.id.main_frame).findViewById(R.id.pager_content);
        // Page index 1 is the Food nav; switching pages only sets the item, and the loop below
        // keeps settling and laying out until the banner's inner list has a child.
        navs.setCurrentItem(1);   // "Food", the nav whose page has the server's modules
        View banner = null;
        RecyclerView items = null;
        // the banner stands on screen a moment before its first item does
        for (long end = ScreenSupport.deadline(); (items == null || items.getChildCount() == 0) && System.currentTimeMillis() < end; ) {
            HomeFeedPlayTest.settle(3);
            HomeFeedPlayTest.layout(root);
            banner = navs.findViewById(R.id.banner);
            items = banner == null ? null : find(banner, RecyclerView.class);
        }
        assertNotNull("the nav's module header shows its banner", banner);
        assertTrue("the banner shows its first item", items != null && items.getChildCount() > 0);
        // find takes the first RecyclerView inside the banner in depth-first order; its first
        // child's click should start DispatchActivity.
        find(banner, RecyclerView.class).getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DispatchActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void searchChipSearchesItsHotWordAndAnEmptyResultSaysSo() throws Exception {
        MainActivity main = launch();
        // Under Robolectric the click only queues an intent; that intent then builds the search
        // page.
        main.findViewById(R.id.search_button_click).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        SearchActivityV2 page = Robolectric.buildActivity(SearchActivityV2.class, search).setup().get();
        View root = page.getWindow().getDecorView();
        RecyclerView list = null;
        // Waits until the hot word's results give the list at least three items, re-reading the
        // list each pass since it may not exist yet.
        for (long end = ScreenSupport.deadline(); (list == null || list.getAdapter().getItemCount() < 3) && System.currentTimeMillis() < end; ) {
            HomeFeedPlayTest.settle(3);
            HomeFeedPlayTest.layout(root);
            list = root.findViewById(R.id.player_module_square_recycler_view);
        }
        assertTrue("the hot word's videos are listed", list.getAdapter().getItemCount() >= 3);

        ((EditText) page.findViewById(R.id.title_search_input_et)).setText("zzzz");
        page.onClickSearchBtn();
        for (long end = ScreenSupport.deadline(); !ScreenSupport.texts(root).contains("No results found") && System.currentTimeMillis() < end; ) {
            HomeFeedPlayTest.settle(3);
            HomeFeedPlayTest.layout(root);
        }
        assertTrue(ScreenSupport.texts(root).contains("No results found"));
    }

    /**
     * Scrolls to each adapter position in turn, laying out the root after each so new children
     * bind, and returns the first child whose texts hold the text; when none does it returns the
     * list itself, so the caller's check runs on the list's texts rather than on null.
     */
    private static View scrolledTo(RecyclerView list, String text) {
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            HomeFeedPlayTest.layout(list.getRootView());
            for (int i = 0; i < list.getChildCount(); i++) {
                if (ScreenSupport.texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return list;
    }

    /**
     * Depth-first: returns v when it is already of the type, otherwise recurses into each child of
     * a ViewGroup in order and returns the first hit; a non-matching leaf or a group with no match
     * gives null.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The global config as the server gives it, through the app's own API client. */
    public static GlobalBean serverConfig() {
        // blockingFirst waits on the calling thread for the first response and throws if the
        // request fails; the request carries an empty parameter map.
        return ApiClient.getInstance().getApiService().getGlobalConfig(new HashMap<String, String>()).blockingFirst().getData();
    }

    /**
     * Only page name, position and visibility are set on the new tab.
     */
    private static TabBean tab(String page, int position, boolean show) {
        TabBean t = new TabBean();
        t.setPageName(page);
        t.setPosition(position);
        t.setIsShow(show);
        return t;
    }

    private static List<String> tabLabels(MainActivity main) {
        RecyclerView bar = main.findViewById(R.id.rv_bottom_tab);
        // A fixed 360 by 56 px measure and layout makes the bar bind its holders; every tab must
        // fit that width, since findViewHolderForAdapterPosition gives null for positions not laid
        // out.
        bar.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 360, 56);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < bar.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = bar.findViewHolderForAdapterPosition(i);
            labels.add(((TextView) holder.itemView.findViewById(R.id.tab_label)).getText().toString());
        }
        return labels;
    }

    static Intent waitForStart(Activity activity) throws InterruptedException {
        for (long end = ScreenSupport.deadline(); System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // Peeks first so nothing is taken until a start is seen, then takes it with
            // getNextStartedActivity, which removes it from the queue; null comes back once the
            // deadline passes with no start.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) {
                return shadowOf(activity).getNextStartedActivity();
            }
            Thread.sleep(50);
        }
        return null;
    }

    public static void settle() throws InterruptedException {
        // Twenty fixed rounds of idling the main looper and sleeping 30 ms, about 600 ms of wall
        // time, so work on other threads can post back and run; it checks no condition, so callers
        // that need one loop on it.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }
}
