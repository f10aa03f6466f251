/*
 * Drives the signed-in home screen through its bottom tab bar. It checks which page each tab puts
 * into its frame, the search and publish launches, how the web tab scopes its bridge and cookies,
 * the reward dialog, and the message tab's red dot. setUp points the app at the test server, signs
 * in user 101 and installs the server config, all before the activity is built. The helpers share
 * one MainActivity: tab finds an item through tabItem, taps it and settles, and page then reads
 * back the fragment now held by a frame.
 */
package com.fentafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.app.fragment.RewardMessageDialog;
import com.fentafen.app.news.MessageCenterFragment;
import com.fentafen.app.search.SearchActivityV2;
import com.fentafen.app.topic.GroupCenterFragment;
import com.fentafen.app.ui.ScreenSupport;
import com.fentafen.app.ui.UserHomeFragmentV1;
import com.fentafen.commonbusiness.ApplicationModule;
import com.fentafen.commonbusiness.env.GlobalVersionCtl;
import com.fentafen.commonbusiness.model.RewardCoinEvent;
import com.fentafen.commonbusiness.model.TabBean;
import com.fentafen.player.player.PlayerFragmentForSquareFollow;
import com.fentafen.player.webview.PvWebViewFragment;
import com.fentafen.testsupport.TestServer;
import com.pelteno.view.textview.MainTabView;
import com.pelteno.view.webview.base.jsbridge.BridgeWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home screen of a signed-in user: each bottom tab opens its page, publishing opens the video
 * editor, the search button the search screen, and a fulfilled reward task shows the coins won.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MainTabsTest {

    /**
     * Built fresh in setUp for each test; every helper reads the tab bar and the fragments from
     * this instance.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestServer.pointApp();
        ScreenSupport.signIn("101");
        // Set before buildActivity so the config is already in place when MainActivity starts.
        ApplicationModule.getInstance().setGlobalBean(AppStartTest.serverConfig());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the work queued during startup run before any test looks at the tabs.
        AppStartTest.settle();
    }

    @Test
    public void eachTabOpensItsPage() throws Exception {
        tab("message");
        assertTrue(page(R.id.main_msg_frame) instanceof MessageCenterFragment);
        tab("group");
        Fragment follow = page(R.id.main_follow_frame);
        // Either fragment type passes, since the follow frame may hold one of two kinds of page.
        assertTrue(follow instanceof GroupCenterFragment || follow instanceof PlayerFragmentForSquareFollow);
        tab("discover");
        PvWebViewFragment web = (PvWebViewFragment) page(R.id.main_gold_frame);
        String url = web.getArguments().getString("webUrl");
        // Only the prefix is compared: server base, page path, platform and userid=101 from setUp,
        // then "token=". The token value itself is not checked, and the URL is the failure
        // message.
        assertTrue(url, url.startsWith(TestServer.server().baseUrl() + "h5/discover.html?page=discover&from=android&userid=101&token="));
        tab("mine");
        assertTrue(page(R.id.main_frame1) instanceof UserHomeFragmentV1.UserHomeFragmentV2);

        main.findViewById(R.id.search_user_layout).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so this read must come
        // before the publish tap or the two launches would be read in the wrong order.
        assertEquals(SearchActivityV2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The publish tab is only checked when the shot feature is enabled; otherwise this part is
        // skipped.
        if (GlobalVersionCtl.OverSea.enableShot()) {
            tab("publish");
            Intent editor = shadowOf(main).getNextStartedActivity();
            assertEquals("com.fentafen.videoedit.album.VSImportAlbumActivity", editor.getComponent().getClassName());
        }
    }

    @Test
    public void webTabGivesBridgeAndSessionOnlyToTheAppsOwnPages() throws Exception {
        tab("discover");
        PvWebViewFragment web = (PvWebViewFragment) page(R.id.main_gold_frame);
        BridgeWebView view = web.getView().findViewById(com.fentafen.player.R.id.web_webview);
        // The installed client is called directly to act out page navigation without a real load.
        WebViewClient client = shadowOf(view).getWebViewClient();
        String own = web.getArguments().getString("webUrl"), outside = "https://outside.example/page.html";
        // Starting the app's own URL must register the login bridge handler.
        client.onPageStarted(view, own, null);
        assertNotNull(view.getHandler("callLoginModule"));
        assertFalse(client.shouldOverrideUrlLoading(view, outside));   // the user follows a link out
        client.onPageStarted(view, outside, null);
        // Once the outside page starts, the handler must be gone again.
        assertNull(view.getHandler("callLoginModule"));

        PvWebViewFragment source = new PvWebViewFragment();   // as an article opens its outside source page
        source.setUrl(outside);
        // commitNow runs the replace synchronously, so the fragment's view exists on the next
        // line.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_gold_frame, source).commitNow();
        BridgeWebView sourceView = source.getView().findViewById(com.fentafen.player.R.id.web_webview);
        // Loading is asynchronous, so this polls until the outside URL is the last one loaded or
        // the ScreenSupport deadline passes; the assert below reports a timeout.
        for (long end = ScreenSupport.deadline(); !outside.equals(shadowOf(sourceView).getLastLoadedUrl()) && System.currentTimeMillis() < end; ) {
            AppStartTest.settle();
        }
        assertEquals(outside, shadowOf(sourceView).getLastLoadedUrl());
        // String.valueOf turns a missing cookie into "null", so both asserts hold up without
        // cookies. The session token must be present for the own page's host and absent for the
        // outside host.
        assertTrue(String.valueOf(CookieManager.getInstance().getCookie(own)).contains("token="));
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie(outside)).contains("token="));
    }

    @Test
    public void fulfilledRewardTaskShowsTheCoins() throws Exception {
        main.updateRewardStatusTask(new RewardCoinEvent(15, "c-1"));   // as a posted comment's event does
        RewardMessageDialog dialog = null;
        // The dialog is shown some time after the event, so this polls the fragment manager by tag
        // until it appears or the deadline passes.
        for (long end = ScreenSupport.deadline(); dialog == null && System.currentTimeMillis() < end; ) {
            AppStartTest.settle();
            dialog = (RewardMessageDialog) main.getSupportFragmentManager().findFragmentByTag("RewardMessageDialog");
        }
        assertNotNull(dialog);
        TextView coins = dialog.getView().findViewById(R.id.id_coins_textView);
        assertEquals(main.getString(R.string.string_reward_coin_count_text, "5"), coins.getText().toString());
    }

    @Test
    public void unreadMessagesShowARedDotOnTheMessageTab() throws Exception {
        MainTabView messageTab = tabItem("message").findViewById(R.id.home_tab);
        // The dot only appears after the unread state has loaded after startup, so this settles
        // until it shows or time runs out.
        for (long end = ScreenSupport.deadline(); !messageTab.hasRightRedDot() && System.currentTimeMillis() < end; ) {
            AppStartTest.settle();
        }
        assertTrue(messageTab.hasRightRedDot());
        final float[] dot = new float[3];
        // A recording canvas stands in for the screen and keeps the centre and radius of the
        // circle that drawCircle receives.
        messageTab.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                dot[0] = cx;
                dot[1] = cy;
                dot[2] = radius;
            }
        });
        assertTrue(dot[2] > 0);
        // The dot's bounds, centre minus and plus radius, must fit inside the tab view. For
        // example, a dot at 50,10 with radius 4 needs a width of at least 54 and a height of at
        // least 14.
        assertTrue("dot at " + dot[0] + "," + dot[1], dot[0] - dot[2] >= 0 && dot[0] + dot[2] <= messageTab.getWidth()
                && dot[1] - dot[2] >= 0 && dot[1] + dot[2] <= messageTab.getHeight());
    }

    private void tab(String pageName) throws InterruptedException {
        Thread.sleep(320);   // the tab bar ignores taps closer than 300 ms
        tabItem(pageName).performClick();
        AppStartTest.settle();
    }

    private View tabItem(String pageName) {
        RecyclerView bar = main.findViewById(R.id.rv_bottom_tab);
        // Only positions with a bound view holder are checked. A holder that is not laid out comes
        // back null and is skipped, so an off-screen tab is reported as missing.
        for (int i = 0; i < bar.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = bar.findViewHolderForAdapterPosition(i);
            // Each tab view carries its TabBean as its tag, and the bean's page name identifies
            // the tab.
            if (holder != null && pageName.equals(((TabBean) holder.itemView.findViewById(R.id.home_tab).getTag()).getPageName())) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no tab " + pageName);
    }

    private Fragment page(int frame) {
        // Returns whatever fragment the container holds now, or null if it holds none.
        return main.getSupportFragmentManager().findFragmentById(frame);
    }
}
