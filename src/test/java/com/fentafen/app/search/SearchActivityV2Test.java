/*
 * Opens the search screen on its users tab against the test server and reads what it shows by
 * gathering the text of every visible TextView in the window. One test runs the whole path. Hot
 * words show on open. A search for "bru" lists the matching user and not a non-matching one. A new
 * screen instance then shows the searched word in its history. The qualifiers fix screen size and
 * density so layout is the same on each run.
 */
package com.fentafen.app.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentafen.app.R;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Search: hot words from the server, a search on the users tab, and the word kept in the history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SearchActivityV2Test {

    @Before
    public void setUp() {
        TestServer.pointApp();
    }

    /**
     * Walks the view tree depth first and adds the text of each TextView that isShown, meaning it
     * and all its ancestors are visible, in tree order. It returns the list it was given, so
     * callers can start from a new empty list.
     */
    private static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView && v.isShown()) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * Always 30 rounds of idling the main looper with 30 ms sleeps (about 0.9 s), so background
     * replies get time to post back and be run; there is no end condition.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    private static SearchActivityV2 open() throws InterruptedException {
        // as the app's module cooperation opens it for the users tab
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivityV2.class);
        // The "key_search_show_tab" extra set to "user" selects the users tab.
        intent.putExtra("key_search_show_tab", "user");
        SearchActivityV2 page = Robolectric.buildActivity(SearchActivityV2.class, intent).setup().get();
        settle();
        return page;
    }

    @Test
    public void hotWordsSearchUsersAndHistory() throws Exception {
        SearchActivityV2 page = open();
        List<String> shown = texts(page.getWindow().getDecorView(), new ArrayList<String>());
        // The list of shown texts is the assertion message, so a failure prints everything on
        // screen.
        assertTrue(shown.toString(), shown.contains("skate") && shown.contains("coffee"));

        ((EditText) page.findViewById(R.id.title_search_input_et)).setText("bru");
        page.onClickSearchBtn();
        settle();
        shown = texts(page.getWindow().getDecorView(), new ArrayList<String>());
        // The result must hold the matching user's name and its "ID: 102" label, and must not list
        // the non-matching user.
        assertTrue(shown.toString(), shown.contains("bruno") && shown.contains("ID: 102") && !shown.contains("chen"));

        // The first screen is finished and a new one opened, so the word in the history must come
        // from storage outside that activity.
        page.finish();
        page = open();
        shown = texts(page.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("bru"));
    }
}
