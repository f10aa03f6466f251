package com.fentafen.app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.app.MainActivity;
import com.fentafen.app.R;
import com.fentafen.app.WelcomeActivity;
import com.fentafen.commonbusiness.ApplicationModule;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.GlobalBean;
import com.fentafen.commonbusiness.model.TabBean;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.TestServer;
import com.pelteno.view.view.ViewClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the screen tests of the app's pages share: a signed-in user, the home screen, what shows. */
public final class ScreenSupport {

    private ScreenSupport() {
    }

    /** Signs a seeded user in as the login screen would: session token, id and profile. */
    public static void signIn(String userId) {
        Session.signIn(userId);
    }

    /** The launcher as the app starts: it takes the server's global config (home type, switches such as VIP). */
    public static void launch() throws InterruptedException {
        forgetEarlierTests();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        settle();
    }

    /**
     * Forgets the class's earlier tests, whose app is gone (this JVM and its statics stay). Their
     * activities leave the process-wide EventBus: they belong to an earlier Application, whose
     * receivers Robolectric has forgotten, so an event such as a language change restarted them and
     * their players' unregister threw "Receiver not registered". And the click filter forgets their
     * last click: the clock starts again, so a tap could fall within its interval and be dropped.
     */
    private static void forgetEarlierTests() {
        ReflectionHelpers.setStaticField(ViewClickUtils.ClickFilter.class, "sLastClickTime", 0L);
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object s : new ArrayList<>(subscribers.keySet())) {
            if (s instanceof Activity && ((Activity) s).getApplication() != RuntimeEnvironment.getApplication()) {
                EventBus.getDefault().unregister(s);
            }
        }
    }

    /**
     * The wall-clock time until which a test waits for the screen to hold what it reads: a minute, as CI's
     * machines are shared and a loaded one may take far longer than a fixed number of rounds allows.
     */
    public static long deadline() {
        return System.currentTimeMillis() + 60_000;
    }

    /** Lets the server's replies reach the main thread and the screen. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /**
     * The home screen as the launcher opens it, with the server's config whose tab list is narrowed to
     * the given pages (the feed tab belongs to the player's part).
     */
    public static MainActivity home(String... pages) throws InterruptedException {
        GlobalBean config = ApiClient.getInstance().getApiService().getGlobalConfig(new HashMap<String, String>())
                .blockingFirst().getData();
        List<TabBean> tabs = new ArrayList<>();
        for (TabBean tab : config.getTabList()) {
            for (String page : pages) {
                if (page.equals(tab.getPageName())) {
                    tabs.add(tab);
                }
            }
        }
        config.setTabList(tabs);
        ApplicationModule.getInstance().setGlobalBean(config);
        TestServer.pointApp();
        forgetEarlierTests();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Taps the view a moment after the last tap, as a user does (taps closer together are dropped). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /** Starts the page that from asked for last, which must be a type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        T page = Robolectric.buildActivity(type, next).setup().get();
        settle();
        return page;
    }

    /** Taps the bottom tab that shows label. */
    public static void openTab(MainActivity main, String label) throws InterruptedException {
        RecyclerView bar = main.findViewById(R.id.rv_bottom_tab);
        for (int i = 0; i < bar.getAdapter().getItemCount(); i++) {
            View item = bar.findViewHolderForAdapterPosition(i).itemView;
            if (label.equals(((TextView) item.findViewById(R.id.tab_label)).getText().toString())) {
                item.performClick();
            }
        }
        settle();
    }

    /** The texts on screen under v. */
    public static List<String> texts(View v) {
        List<String> into = new ArrayList<>();
        collect(v, into);
        return into;
    }

    private static void collect(View v, List<String> into) {
        if (v instanceof TextView && v.isShown()) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** The view under v showing exactly text, or null. */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
