package com.fentafen.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.app.MainActivity;
import com.fentafen.app.ui.ScreenSupport;
import com.fentafen.commonbusiness.ApplicationModule;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.player.R;
import com.fentafen.player.impl.LabVideoView;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The home feed as the app opens it: the feed tab lists the server's recommended videos, and a
 * tap on a card's play button plays that video in the card (landscape or portrait), on the play
 * address the server's video details give.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class HomeFeedPlayTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        onWifi();
    }

    /** The device is on Wi-Fi (Robolectric starts it on mobile data, where the player asks first). */
    public static void onWifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    public static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
    }

    /** The shown card whose title reads title, scrolling the list until it is laid out. */
    public static View cardTitled(RecyclerView list, String title) {
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            layout(list.getRootView());
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tx = list.getChildAt(i).findViewById(R.id.news_title_tx);
                if (tx != null && title.contentEquals(tx.getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * Taps as a user does, a moment after the last card event: the card (a recycled view may be the
     * one just tapped) and the feed's card listener drop one within 300 ms of wall-clock time.
     */
    static void tapCard(View v) throws InterruptedException {
        Thread.sleep(400);
        ScreenSupport.tap(v);
    }

    static android.graphics.Rect windowRect(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    public static LabVideoView videoView(View v) {
        if (v instanceof LabVideoView) {
            return (LabVideoView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                LabVideoView found = videoView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The page's playing video view, once the player has been handed the video: server replies
     * arrive and the main looper's clock runs on, up to a minute of wall-clock time.
     */
    public static LabVideoView waitForVideo(View root) throws InterruptedException {
        for (long end = ScreenSupport.deadline(); System.currentTimeMillis() < end; ) {
            LabVideoView video = videoView(root);
            if (video != null) {
                return video;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40));
            Thread.sleep(40);
        }
        return null;
    }

    public static DataSource playingSource(LabVideoView view) throws Exception {
        Field f = LabVideoView.class.getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        return shadowOf((MediaPlayer) f.get(view)).getDataSource();
    }

    private static DataSource playingSourceOrNull(View root) throws Exception {
        LabVideoView video = videoView(root);
        return video == null ? null : playingSource(video);
    }

    static String serverPlayUrl(String videoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
        return ApiClient.getInstance().getApiService().getVideoDetails(params).blockingFirst().getData().getMedia().getPlayurl().getUrl();
    }

    @Test
    public void feedListsServerVideosAndACardTapPlaysItsVideo() throws Exception {
        ApplicationModule.getInstance().setGlobalBean(ApiClient.getInstance().getApiService()
                .getGlobalConfig(new HashMap<String, String>()).blockingFirst().getData());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        RecyclerView feed = main.findViewById(R.id.player_module_square_recycler_view);
        View first = null;
        for (long end = ScreenSupport.deadline(); first == null && System.currentTimeMillis() < end; ) {
            settle(3);
            layout(root);
            first = cardTitled(feed, "Morning run by the river");
        }
        assertNotNull("the first seeded video shows", first);

        // the first (portrait) card plays by itself, inside its own video box
        LabVideoView own = waitForVideo(root);
        assertNotNull("the first card plays", own);
        layout(root);
        assertTrue("the playing video lies within its card", windowRect(first.findViewById(R.id.video_container)).contains(windowRect(own)));

        View card = cardTitled(feed, "Mountain train ride");
        assertNotNull(card);
        tapCard(card.findViewById(R.id.friend_ui_preview_play_img));
        LabVideoView video = waitForVideo(root);
        assertNotNull("a video view plays in the page", video);
        String url = serverPlayUrl("1010");
        assertTrue(url.startsWith("http://127.0.0.1"));
        assertEquals(DataSource.toDataSource(url), playingSource(video));

        // a portrait video plays in its card too
        View portrait = cardTitled(feed, "Kickflip attempt");
        tapCard(portrait.findViewById(R.id.friend_ui_preview_play_img));
        DataSource portraitUrl = DataSource.toDataSource(serverPlayUrl("1003"));
        View box = portrait.findViewById(R.id.video_container_play);
        for (long end = ScreenSupport.deadline(); !portraitUrl.equals(playingSourceOrNull(box)) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40));
            Thread.sleep(40);
        }
        assertEquals("the portrait video plays in its card", portraitUrl, playingSourceOrNull(box));
    }
}
