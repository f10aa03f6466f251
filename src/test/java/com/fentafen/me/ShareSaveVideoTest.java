package com.fentafen.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static com.fentafen.me.MeScreens.await;
import static com.fentafen.me.MeScreens.withText;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.OseaFileUtils;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.download.DownloadManager2;
import com.fentafen.download.database.DataBaseFactory;
import com.fentafen.me.share.CommonShareDialog;
import com.fentafen.social.base.GlobalInitializer;
import com.fentafen.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Saving a video from the share sheet: the save entry opens DownloadProgressDialog, which downloads
 * the video from the server and tells when it is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareSaveVideoTest {

    @Test
    public void saveEntryDownloadsTheVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Global.setGlobalContext(app);
        TestServer.pointApp();
        DataBaseFactory.getInstance().clear();
        // as the app's start does
        GlobalInitializer.init(app);
        DownloadManager2.getInstance().init(app);
        ShareBean bean = new ShareBean();
        bean.shareId = "1005";
        bean.mediaType = "video";
        bean.privateType = 10;
        bean.shareTitle = "A clip";
        bean.shareWebUrl = TestServer.server().baseUrl() + "h5/v/1005";
        bean.downloadUrl = TestServer.server().baseUrl() + "media/1005.mp4";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new CommonShareDialog.ShareDialogBuilder(activity).setShareBean(bean).build().show();
        ShadowLooper.idleMainLooper();

        View save = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.osml_share_download));
        ((View) save.getParent()).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        String done = activity.getString(R.string.mine_info_save_succeed_tips);
        await(() -> withText(progress.getWindow().getDecorView(), done) != null);

        // the saved video is the one the server serves
        File[] saved = new File(OseaFileUtils.getDirectoryDcimToCache(null, false)).listFiles();
        assertEquals(1, saved.length);
        try (InputStream in = new URL(bean.downloadUrl).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved[0].toPath()));
        }
    }
}
