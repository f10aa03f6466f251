/*
 * Checks three playback rules against the local test server, each starting from a bare activity
 * built in setUp that stands in for a feed. Video details come from details, a blocking call to
 * the video details endpoint. setUp also fakes 600 s media and a Wi-Fi connection, so players are
 * not held back by the network. The HP test edits the HpManager singleton by reflection and resets
 * it afterwards; the VIP test drives a BufferChecker directly with the preview time from the
 * server; the region test binds an item flagged by reflection to the limit card.
 */
package com.fentafen.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fentafen.commonbusiness.db.HpInfo;
import com.fentafen.aspect.hp.HpManager;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.impl.LabVideoView;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardItemViewFactoryForPlayer;
import com.fentafen.player.v1.logic.BufferChecker;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The rules playback rests on: no HP left, no play; a VIP video a signed-out viewer may only
 * preview, for the seconds the server gives; a region-limited item says so instead of its title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PlaybackRulesTest {

    private Activity feed;

    @Before
    public void setUp() {
        TestServer.pointApp();
        // Every media source reports a length of 600 000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        HomeFeedPlayTest.onWifi();
        feed = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static OseaVideoItem details(String videoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
        // blockingFirst waits for the reply on the calling thread.
        return ApiClient.getInstance().getApiService().getVideoDetails(params).blockingFirst().getData().getMedia();
    }

    @Test
    public void noHpLeftPlaysNothing() throws Exception {
        // hpInfo is private, so it is set through reflection to a quota of 100 with none of it
        // left.
        Field f = HpManager.class.getDeclaredField("hpInfo");
        f.setAccessible(true);
        HpInfo hp = (HpInfo) f.get(HpManager.getInstance(feed));
        hp.maxHp = 100;
        hp.currentHp = 0;
        try {
            PlayerExtrasBusiness.play(feed, PlayerExtrasBusiness.convertData(true, details("1003")));
            // play only starts the player page, so the page is built here from the intent the feed
            // activity recorded.
            View root = Robolectric.buildActivity(com.fentafen.player.lab.simpleplayer.PlayerActivityV2.class,
                    shadowOf(feed).getNextStartedActivity()).setup().get().getWindow().getDecorView();
            HomeFeedPlayTest.settle(60);
            LabVideoView video = HomeFeedPlayTest.videoView(root);
            // The test passes if no video view was made or if the view never got a data source.
            assertTrue(video == null || HomeFeedPlayTest.playingSource(video) == null);
        } finally {
            hp.maxHp = 0;   // the manager outlives the test: no quota again
        }
    }

    @Test
    public void vipVideoPlaysOnlyItsPreviewToASignedOutViewer() throws Exception {
        OseaVideoItem vip = details("1005");     // seed: privateType 8
        OseaVideoItem free = details("1001");
        assertFalse(vip.isMediaVisible());
        assertTrue(free.isMediaVisible());
        assertEquals(5, vip.getVideoPreviewTime());

        int[] ends = new int[1];
        // The checker is built with null and fed positions by hand, and the listener counts
        // preview ends.
        BufferChecker checker = new BufferChecker(null);
        checker.setBufferChangeListener(new BufferChecker.BufferChangeListener() {
            @Override
            public void onBufferChange(boolean isBuffering) {
            }

            @Override
            public void onPreviewEnd() {
                ends[0]++;
            }
        });
        checker.setDuration(8000);
        checker.setPreviewEndDuration(vip.getVideoPreviewTime());
        // The preview time is 5 s while positions are given in ms: 4999 falls short, 5000 reaches
        // it, and 6000, past it, must not fire a second time.
        checker.executeCheck(4999);
        assertEquals(0, ends[0]);
        checker.executeCheck(5000);
        checker.executeCheck(6000);
        assertEquals("the preview ends once, at the preview time", 1, ends[0]);
    }

    @Test
    public void regionLimitedItemShowsTheLimitInsteadOfItself() throws Exception {
        OseaVideoItem item = details("1002");
        Field limit = OseaMediaBasic.class.getDeclaredField("regionLimit");
        limit.setAccessible(true);
        // regionLimit is private on the media basics; setting it to true marks the fetched item as
        // limited.
        limit.set(item.getBasic(), true);
        CardDataItemForPlayer data = new CardDataItemForPlayer(CardItemViewFactoryForPlayer.limit_card);
        data.setOseaMediaItem(item);
        @SuppressWarnings("unchecked")
        com.fentafen.commonbusiness.card.ICardItemView<CardDataItemForPlayer, ?> card =
                CardItemViewFactoryForPlayer.getFactory().createCardViewByCardItem(feed, CardItemViewFactoryForPlayer.limit_card);
        card.bindCardData2CardView(data);
        // On the limit card, the tip text view shows the region limit string.
        TextView tip = ((View) card).findViewById(R.id.news_title_delete_tx);
        assertEquals(feed.getString(R.string.friend_article_region_limit), tip.getText().toString());
    }
}
