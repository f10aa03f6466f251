/*
 * Runs the whole app against TestServer: it opens the feed on the Videos tab, finds the share
 * button of the playing video that is on screen, and reads the video id from that button's card.
 * It then taps the share sheet's save row and takes the newest dialog as the progress dialog. The
 * test waits until that dialog shows the success text. Finally the file at the cache path for that
 * id must match, byte for byte, what the server serves for the id.
 */
package com.fentafen.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static com.fentafen.me.MeScreens.await;
import static com.fentafen.me.MeScreens.withText;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.fentafen.app.MainActivity;
import com.fentafen.app.ui.ScreenSupport;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.global.OseaFileUtils;
import com.fentafen.player.player.HomeFeedPlayTest;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Saving a video from its share sheet on the Videos tab: the save row opens DownloadProgressDialog,
 * which downloads the video from the server to the file it looks for first and tells when it is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ShareSaveVideoTest {

    @Test
    public void saveRowSavesTheVideoWhereTheDialogLooksForIt() throws Exception {
        TestServer.pointApp();
        // Every media source reports a 600000 ms duration and no preparation delay, so the player
        // can prepare without real decoding.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        HomeFeedPlayTest.onWifi();
        ScreenSupport.launch();
        MainActivity main = ScreenSupport.home("homepage", "douyin");
        ScreenSupport.openTab(main, main.getString(com.fentafen.app.R.string.tab_douyin));
        View page = main.findViewById(com.fentafen.app.R.id.main_douyin_frame);
        assertNotNull(HomeFeedPlayTest.waitForVideo(page));
        // Only a shown view counts, so any view with the same id that is not on screen is passed
        // over.
        View share = shown(page, com.fentafen.player.R.id.ll_video_share);
        ViewParent card = share.getParent();
        // Walks up from the button to the nearest ancestor that is a card view; its data item
        // gives the id the video is fetched and saved under.
        while (!(card instanceof ICardItemView)) {
            card = card.getParent();
        }
        String videoId = ((CardDataItemForPlayer) ((ICardItemView) card).getCardDataItem()).getOseaMediaItem().getVideoId();

        ScreenSupport.tap(share);
        ScreenSupport.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The save row is the parent of the label that carries the download text, so the tap goes
        // to the row rather than to the label.
        ScreenSupport.tap((View) withText(sheet.getWindow().getDecorView(), main.getString(R.string.osml_share_download)).getParent());
        // Read right after the tap, the latest dialog is the progress dialog the save row opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        String done = main.getString(R.string.mine_info_save_succeed_tips);
        await(() -> withText(progress.getWindow().getDecorView(), done) != null);

        // the saved video is the one the server serves, under the name the dialog looks for
        File saved = new File(OseaFileUtils.getDirectoryDcimToCache(videoId, true));
        // Fetches the same id's .mp4 directly from the server and compares all the bytes, so a
        // partial or different file fails.
        try (InputStream in = new URL(TestServer.server().baseUrl() + "media/" + videoId + ".mp4").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    /**
     * Depth-first search in child order for the first view with this id that is shown, returning
     * null if there is none; the loop checks for ViewGroup on each pass, so a leaf view simply
     * ends the loop.
     */
    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
