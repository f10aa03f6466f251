package com.fentafen.app.ui;

import static com.fentafen.app.ui.ScreenSupport.settle;
import static com.fentafen.app.ui.ScreenSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fentafen.app.MainActivity;
import com.fentafen.app.R;
import com.fentafen.commonbusiness.eventbus.DislikeEvent;
import com.fentafen.commonbusiness.eventbus.VideoDeleteClickEvent;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.me.share.CommonShareDialog;
import com.fentafen.apiserver.PaidState;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The signed-in user's own page: profile, VIP state, counts, her favourites; signing out closes it.
 * Signed out, the page has no tabs and can still be hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class UserHomeTest {

    @Before
    public void setUp() throws Exception {
        TestServer.pointApp();
        PaidState.setVip(TestServer.server(), "101", true); // alice has paid for VIP
        ScreenSupport.signIn("101");
        ScreenSupport.launch();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ownPageShowsProfileVipCountsAndFavourites() throws Exception {
        // as the swipe player's "mine" button opens it
        ActivityController<UserHomeActivity> controller = Robolectric.buildActivity(UserHomeActivity.class).setup();
        UserHomeActivity activity = controller.get();
        settle();
        assertEquals("alice", text(activity, R.id.user_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_user_vip_type_1).getVisibility());
        assertEquals("Extend My Premium", text(activity, R.id.tv_user_vip_hint));
        // seed: alice follows 102 and 103; 102, 103 and 104 follow her
        assertEquals("2", text(activity, R.id.user_follow_txt));
        assertEquals("3", text(activity, R.id.user_fan_txt));
        List<String> shown = texts(activity.getWindow().getDecorView());
        // her favourites (bruno's noodles) and her own videos
        assertTrue(shown.toString(), shown.contains("Noodles in five minutes") && shown.contains("Board slide fail"));

        // share offers her page to share (taps closer than 500 ms to the last are dropped)
        SystemClock.sleep(600);
        activity.findViewById(R.id.user_share_txt).performClick();
        settle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof CommonShareDialog && share.isShowing());
        // with her invite code
        assertEquals("AL7K2Q", ((TextView) share.findViewById(R.id.show_code)).getText().toString());

        // signing out elsewhere (settings) closes the page when it comes back
        controller.pause();
        PvUserInfo.getInstance().forceClearInfo();
        controller.resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mineTabDeletesOwnVideoRemovesFavouriteAndDislike() throws Exception {
        MainActivity main = ScreenSupport.home("message", "mine");
        ScreenSupport.openTab(main, main.getString(R.string.tab_mine));
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Noodles in five minutes") && shown.contains("Board slide fail"));

        // the share sheet's delete on her own video (page 11), then on a favourite (page 10)
        EventBus.getDefault().post(new VideoDeleteClickEvent("1013", 11));
        confirm();
        EventBus.getDefault().post(new VideoDeleteClickEvent("1002", 10));
        confirm();
        // the deleted video and the unfavourited one leave the lists
        shown = texts(main.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains("Board slide fail") || shown.contains("Noodles in five minutes"));

        // a dislike from the player takes the card off the list
        assertTrue(shown.toString(), shown.contains("Street tacos"));
        EventBus.getDefault().post(new DislikeEvent("1025", null, 6));
        settle();
        assertFalse(texts(main.getWindow().getDecorView()).contains("Street tacos"));

        // her own page, opened afresh, lists what the server now holds
        UserHomeActivity again = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        settle();
        shown = texts(again.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains("Board slide fail") || shown.contains("Noodles in five minutes"));
    }

    @Test
    public void signedOutOwnPageCanBeHidden() throws Exception {
        PvUserInfo.getInstance().forceClearInfo();   // signed out, the page builds no tabs
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserHomeFragmentV1.UserHomeFragmentV2 mine = new UserHomeFragmentV1.UserHomeFragmentV2();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        settle();
        // as the home screen hides it when another tab is chosen
        host.getSupportFragmentManager().beginTransaction().hide(mine).commitNow();
        assertTrue(mine.isHidden());
    }

    private static void confirm() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.fentafen.commonbusiness.R.id.common_dialog_confirmTx).performClick();
        settle();
    }
}
