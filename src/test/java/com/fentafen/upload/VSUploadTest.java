/*
 * Runs a video upload end to end against the local API server. setUp points VSUpload's URL_B at
 * the server and registers a recording callback. upload() writes a cover and a clip fetched from
 * the server into files, adds a task, waits for onAdd, then starts the task and waits for success
 * or failure. Robolectric only records service starts, so pump() hands each recorded start to one
 * VSUploadService and idles the main looper, and await() repeats that until a condition holds or
 * twenty seconds pass. The tests then check the callback fields, the stored task's completion and
 * the server's video details.
 */
package com.fentafen.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.upload.VSUploadCallBack;
import com.fentafen.commonbusiness.upload.entities.VSUploadEntity;
import com.fentafen.core.exception.CodeException;
import com.fentafen.core.util.Device;
import com.fentafen.testsupport.TestServer;
import com.fentafen.upload.database.DBManager;
import com.fentafen.upload.entities.VSUploadVideoEntityImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * A video upload through VSUploadManager and VSUploadService against the API server replacement:
 * media/token gives the upload slots, the cover and video are PUT there, media/add makes the
 * video; and the failure paths of those steps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VSUploadTest {

    private Application app;
    private ServiceController<VSUploadService> service;
    /**
     * Each test instance gets its own Result, registered in setUp; the last exception from either
     * onError or onFailed ends up in failure.
     */
    private final Result result = new Result();

    static class Result implements VSUploadCallBack {
        String videoId;
        CodeException failure;
        /**
         * Set by onAdd; upload() waits on this flag so that startTask comes only after the manager
         * has taken the task.
         */
        boolean added;

        @Override
        public void onAdd(VSUploadEntity entity) {
            added = true;
        }

        @Override
        public void onAllTask(List<VSUploadEntity> entities) {
        }

        @Override
        public void onCanceled(VSUploadEntity entity) {
        }

        @Override
        public void onError(VSUploadEntity entity, CodeException exception) {
            failure = exception;
        }

        @Override
        public void onFailed(VSUploadEntity entity, CodeException exception) {
            failure = exception;
        }

        @Override
        public void onNetWorkChanged(Device.NetType type) {
        }

        @Override
        public void onProgress(VSUploadEntity entity, float progress) {
        }

        @Override
        public void onRetry(VSUploadEntity entity) {
        }

        @Override
        public void onStart(VSUploadEntity entity) {
        }

        @Override
        public void onSuccess(VSUploadEntity entity) {
            // The media id of the finished upload; the success test looks the video up on the
            // server by this id.
            videoId = entity.getMediaId();
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Global.setGlobalContext(app);
        // URL_B's custom address becomes the server's base URL with v1 appended, so every upload
        // call goes to the local server.
        VSUpload.UrlConfig.URL_B.setCustom(TestServer.server().baseUrl() + "v1");
        // The singleton is configured with the app context, URL_B, an API key, a retry setting and
        // a cache path under the app's cache dir, then built.
        VSUpload.getInstance().setContext(app).setUrlConfig(VSUpload.UrlConfig.URL_B).setApiKey("ANDROID").retry(1)
                .setCachePath(app.getCacheDir().getPath()).build();
        // The service is only created here; each start the manager records is handed to this
        // single instance in pump().
        service = Robolectric.buildService(VSUploadService.class).create();
        VSUploadManager.getInstance().register(result);
    }

    /** Hands every service start the manager made to the service, and lets the main looper run. */
    private void pump() {
        Intent intent;
        // Each call to getNextStartedService removes the recorded start, so every start is
        // delivered once and in order.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.get().onStartCommand(intent, 0, 1);
        }
        // What the service and manager post to the main thread reaches the callback only when the
        // looper idles.
        ShadowLooper.idleMainLooper();
    }

    private void await(Callable<Boolean> done) throws Exception {
        // The deadline is 20 seconds from now; after it passes the assertion fails the test
        // instead of letting a stuck upload hang it.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pump();
            // The upload work runs on other threads, so the loop sleeps briefly between pumps to
            // give it time.
            Thread.sleep(20);
        }
    }

    private VSUploadVideoEntityImpl entity(String userId) throws Exception {
        File cover = new File(app.getFilesDir(), "cover.png");
        File video = new File(app.getFilesDir(), "clip.mp4");
        // The cover and the clip are the server's own seed media, so the PUT steps send real file
        // bytes.
        try (InputStream in = new URL(TestServer.server().baseUrl() + "img/cover-1001.png").openStream()) {
            Files.write(cover.toPath(), in.readAllBytes());
        }
        try (InputStream in = new URL(TestServer.server().baseUrl() + "media/1001.mp4").openStream()) {
            Files.write(video.toPath(), in.readAllBytes());
        }
        VSUploadVideoEntityImpl entity = new VSUploadVideoEntityImpl();
        // A random id keeps each test's task separate in the upload database, which query(taskId)
        // reads later.
        entity.setId(UUID.randomUUID().toString());
        entity.setUserId(userId);
        entity.setTitle("Uploaded clip");
        entity.setCover(cover.getPath());
        entity.setVideo(video.getPath());
        return entity;
    }

    private String upload(String userId, String token) throws Exception {
        return upload(userId, token, false);
    }

    private String upload(String userId, String token, boolean videoGone) throws Exception {
        VSUpload.getInstance().setUser(userId, token);
        VSUploadVideoEntityImpl entity = entity(userId);
        VSUploadManager.getInstance().addTask(entity, null);
        await(() -> result.added);
        // Deleting the video after the add but before the start leaves the task record in place
        // while the video file is missing for the PUT step.
        if (videoGone) {
            new File(entity.getVideo()).delete();
        }
        VSUploadManager.getInstance().startTask(entity.getId());
        // Either outcome ends the wait, and each test tells success from failure afterwards.
        await(() -> result.videoId != null || result.failure != null);
        return entity.getId();
    }

    @Test
    public void uploadsCoverAndVideoThenAddsTheVideo() throws Exception {
        // The token is a real session that the server issues for seeded user 101.
        String taskId = upload("101", TestServer.server().signIn("101"));

        assertNull(result.failure);
        assertNotNull(result.videoId);
        // the stored task is marked done
        assertTrue(DBManager.getInstance().query(taskId).completed());
        // The server's details for the new id must contain the title set in entity().
        try (InputStream in = new URL(TestServer.server().baseUrl() + "video/details?videoId=" + result.videoId).openStream()) {
            assertTrue(new String(in.readAllBytes()).contains("Uploaded clip"));
        }
    }

    @Test
    public void failsWithoutASignedInUser() throws Exception {
        // The server does not know this token as a session, so the upload must end with code 1211
        // and no video id.
        upload("101", "not-a-session");

        assertNull(result.videoId);
        assertNotNull(result.failure);
        assertEquals(1211, result.failure.code);
    }

    @Test
    public void failsWhenTheVideoCannotBePutAndAddsNothing() throws Exception {
        String taskId = upload("101", TestServer.server().signIn("101"), true);

        assertNull(result.videoId);
        assertEquals(1253, result.failure.code);
        // After the failed PUT the stored task stays marked as not completed.
        assertFalse(DBManager.getInstance().query(taskId).completed());
    }
}
