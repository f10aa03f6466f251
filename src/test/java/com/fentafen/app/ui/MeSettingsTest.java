/*
 * Drives the Me tab's settings pages in Robolectric, each test starting signed in as user 101
 * against the test server. The helpers chain together: meTab builds the home with its tab list
 * narrowed to the homepage and mine pages and opens Me; open taps a view and starts the
 * CommonWithTitleActivity that tap asked for; opens reduces that to the class of the page's first
 * fragment. Each page must be started before its views can be tapped, because next reads the
 * intents the from activity queued.
 */
package com.fentafen.app.ui;

import static com.fentafen.app.ui.ScreenSupport.settle;
import static com.fentafen.app.ui.ScreenSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ListView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.fentafen.app.MainActivity;
import com.fentafen.app.R;
import com.fentafen.commonbusiness.base.CommonWithTitleActivity;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.me.ui.EditUserInfoFragment;
import com.fentafen.me.ui.LanguageChooseFragment;
import com.fentafen.me.ui.NotificationsSettingFragment;
import com.fentafen.me.ui.PlayerModeSettingFragment;
import com.fentafen.me.ui.SettingFragment;
import com.fentafen.player.webview.PvWebViewActivity;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The Me tab's gear and edit entry open their pages; the settings hub's rows open theirs, the user
 * agreement from the server's config, and no engineer-mode row; signing out there leaves no
 * session, and the signed-out home's Discover tab opens; a language confirmed there restarts the
 * home in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MeSettingsTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test begins from the same signed-in user on the test
        // server and builds its own screens.
        TestServer.pointApp();
        ScreenSupport.signIn("101");
    }

    /** Taps the view of id and starts the page it asks for, returning its fragment's class. */
    private static Class<?> opens(Activity from, int id) throws InterruptedException {
        // get(0) takes the first fragment the page's manager holds; if it holds none, this throws
        // IndexOutOfBoundsException instead of failing the assertion.
        return open(from, id).getSupportFragmentManager().getFragments().get(0).getClass();
    }

    /**
     * tap first idles the main looper 600 ms so the click filter does not drop the tap; next then
     * asserts that the started intent names CommonWithTitleActivity, builds it and settles so the
     * server's replies reach its views.
     */
    private static CommonWithTitleActivity open(Activity from, int id) throws InterruptedException {
        tap(from.findViewById(id));
        return ScreenSupport.next(from, CommonWithTitleActivity.class);
    }

    /**
     * openTab matches the label resolved from tab_mine, so the bottom bar must hold the mine page,
     * which home keeps in its narrowed tab list.
     */
    private static MainActivity meTab() throws InterruptedException {
        MainActivity main = ScreenSupport.home("homepage", "mine");
        ScreenSupport.openTab(main, main.getString(R.string.tab_mine));
        return main;
    }

    @Test
    public void gearAndEditOpenTheirPages() throws Exception {
        MainActivity main = meTab();
        // The avatar on Me and the settings edit row checked further down open the same
        // edit-profile fragment.
        assertEquals(EditUserInfoFragment.class, opens(main, R.id.user_icon_img));
        CommonWithTitleActivity settings = open(main, R.id.user_setting_img);
        assertTrue(settings.getSupportFragmentManager().getFragments().get(0) instanceof SettingFragment);
        // The engineer-mode row stays in the layout but is GONE, so the check is on its
        // visibility; texts skips views that are not shown.
        assertEquals(View.GONE, settings.findViewById(com.fentafen.me.R.id.setting_engineermode_item).getVisibility());
        // each row reads as its label beside its value; the UUID rows are the engineer's only; log out comes last
        List<String> rows = ScreenSupport.texts(settings.findViewById(com.fentafen.me.R.id.setting_clear_item_ly));
        // The clear-cache row must show exactly two texts, its label then a size; a size such as
        // "12.5KB" passes because only its last letter is checked.
        assertTrue(rows.toString(), rows.size() == 2 && rows.get(0).equals("Clear cache") && rows.get(1).endsWith("B"));
        assertEquals(Arrays.asList(settings.getString(R.string.setting_title_lan), "English"),
                ScreenSupport.texts(settings.findViewById(com.fentafen.me.R.id.setting_player_lan)));
        List<String> shown = ScreenSupport.texts(settings.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains("Use a random UUID") || shown.contains("Use the original UUID"));
        // texts lists views depth-first, so a larger index means later in the tree; if both labels
        // were missing, -1 > -1 is false and the check fails.
        assertTrue(shown.toString(), shown.indexOf("Log out") > shown.indexOf(settings.getString(R.string.setting_user_private)));

        assertEquals(EditUserInfoFragment.class, opens(settings, com.fentafen.me.R.id.setting_userinfo_edit));
        assertEquals(NotificationsSettingFragment.class, opens(settings, com.fentafen.me.R.id.setting_notifications_txt));
        assertEquals(PlayerModeSettingFragment.class, opens(settings, com.fentafen.me.R.id.setting_player_mode));
        // Each call consumes the intent its own tap queued on settings, so the next call reads the
        // page it asked for and not an earlier one.
        assertEquals(LanguageChooseFragment.class, opens(settings, com.fentafen.me.R.id.setting_player_lan));

        tap(settings.findViewById(com.fentafen.me.R.id.setting_protocol_item_txt));
        // The agreement page is only checked through its intent and never started, so next is not
        // used here.
        Intent agreement = shadowOf(settings).getNextStartedActivity();
        assertEquals(PvWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // The URL is the test server's base URL followed by the agreement path, as the server's
        // config supplies it.
        assertEquals(TestServer.server().baseUrl() + "h5/agreement.html", agreement.getStringExtra(PvWebViewActivity.URL_KEY));
    }

    @Test
    public void logoutLeavesNoSessionAndDiscoverOpensSignedOut() throws Exception {
        CommonWithTitleActivity settings = open(meTab(), R.id.user_setting_img);
        tap(settings.findViewById(com.fentafen.me.R.id.setting_logout));
        // The logout row shows a confirmation dialog; only its confirm button goes on to sign out.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.fentafen.commonbusiness.R.id.common_dialog_confirmTx).performClick();
        // The intent is read straight after confirming; settle then lets the logout request and
        // its effects finish.
        Intent home = shadowOf(settings).getNextStartedActivity();
        settle();   // the logout request goes out meanwhile
        // Signed out, id and token read as empty strings rather than null.
        assertEquals("", PvUserInfo.getInstance().getUserId());
        assertEquals("", PvUserInfo.getInstance().getToken());

        // the home screen the logout opens, signed out: its Discover tab loads the web page
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home intent from logout is checked only by class; a fresh home is built with the
        // homepage and discover tabs to test the signed-out state.
        MainActivity main = ScreenSupport.home("homepage", "discover");
        ScreenSupport.openTab(main, main.getString(R.string.tab_discover));
        String page = TestServer.server().baseUrl() + "h5/discover.html";
        // Even signed out, the discover page's cookie holds a userName entry.
        assertTrue(String.valueOf(CookieManager.getInstance().getCookie(page)), CookieManager.getInstance().getCookie(page).contains("userName="));
    }

    @Test
    public void aLanguageConfirmedInSettingsRestartsTheHomeInIt() throws Exception {
        CommonWithTitleActivity settings = open(meTab(), R.id.user_setting_img);
        CommonWithTitleActivity language = open(settings, com.fentafen.me.R.id.setting_player_lan);
        ListView list = language.findViewById(com.fentafen.me.R.id.listview);
        // The click uses position 1 and id 1, and needs the list's child at index 1 to be laid
        // out.
        list.performItemClick(list.getChildAt(1), 1, 1);   // Español
        // The title bar's right-hand group confirms the chosen language.
        tap(language.findViewById(com.fentafen.me.R.id.nav_item_more_txt_group));
        settle();   // every page restarts in the new language

        MainActivity home = null;
        // Keeps the last resumed MainActivity; if none is resumed, home stays null and the locale
        // check throws.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            home = a instanceof MainActivity ? (MainActivity) a : home;
        }
        // The first entry of getLocales is the configuration's primary locale.
        assertEquals("es", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // tab_mine resolves through the restarted home's resources, so the label is looked up in
        // the new language.
        assertTrue(ScreenSupport.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.tab_mine)));
    }
}
