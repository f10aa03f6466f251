/*
 * Opens three pages inside CommonWithTitleActivity, passing each page's class name and an optional
 * argument Bundle as extras, with user "102" signed in on the test server. This class has its own
 * await, with a 10-second limit, that also moves the main looper's clock forward 20 ms each turn.
 * The feedback page needs that to reach its delayed steps. The language and web tests need no
 * waiting: each asserts right after a synchronous click or right after setup().
 */
package com.fentafen.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.fentafen.commonbusiness.base.CommonWithTitleActivity;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.me.ui.FeedbackFragment;
import com.fentafen.me.ui.LanguageChooseFragment;
import com.fentafen.me.ui.SimpleWebViewFragment;
import com.fentafen.testsupport.TestServer;
import com.oversea.lanlib.LangHelper;
import com.oversea.lanlib.LanguageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Pages of the settings hub: feedback is sent to the server and the page closes; a language
 * chosen from the list becomes the app's language; the web page shows the address it is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingPagesTest {

    @Before
    public void setUp() {
        // Initialised before any page is built, so the language page and LanguageManager have the
        // application to work with.
        LangHelper.getInstance().init(RuntimeEnvironment.getApplication());
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        TestServer.pointApp();
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("102"));
        PvUserInfo.getInstance().setUserId("102");
    }

    private static CommonWithTitleActivity open(Class<?> page) {
        return open(page, null);
    }

    private static CommonWithTitleActivity open(Class<?> page, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWithTitleActivity.class);
        // A null Bundle is stored as a null extra, so pages opened without arguments get no
        // bundle.
        intent.putExtra("page", page.getName()).putExtra("bundle", args);
        return Robolectric.buildActivity(CommonWithTitleActivity.class, intent).setup().get();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Half the shared await's limit; each poll advances the clock by 20 ms and also sleeps 20
        // ms of real time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // lets the page's delayed steps come due as well
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void feedbackIsSentAndThePageCloses() throws Exception {
        CommonWithTitleActivity activity = open(FeedbackFragment.class);
        EditText content = activity.findViewById(R.id.feedback_content_txt);
        content.setText("The player stops after a minute");
        ((EditText) activity.findViewById(R.id.feedback_contact)).setText("bruno@mail.example");
        // the user is typing in the form (Robolectric keeps the activity's focus apart)
        shadowOf(activity).setCurrentFocus(content);
        // This title item acts as send on the feedback page and as confirm on the language page.
        activity.findViewById(R.id.nav_item_more_txt_group).performClick();

        // Closing is the only outcome checked; a page that never finishes fails after 10 seconds.
        await(activity::isFinishing);
    }

    @Test
    public void chosenLanguageBecomesTheAppLanguage() {
        CommonWithTitleActivity activity = open(LanguageChooseFragment.class);
        ListView list = activity.findViewById(R.id.listview);
        String[] codes = activity.getResources().getStringArray(R.array.language_code);
        // Picks a row that is not the current language: index 1 if the current code matches the
        // first entry (ignoring case), otherwise 0. For example, if the current code equals
        // codes[0], then other is 1; if it equals codes[1] or neither entry, then other is 0.
        int other = codes[0].equalsIgnoreCase(LanguageManager.getInstance().getCurrentLanguageCode()) ? 1 : 0;
        // getChildAt works on visible rows, so the child index equals the list position only while
        // the list sits at its top, as it does right after setup().
        list.performItemClick(list.getChildAt(other), other, other);
        activity.findViewById(R.id.nav_item_more_txt_group).performClick();

        // Checked with no idling, so the language must change during the confirm click itself.
        assertEquals(codes[other], LanguageManager.getInstance().getCurrentLanguageCode());
    }

    @Test
    public void webPageLoadsTheGivenAddress() {
        Bundle args = new Bundle();
        String url = TestServer.server().baseUrl() + "h5/help";
        args.putString(SimpleWebViewFragment.KEY_WEB_URL, url);
        CommonWithTitleActivity activity = open(SimpleWebViewFragment.class, args);

        // The shadow records the address given to loadUrl without fetching it, so the test server
        // never has to serve this path.
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.common_webview)).getLastLoadedUrl());
    }
}
