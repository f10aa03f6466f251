package com.fentafen.player.lab.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.toolbox.TimeSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The play-url expiry rule: a held url plays directly until its valid time (server time) passes,
 * then the address is fetched again by video id.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayModeJudgesTest {

    private PlayModeEnum judge(String url, String videoId, long validTime) {
        PerVideoData data = new PerVideoData();
        data.setVideo_url(url);
        data.setVideoId(videoId);
        data.setVideoUrlValidTime(validTime);
        PlayModeEnum[] mode = new PlayModeEnum[1];
        new PlayModeJudges().judgePlayMode((playModeEnum, isNeedChange) -> mode[0] = playModeEnum, data, false);
        return mode[0];
    }

    @Test
    public void heldUrlPlaysUntilItExpiresThenIsFetchedAgain() {
        long now = TimeSync.getServerTime();
        assertEquals(PlayModeEnum.DIRECT, judge("http://127.0.0.1/v/1.mp4", "v1", now + 600));
        assertEquals(PlayModeEnum.ONLINE, judge("http://127.0.0.1/v/1.mp4", "v1", now - 1));
        assertEquals(PlayModeEnum.ONLINE, judge(null, "v1", 0));
        assertNull(judge(null, null, 0));
    }
}
