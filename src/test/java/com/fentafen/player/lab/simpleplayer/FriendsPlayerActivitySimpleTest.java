/*
 * Tests the enlarged player that FloatPlayerLauncher opens from a feed card. Each test fetches
 * video 1002's details from the test server and launches the player from a plain activity.
 * Robolectric starts nothing itself, so the test takes the intent the launch produced and builds
 * FriendsPlayerActivitySimple from it. The HomeFeedPlayTest helpers lay out the window, let queued
 * work settle, find the LabVideoView and read the source it is playing. ShadowMediaPlayer reports
 * every source as ten minutes long. The first test checks the card title, the play address and the
 * close button. The second recreates the activity and checks that the same address plays again.
 */
package com.fentafen.player.lab.simpleplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.impl.LabVideoView;
import com.fentafen.player.player.FloatPlayerLauncher;
import com.fentafen.player.player.HomeFeedPlayTest;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * The enlarged player a feed card opens: after its entry animation it shows the video's card and
 * plays the video on its play address; the card's close button shrinks it back and closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FriendsPlayerActivitySimpleTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
        // MediaInfo takes a duration and a preparation delay: 600 000 ms is ten minutes, and the
        // delay of 0 lets prepare finish at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        HomeFeedPlayTest.onWifi();
    }

    @Test
    public void opensTheCardPlaysTheVideoAndClosesOnBack() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", "1002");
        // blockingFirst waits for the details call to the test server, so the item holds the
        // server's media, including its play url.
        OseaVideoItem item = ApiClient.getInstance().getApiService().getVideoDetails(params).blockingFirst().getData().getMedia();
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        View cardArea = new View(feed);
        // Gives the launcher card bounds 360 x 200 px starting at y 100, the rectangle the player
        // expands from.
        cardArea.layout(0, 100, 360, 300);
        FloatPlayerLauncher.launch(feed, item, cardArea, null);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        // The launch only starts an intent, so its target class is checked before the activity is
        // built from it.
        assertEquals(FriendsPlayerActivitySimple.class.getName(), intent.getComponent().getClassName());

        FriendsPlayerActivitySimple player = Robolectric.buildActivity(FriendsPlayerActivitySimple.class, intent).setup().get();
        View root = player.getWindow().getDecorView();
        HomeFeedPlayTest.layout(root);
        // The pre-draw pass is dispatched by hand, so work the activity holds until its first draw
        // runs before time is advanced.
        root.getViewTreeObserver().dispatchOnPreDraw();
        // Two seconds of main-looper time let the entry animation and its delayed posts finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        HomeFeedPlayTest.settle(40);
        TextView name = player.findViewById(R.id.ospl_friends_bottom_content_movie_name_tx);
        assertTrue(name.getText().toString().contains("Noodles in five minutes"));
        LabVideoView video = HomeFeedPlayTest.waitForVideo(root);
        assertNotNull(video);
        // Compared as DataSource values, since the shadow player records its source in that form.
        assertEquals(DataSource.toDataSource(item.getPlayurl().getUrl()), HomeFeedPlayTest.playingSource(video));

        player.findViewById(R.id.id_friends_close_img).performClick();
        // The close shrinks the player first, so a second of looper time passes before the finish
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(player.isFinishing());
    }

    @Test
    public void playsTheVideoAgainWhenRecreated() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", "1002");
        OseaVideoItem item = ApiClient.getInstance().getApiService().getVideoDetails(params).blockingFirst().getData().getMedia();
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare view that is never laid out has zero bounds, and the launch must still start the
        // player.
        FloatPlayerLauncher.launch(feed, item, new View(feed), null);
        ActivityController<FriendsPlayerActivitySimple> controller = Robolectric
                .buildActivity(FriendsPlayerActivitySimple.class, shadowOf(feed).getNextStartedActivity()).setup();
        HomeFeedPlayTest.settle(10);
        controller.recreate(); // as on a rotation: the page comes back from its saved state

        View root = controller.get().getWindow().getDecorView();
        // The recreated activity has a new window that has never been measured, so it is laid out
        // again before the video view is searched for.
        HomeFeedPlayTest.layout(root);
        LabVideoView video = HomeFeedPlayTest.waitForVideo(root);
        assertNotNull(video);
        assertEquals(DataSource.toDataSource(item.getPlayurl().getUrl()), HomeFeedPlayTest.playingSource(video));
    }
}
