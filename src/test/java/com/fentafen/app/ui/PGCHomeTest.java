/*
 * Opens user 104's page while signed in as 101: openPGCHomeUi only asks a host activity to start
 * the page, so the test reads the intent it queued and builds the page from it. After settle the
 * profile texts and tab labels are checked, then a click on the button follows the user.
 */
package com.fentafen.app.ui;

import static com.fentafen.app.ui.ScreenSupport.settle;
import static com.fentafen.app.ui.ScreenSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fentafen.app.R;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Another user's page, opened as a user card opens it: profile, counts, and following that user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PGCHomeTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
        ScreenSupport.signIn("101");
    }

    @Test
    public void otherUsersPageShowsTheUserAndFollows() throws Exception {
        // A bare Activity is enough as host: it only records the intent openPGCHomeUi starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PGCHomeActivityV1.openPGCHomeUi(host, "104", null, null, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Built from the queued intent so that the page gets the extras naming user 104.
        PGCHomeActivityV1 page = Robolectric.buildActivity(PGCHomeActivityV1.class, intent).setup().get();
        settle();
        List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("dara"));
        assertTrue(shown.toString(), shown.contains("ID: 104"));
        // the first tab lists the user's videos, the second what they liked
        assertEquals("Videos", ((TextView) page.findViewById(R.id.nav_item1)).getText().toString());
        assertEquals("Likes", ((TextView) page.findViewById(R.id.nav_item2)).getText().toString());
        // On another user's page this text view carries the follow label.
        TextView follow = page.findViewById(R.id.user_edit_info_txt);
        assertEquals(page.getString(R.string.main_tab_follow), follow.getText().toString());

        // A direct performClick, not tap: the page is fresh, so nothing waits out the click
        // interval first.
        page.findViewById(R.id.user_edit_info_ly).performClick();
        settle();
        // The label changes only once the follow reply has been handled, hence settle.
        assertEquals(page.getString(R.string.pv_index_followed), follow.getText().toString());
    }
}
