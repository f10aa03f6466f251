/*
 * Opens player pages from a bare feed activity against the local test server and checks what they
 * play and show. Each page is launched through the app's own start helper, and openPage turns the
 * recorded intent into a real activity. openPage also keeps each controller in opened, so tearDown
 * can pause, stop and destroy every page in reverse order. Shared helpers from HomeFeedPlayTest
 * settle the looper, lay out at 360 by 640 px, and find the LabVideoView and its media source;
 * video details come from PlaybackRulesTest.details.
 */
package com.fentafen.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.fentafen.app.ui.ScreenSupport;
import com.fentafen.commonbusiness.model.MediaHeel;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.impl.LabVideoView;
import com.fentafen.player.lab.simpleplayer.PlayerActivityV2;
import com.fentafen.player.ui.VideoItemFragment;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The player pages a feed opens: the full player with the video's details, the swipe player over
 * a given list, and the page of the videos that use one sound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PlayerScreensTest {

    private Activity feed;
    /**
     * Controllers of every page opened in a test, in opening order; tearDown walks them backwards.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.pointApp();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        HomeFeedPlayTest.onWifi();
        feed = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The pages opened are left, as a user leaves them (a page left in front would keep its player). */
    @After
    public void tearDown() {
        // Newest first, so each page is left before the page under it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }


    private View open(Intent intent) throws Exception {
        return openPage(intent).getWindow().getDecorView();
    }

    private Activity openPage(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(page, intent).setup();
        opened.add(controller);
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // Settles about 40 rounds, lays the window out at 360 by 640, then settles 5 more rounds
        // so that work posted by the layout runs.
        HomeFeedPlayTest.settle(40);
        HomeFeedPlayTest.layout(root);
        HomeFeedPlayTest.settle(5);
        return activity;
    }

    private static CardDataItemForPlayer card(String videoId) {
        // A card of view type 1 holding the server's details of the video.
        CardDataItemForPlayer card = new CardDataItemForPlayer(1);
        card.setOseaMediaItem(PlaybackRulesTest.details(videoId));
        return card;
    }

    @Test
    public void fullPlayerPlaysTheVideoAndShowsItsDetails() throws Exception {
        OseaVideoItem item = PlaybackRulesTest.details("1003");
        PlayerExtrasBusiness.play(feed, PlayerExtrasBusiness.convertData(true, item));
        Intent intent = shadowOf(feed).getNextStartedActivity();
        // play makes the feed start PlayerActivityV2.
        assertEquals(PlayerActivityV2.class.getName(), intent.getComponent().getClassName());
        // An accelerometer is added before the page opens so that the page finds one to listen to.
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(gravity);
        Activity page = openPage(intent);
        View root = page.getWindow().getDecorView();

        LabVideoView video = HomeFeedPlayTest.waitForVideo(root);
        assertNotNull(video);
        // The player's source must be the play address given in the details.
        assertEquals(DataSource.toDataSource(item.getPlayurl().getUrl()), HomeFeedPlayTest.playingSource(video));
        TextView comments = root.findViewById(R.id.movie_comment_tx);
        // The comment button shows the comment count from the details.
        assertEquals(String.valueOf(item.getStat().getCommentNum()), comments.getText().toString());
        // the details list fills the page under the player and shows the title on screen
        assertTrue(root.findViewById(R.id.player_module_comment_refresh_list_view).getHeight() > 0);
        TextView title = root.findViewById(R.id.movie_name_tx);
        assertEquals(item.getBasic().getTitle(), title.getText().toString());
        assertTrue(title.getGlobalVisibleRect(new Rect()));

        // back on the page, the phone held sideways turns the player to landscape (every fifth reading counts)
        opened.get(0).pause().resume();
        for (int i = 0; i < 5; i++) {
            // A reading of 9.8 on the x axis and 0 on the others puts gravity along the phone's
            // side.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[]{9.8f, 0, 0}).build());
        }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
    }

    @Test
    public void videoItemPagePlaysTheGivenVideo() throws Exception {
        OseaVideoItem item = PlaybackRulesTest.details("1003");
        android.os.Bundle args = new android.os.Bundle();
        // The video goes in as a serializable argument under params_mediaitem.
        args.putSerializable("params_mediaitem", item);
        VideoItemFragment page = new VideoItemFragment();
        page.setArguments(args);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(host);
        // The fragment is committed at once into the content frame and then laid out, so its view
        // exists and has a size before the wait.
        host.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        HomeFeedPlayTest.layout(host.get().getWindow().getDecorView());
        // Only the fragment's own view is searched.
        LabVideoView video = HomeFeedPlayTest.waitForVideo(page.getView());
        assertNotNull(video);
        assertEquals(DataSource.toDataSource(item.getPlayurl().getUrl()), HomeFeedPlayTest.playingSource(video));
    }

    @Test
    public void swipePlayerShowsTheGivenList() throws Exception {
        List<CardDataItemForPlayer> cards = new ArrayList<>();
        cards.add(card("1004"));
        cards.add(card("1006"));
        // Starts the swipe player on the two cards, from position 0.
        PlayerActivityForSquare.startPlayerActivityForSquare(feed, cards, 0, "", 1, null);
        View root = open(shadowOf(feed).getNextStartedActivity());

        RecyclerView list = root.findViewById(R.id.player_module_square_recycler_view);
        // cardTitled scrolls the list until a card with that title is laid out, so both cards must
        // be reachable.
        assertNotNull(HomeFeedPlayTest.cardTitled(list, "Sleepy cat on a sofa"));
        assertNotNull(HomeFeedPlayTest.cardTitled(list, "Rainy street at night"));
    }

    @Test
    public void soundPageListsTheVideosWithThatSoundWhichPlayAndUseIt() throws Exception {
        MusicListPanelActivity.start(feed, card("1004"));
        Activity page = openPage(shadowOf(feed).getNextStartedActivity());
        View root = page.getWindow().getDecorView();

        assertEquals("City Lights", ((TextView) root.findViewById(R.id.music_name)).getText().toString());
        // The usage count begins with 2.
        assertTrue(((TextView) root.findViewById(R.id.user_number)).getText().toString().startsWith("2"));
        // seed: sound 502 ("City Lights") is used by videos 1004 and 1002, shown as two tiles of the grid
        RecyclerView list = root.findViewById(R.id.content);
        // Only children holding a music_pic are tiles; other rows of the list are skipped.
        List<View> tiles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.music_pic) != null) {
                tiles.add(list.getChildAt(i));
            }
        }
        assertEquals(2, tiles.size());
        // A tile narrower than 150 px and taller than it is wide is a portrait grid tile, and
        // equal picture tops put both tiles on one row.
        assertTrue(tiles.get(0).getWidth() < 150 && tiles.get(0).getHeight() > tiles.get(0).getWidth());
        assertEquals(tiles.get(1).findViewById(R.id.music_pic).getTop(), tiles.get(0).findViewById(R.id.music_pic).getTop());

        // a video opens the swipe-through player, which plays it at once
        tiles.get(1).performClick();
        View swipe = open(shadowOf(page).getNextStartedActivity());
        LabVideoView video = HomeFeedPlayTest.waitForVideo(swipe);
        assertNotNull(video);
        // The second tile is video 1002, so its server play address must be the one playing.
        assertEquals(DataSource.toDataSource(HomeFeedPlayTest.serverPlayUrl("1002")), HomeFeedPlayTest.playingSource(video));

        // "use this sound" starts a video in the editor
        Session.signIn("101");
        assertEquals("Use this sound", ((TextView) root.findViewById(R.id.video_btn)).getText().toString());
        root.findViewById(R.id.video_btn).performClick();
        // Only the started activity's class name is compared, so the editor class is never loaded
        // here.
        assertEquals("com.fentafen.videoedit.album.VSImportAlbumActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void soundPageShowsItsCoverAndPlaysItsSoundAtATapOnIt() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 1000)); // ready a second on
        ShadowSettings.setCanDrawOverlays(true); // the page's Tip messages go out as toasts
        for (String video : new String[]{"1006", "1004"}) { // sounds 501 and 502
            // The sound's cover and address come from the video's details.
            MediaHeel heel = PlaybackRulesTest.details(video).getMediaHeel();
            MusicListPanelActivity.start(feed, card(video));
            FragmentActivity page = (FragmentActivity) openPage(shadowOf(feed).getNextStartedActivity());
            // A target built on the cover view reads back the Glide request already attached to
            // that view, so the request's state can be polled.
            Request cover = new DrawableImageViewTarget((ImageView) page.findViewById(R.id.head_icon)).getRequest();
            // Settles one round at a time until the request completes or the deadline passes.
            for (long end = ScreenSupport.deadline(); !cover.isComplete() && System.currentTimeMillis() < end; ) {
                HomeFeedPlayTest.settle(1);
            }
            // The request's text names its model, which must be the sound's cover address.
            assertTrue(cover.isComplete() && cover.toString().contains("[model=" + heel.getMusicCover() + ","));

            View container = page.findViewById(R.id.head_icon_container);
            CheckBox toggle = page.findViewById(R.id.play_music_btn);
            // The toast count is taken before the tap, so exactly one new toast can be told apart.
            int toasts = ShadowToast.shownToastCount();
            // A tap before the player is prepared gives the loading toast and leaves the toggle
            // off.
            container.performClick();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("Sound still loading", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
            assertFalse(toggle.isChecked());

            // Moves the looper clock one second on, past the preparation delay set above.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Field f = MusicListPanelFragment.class.getDeclaredField("mediaPlayer");
            f.setAccessible(true);
            // The fragment's private player is read by reflection from the fragment in the
            // container.
            MediaPlayer player = (MediaPlayer) f.get(page.getSupportFragmentManager().findFragmentById(R.id.container));
            container.performClick();
            assertTrue(toggle.isChecked() && player.isPlaying());
            assertEquals(DataSource.toDataSource(heel.getMusicUrl()), shadowOf(player).getDataSource());
            // A second tap pauses the same player and unchecks the toggle.
            container.performClick();
            assertFalse(toggle.isChecked());
            assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        }
    }
}
