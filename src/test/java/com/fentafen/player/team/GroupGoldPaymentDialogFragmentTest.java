/*
 * Signs user 101 in with a server token and registers the test object on the default EventBus so
 * that TopicPayEvents are recorded. It builds a video item (media 1001, owned by 101, bound to
 * group 100000201) and shows the payment dialog with a separate hint view. It waits for two plans
 * and a balance of "0", selects the first plan and presses pay. The expected outcome is the
 * not-enough-gold toast, the hint still visible, no pay event, and the dialog still attached.
 * tearDown unregisters so that later tests do not post events to this instance.
 */
package com.fentafen.player.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.eventbus.TopicPayEvent;
import com.fentafen.commonbusiness.model.v3.OseaMediaBindGroup;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.user.PvUserInfo;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The gold-coin paywall of a group post: the dialog lists the group's gold plans and the user's
 * balance from the server, and paying stays refused while the balance is short (the server's
 * wallet holds no gold), so the post stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupGoldPaymentDialogFragmentTest {

    /**
     * Filled by onTopicPay; with greenrobot's default thread mode, events arrive on the thread
     * that posts them.
     */
    private final List<TopicPayEvent> payEvents = new ArrayList<>();

    @Subscribe
    public void onTopicPay(TopicPayEvent event) {
        payEvents.add(event);
    }

    @Before
    public void setUp() {
        Global.setGlobalContext(RuntimeEnvironment.getApplication()); // as ApplicationInit does
        TestServer.pointApp();
        // The token comes from the test server's sign-in for user 101, so the dialog's requests go
        // out as that user; the user id is set separately.
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("101"));
        PvUserInfo.getInstance().setUserId("101");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs up to 200 rounds, about 4 s. Each round sleeps so that work on other threads can
     * finish, and idles the main looper so that what they posted to it runs. After the loop the
     * looper is idled once more. A timeout does not fail here; the assertions that follow report
     * it.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void plansLoadAndPayingWithTooLittleGoldKeepsThePostLocked() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OseaMediaBindGroup group = new OseaMediaBindGroup();
        group.setMediaId("100000201");
        OseaMediaBasic basic = new OseaMediaBasic();
        basic.setUserId("101");
        OseaVideoItem item = new OseaVideoItem();
        item.setMediaId("1001");
        item.setBasic(basic);
        item.setTopicWrapper(Collections.singletonList(group));
        // A new View is VISIBLE by default, so the later assertion checks that the refused payment
        // never hid it.
        View payHint = new View(activity);

        GroupGoldPaymentDialogFragment dialog = new GroupGoldPaymentDialogFragment();
        dialog.setVideoItem(item, payHint);
        dialog.show(activity.getSupportFragmentManager(), "pay");
        // Idling lets the show transaction commit, so getView returns the inflated layout.
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getView();
        assertNotNull(root);
        RecyclerView plans = root.findViewById(R.id.rv_payment);
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 2);
        assertEquals(2, plans.getAdapter().getItemCount());
        TextView total = root.findViewById(R.id.tv_total_gold);
        assertEquals(activity.getString(R.string.group_payment_total_gold, "0"), total.getText().toString());

        // The RecyclerView creates its item views only after measure and layout (1080 wide, at
        // most 1920 tall), and getChildAt(0) below needs them.
        plans.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        plans.layout(0, 0, 1080, 1920);
        plans.getChildAt(0).performClick();
        root.findViewById(R.id.btn_go_pay).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.group_go_pay_no_enough_gold), ShadowToast.getTextOfLatestToast());
        // Together these show the refusal left everything as it was: no event was posted, the hint
        // is still visible, and the dialog is still attached.
        assertEquals(View.VISIBLE, payHint.getVisibility());
        assertTrue(payEvents.isEmpty());
        assertTrue(dialog.isAdded());
    }
}
