package com.fentafen.app;

import static org.junit.Assert.assertNotNull;

import com.fentafen.app.ui.ScreenSupport;
import com.fentafen.player.player.HomeFeedPlayTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The home screen's videos tab plays its swipe feed, as the first home screen of the process. */
public class VideosTabTest extends HomeScreenTestBase {

    @Test
    public void videosTabPlaysItsSwipeFeed() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        HomeFeedPlayTest.onWifi();
        MainActivity main = launch();
        Thread.sleep(320);   // the tab bar ignores taps closer than 300 ms
        ScreenSupport.openTab(main, main.getString(R.string.tab_douyin));
        assertNotNull(HomeFeedPlayTest.waitForVideo(main.findViewById(R.id.main_douyin_frame)));
    }
}
