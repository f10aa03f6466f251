/*
 * Starts VideoListActivity the way a profile does: a bare activity calls
 * VideoListActivity.goActivity with 0, 102, "102", an empty string and an empty list. Robolectric
 * records the intent that call fires, and the test launches the list activity with it. After
 * settling, the test scrolls through the list, collects every author name on the cards, and
 * expects them all to be "bruno".
 */
package com.fentafen.player.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.player.R;
import com.fentafen.player.ui.VideoListActivity;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The video list a profile opens (open type 102, the user's own posts): the list container pages
 * through the server's videos of that user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class VideoListContainerTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
    }

    @Test
    public void listsTheVideosOfTheUser() throws Exception {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        VideoListActivity.goActivity(profile, 0, 102, "102", "", new ArrayList<>());
        // The recorded intent carries exactly the extras goActivity sets, so the list activity is
        // built as the real caller would build it.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        View root = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get().getWindow().getDecorView();
        HomeFeedPlayTest.settle(60);

        RecyclerView list = root.findViewById(R.id.player_module_square_recycler_view);
        Set<String> authors = new HashSet<>();
        // Each position is scrolled to and laid out before its children are read, because only the
        // cards on screen exist as child views.
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            HomeFeedPlayTest.layout(root);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.card_user_name_tx);
                if (name != null) {
                    authors.add(name.getText().toString());
                }
            }
        }
        // The comparison is against a one-element set, so a card by any other author fails the
        // test, and so does an empty list (an empty set is not equal to {bruno}).
        assertEquals(Collections.singleton("bruno"), authors);   // seed: user 102 is bruno
    }
}
