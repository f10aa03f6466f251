/*
 * Drives the short-video and sticker download code against the test server's media files. It
 * checks both the bytes written to disk and the rows kept by the SQLite-backed store. One test
 * goes through DownloadContext's controllers; the others build a DBRequestController and a
 * ShortVideoDownloader on an initialised DataBaseFactory, seed a task object and wait for the
 * expected state. Every file is compared with a fresh fetch of the same URL, so no check depends
 * on the media contents.
 */
package com.fentafen.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.bean.VideoDownModel;
import com.fentafen.download.controller.ShortVideoDownloadController;
import com.fentafen.download.database.DataBaseFactory;
import com.fentafen.download.database.DBRequestController;
import com.fentafen.download.engine.DownloadStatus;
import com.fentafen.download.proxy.ShortVideoDownloader;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Short-video and sticker downloads through DownloadContext's controllers: real bytes from the API server
 * replacement, the task states stored in SQLite, and a download that resumes from its partial
 * file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortVideoDownloadTest {

    private Context context;

    @Before
    public void setUp() {
        // Robolectric gives each test a new application, so the context is kept here and set
        // globally before the store is cleared.
        context = RuntimeEnvironment.getApplication();
        Global.setGlobalContext(context);
        // the store is a process singleton; each test's application gets its own database
        DataBaseFactory.getInstance().clear();
    }

    /**
     * Polls the condition every 20 ms for up to 20 seconds, running main-looper tasks between
     * checks; passing the deadline fails the test with "timed out".
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle after success drains callbacks queued in the same turn that made the
        // condition true, so the assertions see them.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the server's bytes directly; this is the reference each downloaded file must equal.
     */
    private byte[] served(String videoId) throws Exception {
        try (InputStream in = new URL(TestServer.server().baseUrl() + "media/" + videoId + ".mp4").openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * The video id and content id are the same, and the URL is the one served() reads for that id.
     */
    private VideoDownModel model(String videoId) {
        VideoDownModel model = new VideoDownModel();
        model.videoId = videoId;
        model.contentId = videoId;
        model.downUrl = TestServer.server().baseUrl() + "media/" + videoId + ".mp4";
        return model;
    }

    @Test
    public void downloadsVideosAndStickersAndStoresThemFinished() throws Exception {
        // init comes before the controller is fetched; the idle then runs whatever init queued on
        // the main looper.
        DownloadContext.shared().init(context);
        ShortVideoDownloadController controller = DownloadContext.shared().getShortDownloadControllerExt();
        ShadowLooper.idleMainLooper();

        // a sticker added through its controller starts at once
        assertNotNull(DownloadContext.shared().getStickerDownloadController().addDownloadTask(context, Collections.singletonList(model("1003"))));
        // The lookup runs twice; a null first result short-circuits before status is read.
        await(() -> DownloadContext.findStickerObjectLoadBy("1003") != null
                && DownloadContext.findStickerObjectLoadBy("1003").status == DownloadStatus.FINISHED);
        assertArrayEquals(served("1003"), Files.readAllBytes(new File(DownloadContext.findStickerObjectLoadBy("1003").getSavePath()).toPath()));

        // Unlike the sticker, the video task only starts with startAllDownloadTask.
        assertNotNull(controller.addDownloadTask(context, Collections.singletonList(model("1001"))));
        controller.startAllDownloadTask();
        // Returns null until the video is done, then an array whose first entry is the file path.
        await(() -> DownloadContext.getShortDownLoadPathById("1001") != null);

        String[] path = DownloadContext.getShortDownLoadPathById("1001");
        assertArrayEquals(served("1001"), Files.readAllBytes(new File(path[0]).toPath()));
        DownloadObject stored = null;
        // Scans every stored record, matching on the key getDownLoadKey derives from the id rather
        // than on the raw id.
        for (DownloadObject o : DataBaseFactory.mShortDownloadOp.getDownloadRecords()) {
            if (o.getId().equals(DownloadObject.getDownLoadKey("1001"))) {
                stored = o;
            }
        }
        assertNotNull(stored);
        assertEquals(DownloadStatus.FINISHED, stored.status);
    }

    @Test
    public void resumesFromThePartialFileAndReloadsStoredStates() throws Exception {
        // The store is initialised before the DBRequestController the downloader depends on.
        DataBaseFactory.getInstance().init(context);
        DBRequestController db = new DBRequestController();
        db.init();
        ShortVideoDownloader downloader = new ShortVideoDownloader(context, db);
        byte[] full = served("1002");

        // a paused task with half of its bytes already on disk, as a stopped download leaves it
        com.fentafen.download.bean.ShortVideoObject paused = new com.fentafen.download.bean.ShortVideoObject("1002", "01");
        paused.downloadRequestUrl = TestServer.server().baseUrl() + "media/1002.mp4";
        paused.downloadFileDir = context.getFilesDir().getPath() + "/dl";
        paused.fileName = "v2.mp4";
        paused.setStatus(5);
        new File(paused.downloadFileDir).mkdirs();
        // Writes the first half of the bytes next to the save path with a .tmp suffix; for an odd
        // length the division rounds down, so 1001 bytes gives 500.
        Files.write(new File(paused.getSavePath() + ".tmp").toPath(), java.util.Arrays.copyOf(full, full.length / 2));
        List<com.fentafen.download.bean.ShortVideoObject> list = new ArrayList<>();
        list.add(paused);
        assertTrue(downloader.addDownloadTasks(list));
        // The record is written asynchronously, so the test waits for the single row.
        await(() -> DataBaseFactory.mShortDownloadOp.getDownloadRecords().size() == 1);

        // a new downloader reads the stored row back with its paused state
        ShortVideoDownloader reloaded = new ShortVideoDownloader(context, db);
        // load(true) reads the stored rows; the await then waits for the reloaded task list to
        // hold the one task.
        reloaded.load(true);
        await(() -> reloaded.getAllDownloadTask().size() == 1);
        assertEquals(DownloadStatus.PAUSING, reloaded.getAllDownloadTask().get(0).status);

        // Started by id on the reloaded downloader; once its status is 2, the final file must
        // equal the full download and the .tmp file must no longer exist.
        assertTrue(reloaded.startDownload(paused.getId()));
        await(() -> reloaded.getAllDownloadTask().get(0).getStatus() == 2);
        assertArrayEquals(full, Files.readAllBytes(new File(paused.getSavePath()).toPath()));
        assertTrue(!new File(paused.getSavePath() + ".tmp").exists());
    }

    @Test
    public void aPlaylistStoresTheSizeOfItselfAndAllItsSegments() throws Exception {
        DataBaseFactory.getInstance().init(context);
        DBRequestController db = new DBRequestController();
        db.init();
        ShortVideoDownloader downloader = new ShortVideoDownloader(context, db);

        // a playlist of two segments, put on the server where uploads are served
        byte[] playlist = "#EXTM3U\n#EXTINF:3,\n../media/1001.mp4\n#EXTINF:3,\n../media/1002.mp4\n#EXT-X-ENDLIST\n".getBytes("UTF-8");
        // nanoTime keeps each run's upload name unique, so an earlier upload cannot be served in
        // its place.
        String name = "two-" + System.nanoTime() + ".m3u8";
        // The playlist is uploaded with HTTP PUT, and a 200 response is required before the task
        // is created.
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new URL(TestServer.server().baseUrl() + "upload/put/" + name).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(playlist);
        assertEquals(200, put.getResponseCode());

        com.fentafen.download.bean.ShortVideoObject hls = new com.fentafen.download.bean.ShortVideoObject("1004", "01");
        hls.downloadWay = 4;
        // Fetched from files/, so the segment paths ../media/... resolve against this URL to the
        // same media files served() reads.
        hls.downloadRequestUrl = TestServer.server().baseUrl() + "files/" + name;
        hls.downloadFileDir = context.getFilesDir().getPath() + "/hls";
        hls.fileName = "v4.m3u8";
        hls.setStatus(5);
        assertTrue(downloader.addDownloadTasks(Collections.singletonList(hls)));
        await(() -> DataBaseFactory.mShortDownloadOp.getDownloadRecords().size() == 1);
        assertTrue(downloader.startDownload(hls.getId()));
        // Polls the first stored record until its status is FINISHED.
        await(() -> DataBaseFactory.mShortDownloadOp.getDownloadRecords().get(0).status == DownloadStatus.FINISHED);

        // The expected size counts the playlist text plus both segments; a 90-byte playlist with
        // 1000- and 2000-byte segments would give 3090. fileSize and soFarSize must both equal it.
        long total = playlist.length + served("1001").length + served("1002").length;
        DownloadObject stored = DataBaseFactory.mShortDownloadOp.getDownloadRecords().get(0);
        assertEquals(total, stored.fileSize);
        assertEquals(total, stored.soFarSize);
    }

    @Test
    public void deletingAFinishedTaskRemovesItsFile() throws Exception {
        DataBaseFactory.getInstance().init(context);
        DBRequestController db = new DBRequestController();
        db.init();
        ShortVideoDownloader downloader = new ShortVideoDownloader(context, db);

        // a finished download saved under its file name, as the task above is
        com.fentafen.download.bean.ShortVideoObject finished = new com.fentafen.download.bean.ShortVideoObject("1003", "01");
        // No request URL is set, because the task is only registered and deleted, never
        // downloaded.
        finished.downloadFileDir = context.getFilesDir().getPath() + "/dl";
        finished.fileName = "v3.mp4";
        finished.setStatus(2);
        new File(finished.downloadFileDir).mkdirs();
        // The file is written at the save path before the task is added, so deleting has a file to
        // remove.
        Files.write(new File(finished.getSavePath()).toPath(), served("1003"));
        assertTrue(downloader.addDownloadTasks(Collections.singletonList(finished)));

        // With true as the second argument the test expects the file on disk to go with the task,
        // which the next line checks.
        assertTrue(downloader.deleteDownloadTasks(Collections.singletonList(finished.getId()), true));
        assertFalse(new File(finished.getSavePath()).exists());
    }
}
