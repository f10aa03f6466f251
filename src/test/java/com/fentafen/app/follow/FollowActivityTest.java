/*
 * Opens FollowActivity the way the app does: it calls the activity's launch methods on a plain
 * host activity and builds the intent they queue. It then gathers every text in the window to
 * check which test server users each list shows. The contacts test installs an in-memory address
 * book provider and grants the contacts permission before the add-friend page opens, and then
 * reads only the contact list fragments. open takes the next queued intent, so each launch call
 * must be followed by exactly one open.
 */
package com.fentafen.app.follow;

import static com.fentafen.app.ui.ScreenSupport.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fentafen.app.R;
import com.fentafen.app.ui.ScreenSupport;
import com.fentafen.app.ui.UserAddFriendFragment;
import com.fentafen.app.ui.UserContactFriendListFragment;
import com.fentafen.testsupport.TestServer;
import com.fentafen.testsupport.ReadOnlyProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The follow pages as the own page opens them: whom a user follows, the fans, recommended users. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FollowActivityTest {

    /**
     * A bare activity used only as the starter; the launch methods queue their intents on its
     * shadow.
     */
    private Activity host;

    @Before
    public void setUp() {
        TestServer.pointApp();
        ScreenSupport.signIn("101");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds the page from the oldest unread launch intent, lets its loads finish, and returns
     * every text in its window in tree order.
     */
    private List<String> open() throws InterruptedException {
        Intent intent = shadowOf(host).getNextStartedActivity();
        FollowActivity page = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
        settle();
        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Depth-first walk that adds each TextView's text, empty ones included, and then descends into
     * the view's children if it is a ViewGroup.
     */
    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void followListsAndFriendPagesShowTheServersUsers() throws Exception {
        FollowActivity.launchFollowList(host, "101");
        List<String> follows = open();
        // The follow list must hold the followed users and must not hold a user who is not
        // followed.
        assertTrue(follows.toString(), follows.contains("bruno") && follows.contains("chen"));
        assertFalse(follows.toString(), follows.contains("dara"));

        FollowActivity.launchFanList(host, "101");
        List<String> fans = open();
        assertTrue(fans.toString(), fans.contains("bruno") && fans.contains("chen"));

        // add friend: its first tab recommends users she does not follow yet
        FollowActivity.launchAddFriend(host, "101");
        List<String> recommended = open();
        // The first add-friend tab recommends a user not yet followed and leaves out one already
        // followed.
        assertTrue(recommended.toString(), recommended.contains("dara") && !recommended.contains("bruno"));

        // the recommendation page (no user id needed)
        FollowActivity.launchRecommendation(host);
        List<String> suggested = open();
        assertTrue(suggested.toString(), suggested.contains("emil") && !suggested.contains("chen"));

        // the Weibo list: no Weibo account is bound (sign-in services answer "not signed in"), so it offers the search
        FollowActivity.launchSinaFriends(host, "101");
        List<String> sina = open();
        // With no account bound, the list shows the search offer text instead of any users.
        assertTrue(sina.toString(), sina.contains(host.getString(R.string.user_add_friend_sina_search)) && !sina.contains("dara"));
    }

    /** The phone's address book: two contacts, one of them (Dara) a user of the app. */
    public static class AddressBook extends ReadOnlyProvider {
        /**
         * Any URI path starting with /contacts gets two contacts with id and name. Any other query
         * gets one phone number row, chosen by the selection's ending.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name"});
                c.addRow(new Object[]{1L, "Dara"});
                c.addRow(new Object[]{2L, "Plumber"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"data1"});
            // A selection ending in "=1" is read as contact 1 and gets the first number; any other
            // selection gets the second.
            c.addRow(new Object[]{selection.endsWith("=1") ? "138 0000 0004" : "555 0100"});
            return c;
        }
    }

    @Test
    public void contactsTabFindsFriendsFromTheAddressBook() throws Exception {
        // Registers the provider under the contacts authority, so the app's address book reads
        // reach it.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        // Granted before the page opens, so the contacts tab can read the provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FollowActivity.launchAddFriend(host, "101");
        Intent intent = shadowOf(host).getNextStartedActivity();
        FollowActivity page = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
        settle();
        // Switching to the contacts tab starts the address book read.
        page.findViewById(R.id.friend_tab_contact_1).performClick();
        settle();
        // the contacts page lists the app's users among the synced numbers: Dara, not the plumber
        List<String> shown = new ArrayList<>();
        // Only contact list fragments inside the add-friend fragment are read, so users shown on
        // other tabs don't count.
        for (Fragment f : page.getSupportFragmentManager().findFragmentByTag(UserAddFriendFragment.class.getSimpleName())
                .getChildFragmentManager().getFragments()) {
            if (f instanceof UserContactFriendListFragment) {
                collect(f.getView(), shown);
            }
        }
        assertTrue(shown.toString(), shown.contains("dara") && !shown.contains("emil"));
    }
}
