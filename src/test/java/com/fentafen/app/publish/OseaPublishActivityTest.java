/*
 * Checks the upload screen under Robolectric in three ways. Some tests post progress events
 * straight onto the default EventBus and read the progress and status views. One builds the screen
 * with no extras. One runs end to end against the test server, calling UploadService by hand until
 * the status shows the success text. The activity is built from an Intent carrying "video" and
 * "cover" paths; the last test also signs in and downloads real media first. Afterwards it checks
 * the server's group listing and the topic page's recent list, so it depends on what the upload
 * leaves behind.
 */
package com.fentafen.app.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentafen.app.R;
import com.fentafen.commonbusiness.eventbus.UpLoadVideoEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.player.comment.Session;
import com.fentafen.publish.topic.TopicSearchActivity;
import com.fentafen.testsupport.TestServer;
import com.fentafen.testsupport.UploadService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The upload screen after publishing: it follows the upload's progress events to "published" or
 * "failed", and shows "published" once the server holds the video; without a video and a cover
 * there is nothing to upload and it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class OseaPublishActivityTest {

    /**
     * Runs before each test, so the global context is in place before any activity is built and
     * its creation code runs.
     */
    @Before
    public void setUp() {
        // as ApplicationInit does at the start
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void followsTheUploadProgress() {
        // The paths need not point at real files here, since this test posts the progress events
        // itself instead of running an upload.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OseaPublishActivity.class)
                .putExtra("video", "/sdcard/clip.mp4")
                .putExtra("cover", "/sdcard/clip.jpg");
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before any event is posted.
        OseaPublishActivity activity = Robolectric.buildActivity(OseaPublishActivity.class, intent).setup().get();
        TextView progress = activity.findViewById(R.id.tv_update_video_progress);
        TextView type = activity.findViewById(R.id.tv_update_video_type);

        EventBus.getDefault().post(new UpLoadVideoEvent(50, true));   // delivered at once on the main thread
        // The percentage is the event's number followed by "%", so 50 shows as "50%" while the
        // status reads the uploading text.
        assertEquals("50%", progress.getText().toString());
        assertEquals(activity.getString(R.string.uplaoding), type.getText().toString());

        // A false flag marks failure: the status switches to the failed text and the error layout
        // becomes visible.
        EventBus.getDefault().post(new UpLoadVideoEvent(0, false));
        assertEquals(activity.getString(R.string.publish_failed), type.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_error_layout).getVisibility());

        // 100 with a true flag counts as done: the status shows the success text and the finish
        // button appears. Clicking it should finish the activity with RESULT_OK.
        EventBus.getDefault().post(new UpLoadVideoEvent(100, true));
        assertEquals(activity.getString(R.string.publish_success_1), type.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_update_video_finish).getVisibility());
        activity.findViewById(R.id.tv_update_video_finish).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void realProgressIsNotOverwrittenByTheSimulatedCount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OseaPublishActivity.class)
                .putExtra("video", "/sdcard/clip.mp4")
                .putExtra("cover", "/sdcard/clip.jpg");
        OseaPublishActivity activity = Robolectric.buildActivity(OseaPublishActivity.class, intent).setup().get();
        TextView progress = activity.findViewById(R.id.tv_update_video_progress);

        // After a real 50% event, 300 ms of main-looper time are run. Nothing posted on the looper
        // in that time may replace the shown value, so the text must still read "50%".
        EventBus.getDefault().post(new UpLoadVideoEvent(50, true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("50%", progress.getText().toString());
    }

    @Test
    public void nothingToUploadCloses() {
        // With no extras there is neither video nor cover. The screen should finish at once and
        // leave RESULT_CANCELED, the result code an activity has when none is set.
        OseaPublishActivity activity = Robolectric.buildActivity(OseaPublishActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /**
     * Fetches the path from the test server's base URL and writes the whole body into a file of
     * that name under the app's files directory, replacing an earlier file of the same name. The
     * returned file's path is what goes into the intent.
     */
    private static File download(String path, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // try-with-resources closes the stream even when reading or writing fails; the exception
        // then reaches the test and fails it.
        try (InputStream in = new URL(TestServer.server().baseUrl() + path).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        return file;
    }

    @Test
    public void showsTheEndOnceTheServerHoldsTheVideo() throws Exception {
        // Sends the app's requests to the test server and signs in user "101", so the upload is
        // made as a known user.
        TestServer.pointApp();
        Session.signIn("101");
        // as the publish page starts it with its exported video and cover
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OseaPublishActivity.class)
                .putExtra("video", download("media/1001.mp4", "clip.mp4").getPath())
                .putExtra("cover", download("img/cover-1001.png", "clip.png").getPath())
                .putExtra("title", "Evening run").putExtra("width", 720).putExtra("height", 1280).putExtra("duration", 8f)
                .putExtra("topicId", "100000202").putExtra("topicNewName", "Skateboarding");
        OseaPublishActivity activity = Robolectric.buildActivity(OseaPublishActivity.class, intent).setup().get();
        TextView type = activity.findViewById(R.id.tv_update_video_type);
        // Right after setup, before any upload work has been run, the status must already read the
        // uploading text.
        assertEquals(activity.getString(R.string.uplaoding), type.getText().toString());

        // The upload work runs on the test thread: run() is called over and over until the status
        // shows the success text or 10 s of wall time pass. If the deadline hits first, the assert
        // below fails showing the last status.
        UploadService uploads = new UploadService();
        long end = System.currentTimeMillis() + 10000;
        while (!type.getText().toString().equals(activity.getString(R.string.publish_success_1)) && System.currentTimeMillis() < end) {
            uploads.run();
        }
        assertEquals(activity.getString(R.string.publish_success_1), type.getText().toString());
        // The server's video list for the group whose id was the topicId extra must now hold the
        // title, which shows that the upload reached the server under that group.
        assertTrue(Session.server("group/videos", "groupId=100000202").toString().contains("Evening run"));

        // the group used heads the recent list of the topic page
        Activity topics = Robolectric.buildActivity(TopicSearchActivity.class).setup().get();
        ViewGroup recent = topics.findViewById(com.fentafen.publish.R.id.recommendHistory);
        // Session.waitFor is given the condition that the recent list has at least one child, so
        // the first entry is read only after it exists.
        Session.waitFor(() -> recent.getChildCount() > 0);
        // The first recent entry must carry the topicNewName extra, "Skateboarding".
        assertEquals("Skateboarding", ((TextView) recent.getChildAt(0).findViewById(com.fentafen.publish.R.id.historyTitle)).getText().toString());
    }
}
