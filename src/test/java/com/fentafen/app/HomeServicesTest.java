/*
 * Builds MainActivity directly, without the launcher, after setUp points the app at the test
 * server and stores the server's global config in ApplicationModule, then polls with
 * AppStartTest.settle until a sign-in, an upgrade dialog or a popup fragment appears. Each test
 * seeds or reads process-wide singletons (AppPreferences, PvUserInfo, ShadowDialog), so what it
 * seeds must be written before the activity is built.
 */
package com.fentafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fentafen.app.popup.PopupDialog;
import com.fentafen.app.search.SearchActivityV2;
import com.fentafen.app.ui.ScreenSupport;
import com.fentafen.commonbusiness.ApplicationModule;
import com.fentafen.commonbusiness.eventbus.PopupEvent;
import com.fentafen.commonbusiness.global.AppPreferences;
import com.fentafen.commonbusiness.model.GlobalBean;
import com.fentafen.commonbusiness.model.TabBean;
import com.fentafen.commonbusiness.update.UpgradeDialog;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What the home screen does besides its tabs: it signs the user back in with the kept session, asks
 * the server for a newer version once a day, and shows the server's popups when their rule says so.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
        // The home is built without WelcomeActivity, so the config the launcher would have stored
        // is fetched from the server and set here first.
        ApplicationModule.getInstance().setGlobalBean(AppStartTest.serverConfig());
    }

    @Test
    public void keptSessionSignsTheUserBackIn() throws Exception {
        // The token is one the test server issued for user 102; the user is checked as signed out
        // beforehand, so the later sign-in can only come from the home screen using these kept
        // values.
        AppPreferences.getInstance().putString("oseaUserToken", TestServer.server().signIn("102"));
        AppPreferences.getInstance().putString("oseaUserId", "102");
        assertFalse(PvUserInfo.getInstance().isLogin());

        Robolectric.buildActivity(MainActivity.class).setup();
        for (long end = ScreenSupport.deadline(); !PvUserInfo.getInstance().isLogin() && System.currentTimeMillis() < end; ) {
            AppStartTest.settle();
        }
        assertTrue(PvUserInfo.getInstance().isLogin());
        assertEquals("102", PvUserInfo.getInstance().getUserId());
    }

    @Test
    public void firstStartOfTheDayOffersTheUpdate() throws Exception {
        // External storage is reported as mounted before the home is built; the loop takes the
        // latest dialog on each pass until it is an UpgradeDialog or the deadline passes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = null;
        for (long end = ScreenSupport.deadline(); !(dialog instanceof UpgradeDialog) && System.currentTimeMillis() < end; ) {
            AppStartTest.settle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(dialog instanceof UpgradeDialog);
        assertEquals("Version 1.1.0 is out", ((TextView) dialog.findViewById(R.id.tv_update_dialog_messageTx)).getText().toString());
    }

    @Test
    public void dailyLimitPopupComesAfterTenVideos() throws Exception {
        // a home screen without the feed, so that only the posts below count as plays
        GlobalBean config = AppStartTest.serverConfig();
        // Only the server's own mine tab is kept, and the filtered list replaces the tab list
        // before the home is built.
        List<TabBean> tabs = new ArrayList<>();
        for (TabBean tab : config.getTabList()) {
            if ("mine".equals(tab.getPageName())) {
                tabs.add(tab);
            }
        }
        config.setTabList(tabs);
        ApplicationModule.getInstance().setGlobalBean(config);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStartTest.settle();
        // Ten events bring the count up to the limit without a popup; the eleventh, below, is the
        // first to show the one tagged PopupDialog_limit_over.
        for (int i = 0; i < 10; i++) {
            main.onPopupEvent(new PopupEvent("limit_over"));   // as the player's event does on each play
        }
        AppStartTest.settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("PopupDialog_limit_over"));

        main.onPopupEvent(new PopupEvent("limit_over"));
        AppStartTest.settle();
        DialogFragment popup = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PopupDialog_limit_over");
        assertNotNull(popup);
        assertEquals("Daily limit reached", ((TextView) popup.getView().findViewById(R.id.popup_title)).getText().toString());
        // The popup's button is expected to start the search page.
        popup.getView().findViewById(R.id.popup_button).performClick();
        assertEquals(SearchActivityV2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
