package com.fentafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fentafen.app.ui.ScreenSupport;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.player.player.HomeFeedPlayTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The eleventh video of a day shows the daily-limit popup, as the first home screen of the process. */
public class DailyLimitTest extends HomeScreenTestBase {

    @Test
    public void dailyLimitPopupShowsAsTheEleventhVideoOfTheDayStarts() throws Exception {
        NewSPTools.getInstance().putString("PREFERENCE_KEY_SHOW_COUNT_DATE", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        NewSPTools.getInstance().putInt("PREFERENCE_KEY_SHOW_COUNT", 10);   // ten videos watched today
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(600_000, 0);
        // the first frame is drawn: a device's MediaPlayer tells it, Robolectric's only when asked to
        media.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> media);
        HomeFeedPlayTest.onWifi();
        MainActivity main = launch();
        Thread.sleep(320);   // the tab bar ignores taps closer than 300 ms
        ScreenSupport.openTab(main, main.getString(R.string.tab_douyin));
        Fragment popup = null;
        for (long end = ScreenSupport.deadline(); popup == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(20);
            popup = main.getSupportFragmentManager().findFragmentByTag("PopupDialog_limit_over");
        }
        assertNotNull(popup);
        assertEquals("Daily limit reached", ((TextView) popup.getView().findViewById(R.id.popup_title)).getText().toString());
    }
}
