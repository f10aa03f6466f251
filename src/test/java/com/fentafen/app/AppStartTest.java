package com.fentafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.ApplicationModule;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.env.GlobalVersionCtl;
import com.fentafen.commonbusiness.model.GlobalBean;
import com.fentafen.commonbusiness.model.TabBean;
import com.fentafen.me.ui.LoginActivity;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's start as a user sees it: the launcher asks the server for the global config and opens
 * the home screen the config names; the home screen draws its bottom tabs from the config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStartTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
    }

    @Test
    public void launcherOpensHomeWithTheConfiguredTabs() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = waitForStart(welcome);
        assertNotNull("the launcher opens the home screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        List<String> labels = tabLabels(main);
        // seed config: homepage, douyin, publish, group, discover, message, mine (by position)
        assertEquals(GlobalVersionCtl.OverSea.enableShot() ? 7 : 6, labels.size());
        assertEquals(main.getString(R.string.main_tab_home), labels.get(0));
        assertEquals(main.getString(R.string.tab_mine), labels.get(labels.size() - 1));
        // the first tab, the feed, lists the server's videos
        RecyclerView feed = main.findViewById(R.id.main_frame).findViewById(R.id.player_module_square_recycler_view);
        assertTrue(feed.getAdapter().getItemCount() > 2);
    }

    @Test
    public void homeTypeDouyinOpensTheSwipePlayer() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        GlobalBean config = serverConfig();
        config.setHomeType("douyin");
        config.setTabList(new ArrayList<TabBean>());
        Method apply = WelcomeActivity.class.getDeclaredMethod("applyGlobalConfig", GlobalBean.class);
        apply.setAccessible(true);
        apply.invoke(welcome, config);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(DYPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void tabsFollowTheConfigAndPublishNeedsLogin() throws Exception {
        GlobalBean config = serverConfig();
        List<TabBean> tabs = new ArrayList<>();
        tabs.add(tab("mine", 5, true));
        tabs.add(tab("publish", 2, true));
        tabs.add(tab("homepage", 0, true));
        tabs.add(tab("shop", 3, false));
        tabs.add(tab("message", 4, true));
        config.setTabList(tabs);
        ApplicationModule.getInstance().setGlobalBean(config);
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
            bar.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            GlobalVersionCtl.OverSea.enableShot = shot;
        }
    }

    /** The global config as the server gives it, through the app's own API client. */
    public static GlobalBean serverConfig() {
        return ApiClient.getInstance().getApiService().getGlobalConfig(new HashMap<String, String>()).blockingFirst().getData();
    }

    private static TabBean tab(String page, int position, boolean show) {
        TabBean t = new TabBean();
        t.setPageName(page);
        t.setPosition(position);
        t.setIsShow(show);
        return t;
    }

    private static List<String> tabLabels(MainActivity main) {
        RecyclerView bar = main.findViewById(R.id.rv_bottom_tab);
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
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) {
                return shadowOf(activity).getNextStartedActivity();
            }
            Thread.sleep(50);
        }
        return null;
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }
}
