/*
 * Tests the full-screen player's gestures. Video 1003 is fetched and started through
 * PlayerExtrasBusiness.play, and PlayerActivityV2 is built from the intent that call started. Once
 * a LabVideoView is playing, the test marks its first frame as rendered. It then drags three times
 * on the gesture layer, each time reading the popup the application showed last. The window is 360
 * x 640 dp at mdpi, so dp equal pixels: x 300 lies in the right half, and x 40 and x 60 lie in the
 * left half. Results are read from AudioManager for volume, from the window attributes for
 * brightness, and from the popup texts and the player position for seeking.
 */
package com.fentafen.player.lab.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.impl.LabVideoView;
import com.fentafen.player.lab.simpleplayer.PlayerActivityV2;
import com.fentafen.player.player.HomeFeedPlayTest;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.utils.system.CommonTools;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The full-screen player's gestures: an upward drag on the right half raises the volume and its
 * popup's bar, one on the left half raises the brightness, and a sideways drag shows the time it
 * will seek to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GesturePopupsTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
        // 600 000 ms makes every video ten minutes long, which is why the seek popup's duration
        // reads 10:00.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        HomeFeedPlayTest.onWifi();
    }

    /** A finger put down at (x, y) and moved by (dx, dy) in ten steps, then lifted. */
    private static void drag(View v, float x, float y, float dx, float dy) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        // All event times are computed from the same down time: the moves are 20 ms apart and the
        // up comes at 220 ms, so the clock itself is not advanced during the drag.
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i lands at i tenths of the distance; for dy = -320 the steps are -32, -64, and
            // so on down to -320.
            v.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Lets the work posted by the touch handling run, such as showing the popup, before the
        // caller reads it.
        HomeFeedPlayTest.settle(2);
    }

    private static View popup() {
        // Each drag's popup becomes the latest one, so this returns the popup of the most recent
        // drag; the assert reports a drag that showed none.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(window);
        return window.getContentView();
    }

    @Test
    public void dragsOnThePlayerChangeVolumeBrightnessAndSeekTime() throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", "1003");
        OseaVideoItem item = ApiClient.getInstance().getApiService().getVideoDetails(params).blockingFirst().getData().getMedia();
        PlayerExtrasBusiness.play(feed, PlayerExtrasBusiness.convertData(true, item));
        Intent intent = shadowOf(feed).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(PlayerActivityV2.class, intent).setup().get();
        View root = player.getWindow().getDecorView();
        HomeFeedPlayTest.settle(40);
        HomeFeedPlayTest.layout(root);
        LabVideoView video = HomeFeedPlayTest.waitForVideo(root);
        // The second test helper returns null when no playing video view is found, so this check
        // reports that case with a message.
        assertNotNull("the video plays", video);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // the first frame shows (the platform player tells it; Robolectric's does not draw)
        Field f = LabVideoView.class.getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        // Sends the player's rendering-start info through the shadow, so the view goes through its
        // first-frame handling.
        shadowOf((MediaPlayer) f.get(video)).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        HomeFeedPlayTest.settle(2);
        GestureLayerView gestures = root.findViewById(R.id.player_gesture_layer);

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 3, so any rise shows as a value above 3; flag 0 asks for no system
        // volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // A 320 px upward drag from y 500 to y 180 in the right half, the volume side.
        drag(gestures, 300, 500, 0, -320);
        ProgressBar volumeBar = popup().findViewById(R.id.gesture_volume_progress);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue("the volume rises", volume > 3);
        // The bar holds a percentage of the maximum volume: at volume 9 of 15 it must be at least
        // 9 * 100 / 15 = 60, and the integer division rounds down, hence the >=.
        assertTrue("the bar shows it", volumeBar.getProgress() >= volume * 100 / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        drag(gestures, 60, 500, 0, -320);
        ProgressBar brightBar = popup().findViewById(R.id.gesture_bright_progress);
        // Bar progress 0 to 100 maps to screenBrightness 0 to 1; progress 40, for example, must
        // match 0.4 within 0.001.
        assertEquals(brightBar.getProgress() / 100f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        // Brightness rose above a tenth of full.
        assertTrue("the brightness rises", brightBar.getProgress() > 10);

        // A 200 px sideways drag with no vertical part, which the gesture layer treats as a seek.
        drag(gestures, 40, 300, 200, 0);
        View seek = popup();
        assertEquals("10:00", ((TextView) seek.findViewById(R.id.play_progress_time_duration)).getText().toString());
        String shown = ((TextView) seek.findViewById(R.id.play_progress_time)).getText().toString();
        // The pattern accepts 00:10 through 00:59, a target at least ten seconds ahead and under a
        // minute.
        assertTrue("a time ahead shows: " + shown, shown.matches("00:[1-5][0-9]"));
        // lifting the finger seeks there
        assertEquals(shown, CommonTools.StringForTime(video.getCurrentPosition()));
    }
}
