package com.fentafen.app.ui;

import static com.fentafen.app.ui.ScreenSupport.settle;
import static com.fentafen.app.ui.ScreenSupport.tap;
import static com.fentafen.app.ui.ScreenSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentafen.app.MainActivity;
import com.fentafen.app.R;
import com.fentafen.app.follow.FollowActivity;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * Following from the Me tab: a fans row's button follows that user, whose page then counts the new
 * fan and is not taken for the signed-in user's; the add-friend icon opens the add-friend page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MeFollowTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestServer.pointApp();
        ScreenSupport.signIn("101");
        main = ScreenSupport.home("homepage", "mine");
        ScreenSupport.openTab(main, main.getString(R.string.tab_mine));
    }

    /** The list row that shows the user name. */
    private static View row(Activity page, String name) {
        View v = withText(page.getWindow().getDecorView(), name);
        while (v.findViewById(R.id.right_ly) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static int left(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[0];
    }

    @Test
    public void fansRowFollowsAndThatUsersPageStaysTheirs() throws Exception {
        tap(main.findViewById(R.id.user_fan_ly));
        FollowActivity fans = ScreenSupport.next(main, FollowActivity.class);
        View dara = row(fans, "dara");
        TextView button = dara.findViewById(R.id.add_follow_tx);
        assertEquals(fans.getString(R.string.main_tab_follow), button.getText().toString());
        // one row: the avatar, her name over her bio, and the button on the right
        assertTrue(left(dara.findViewById(R.id.user_logo_img)) < left(dara.findViewById(R.id.title_txt))
                && left(dara.findViewById(R.id.title_txt)) == left(dara.findViewById(R.id.sub_title_txt))
                && left(dara.findViewById(R.id.sub_title_txt)) + dara.findViewById(R.id.sub_title_txt).getWidth() < left(button));
        tap(dara.findViewById(R.id.right_ly));
        settle();
        assertTrue(Session.server("follow/list", "userId=101").toString().contains("\"104\""));
        assertEquals(fans.getString(R.string.pv_index_followed), button.getText().toString());

        // her page counts the new fan, and she is not taken for the signed-in user
        tap(dara.findViewById(R.id.item_container));
        PGCHomeActivityV1 page = ScreenSupport.next(fans, PGCHomeActivityV1.class);
        assertEquals("1", ((TextView) page.findViewById(R.id.user_fan_txt)).getText().toString());
        assertEquals("101", PvUserInfo.getInstance().getUserId());
        assertEquals("alice", PvUserInfo.getInstance().getInfo().getUserBasic().getUserName());
    }

    @Test
    public void fansPageHidesTheStatusBarOverItsTitleBar() throws Exception {
        tap(main.findViewById(R.id.user_fan_ly));
        FollowActivity fans = ScreenSupport.next(main, FollowActivity.class);
        // the page lays its title bar out from the top of the screen, so the status bar must be hidden
        int ui = fans.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((ui & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        assertTrue("status bar left over the title bar", (ui & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void addFriendIconOpensTheAddFriendPage() throws Exception {
        tap(main.findViewById(R.id.mine_add_user_layout));
        FollowActivity page = ScreenSupport.next(main, FollowActivity.class);
        // its first tab recommends users she does not follow yet
        List<String> shown = ScreenSupport.texts(page.getWindow().getDecorView());
        assertTrue(shown.contains("emil"));
        // its tabs lie in one row in the pager's order, and "Contacts" names only the contacts tab
        View rec = page.findViewById(R.id.friend_tab_rec_1);
        View sina = page.findViewById(R.id.friend_tab_sina_1);
        View contact = page.findViewById(R.id.friend_tab_contact_1);
        assertTrue(rec.getTop() == sina.getTop() && sina.getTop() == contact.getTop()
                && left(rec) < left(sina) && left(sina) < left(contact));
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "Contacts"));
    }
}
