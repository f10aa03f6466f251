/*
 * Tests MultiContentManager and the HeadHotTheater header. The test registers itself on the
 * default EventBus to collect SchemaEvents, then asks the manager for page home_002. It polls
 * until the manager's data map holds that page's module list. It then builds a header for the
 * single module and checks the row count, the title and the more click. The local waitFor runs at
 * most 200 rounds, each idling the main looper and sleeping 20 ms, so about four seconds. It ends
 * with one more idle and returns quietly on timeout, which leaves the asserts after it to report a
 * failure.
 */
package com.fentafen.player.multicontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.eventbus.SchemaEvent;
import com.fentafen.commonbusiness.model.v1.ModuleListItem;
import com.fentafen.player.R;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.testsupport.TestServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Server-configured feed headers: a page's modules are fetched and cached by page name, and a
 * module header shows the module's media (no more than its count); "more" posts the module's
 * schema for the app to open.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiContentHeadViewTest {

    /**
     * Filled by onSchema; with EventBus's default posting mode the handler runs on the posting
     * thread, so a post made inside performClick is already counted when the click returns.
     */
    private final List<SchemaEvent> schemas = new ArrayList<>();

    @Subscribe
    public void onSchema(SchemaEvent event) {
        schemas.add(event);
    }

    @Before
    public void setUp() {
        Global.setGlobalContext(RuntimeEnvironment.getApplication()); // as ApplicationInit does
        TestServer.pointApp();
        // Registering needs the @Subscribe method above, and the default bus is process-wide, so
        // tearDown must unregister to keep this instance from collecting later tests' events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageModulesLoadAndAHeaderShowsItsMedia() throws Exception {
        // The module list is looked up under the same page name it was requested with.
        MultiContentManager.getInstance().requestMultiContentList("home_002");
        waitFor(() -> MultiContentManager.getInstance().getHasDataMap().get("home_002") != null);
        List<ModuleListItem> modules = MultiContentManager.getInstance().getHasDataMap().get("home_002");
        assertNotNull(modules);
        assertEquals(1, modules.size());
        ModuleListItem module = modules.get(0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeadHotTheater head = new HeadHotTheater(activity, module);
        RecyclerView list = head.findViewById(R.id.rv_hot_theater);
        // The header fills its list after its own load, so the test waits for a row instead of
        // reading the count right after construction.
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // The header shows at most six media: a count of 10 gives 6 rows, a count of 4 gives 4.
        assertEquals(Math.min(module.getCount(), 6), list.getAdapter().getItemCount());
        assertEquals(module.getName(), ((TextView) head.findViewById(R.id.tv_module_title)).getText().toString());
        head.findViewById(R.id.tv_module_more).performClick();
        // Exactly one event means the click posted once and no earlier post reached this instance.
        assertEquals(1, schemas.size());
        assertEquals(View.VISIBLE, head.findViewById(R.id.iv_icon).getVisibility());
    }
}
