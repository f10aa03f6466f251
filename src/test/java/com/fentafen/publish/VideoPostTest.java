package com.fentafen.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.app.WelcomeActivity;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.ReadOnlyProvider;
import com.fentafen.testsupport.TestServer;
import com.fentafen.upload.VSUploadService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A video post as a signed-in user makes it from the home screen: Publish, a video of the device's
 * album, the rotate page, the editor, the publish page (caption, cover, topic, who may see it),
 * the upload; the server then lists the video among the user's own.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoPostTest {
    static void shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        new File("target/screenshots").mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screenshots/" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }


    private static final List<File> videos = new ArrayList<>();

    /** The media store of the device under test: the videos placed in its camera folder. */
    public static class MediaStoreProvider extends ReadOnlyProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File video : videos) {
                cursor.addRow(new Object[]{video.getPath(), 8000L, "Camera", video.lastModified()});
            }
            return cursor;
        }
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Intent opened;

    /** A page that finished hands its result back to the page that opened it. */
    private static void back(Activity to, Activity from) throws InterruptedException {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws Exception {
        Intent[] intent = new Intent[1];
        Session.waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(intent[0]);
        Class<T> type = (Class<T>) Class.forName(intent[0].getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent[0]).setup().get();
        opened = intent[0];
        settle();
        return activity;
    }

    @Test
    public void aVideoFromTheAlbumIsPostedAndListedWithItsCaptionAndCover() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        TestServer.pointApp();
        for (String id : new String[]{"1001", "1002"}) {
            File video = new File(app.getFilesDir(), "DCIM/Camera/VID_" + id + ".mp4");
            video.getParentFile().mkdirs();
            try (InputStream in = new URL(TestServer.server().baseUrl() + "media/" + id + ".mp4").openStream()) {
                Files.write(video.toPath(), in.readAllBytes());
            }
            videos.add(video);
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Session.signIn("101");

        Activity home = next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        RecyclerView tabs = home.findViewById(com.fentafen.app.R.id.rv_bottom_tab);
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();

        Activity album = next(home);
        RecyclerView medias = album.findViewById(com.fentafen.videoedit.R.id.importAlbumMedias);
        assertEquals(2, medias.getAdapter().getItemCount());
        medias.getChildAt(0).performClick();

        Activity rotate = next(album);
        Session.waitFor(() -> rotate.findViewById(com.fentafen.videoedit.R.id.video_editor_btn_next_step) != null);
        settle();
        shot(rotate, "i17-rotate");
        rotate.findViewById(com.fentafen.videoedit.R.id.video_editor_btn_next_step).performClick();

        Activity editor = next(rotate);
        System.out.println("EDITOR " + editor.getClass().getName());
        Session.waitFor(() -> editor.findViewById(com.fentafen.videoedit.R.id.video_editor_btn_next_step) != null);
        settle();
        shot(editor, "i17-editor");
        editor.findViewById(com.fentafen.videoedit.R.id.video_editor_btn_next_step).performClick();

        VSPublishActivity publish = next(editor);
        TextView post = publish.findViewById(R.id.publishBottomBarPublish);
        ((EditText) publish.findViewById(R.id.publishContentDesc)).setText("Morning swim");
        // The cover page opens on the exported video and hands back the chosen frame.
        publish.findViewById(R.id.publishSelectCover).performClick();
        Activity cover = next(publish);
        ((ViewGroup) cover.findViewById(R.id.coverTopBar)).getChildAt(2).performClick();
        back(publish, cover);
        // A topic from the topic page.
        publish.findViewById(R.id.publishTopic).performClick();
        Activity topics = next(publish);
        Session.waitFor(() -> topics.findViewById(R.id.topicItemTitle) != null);
        View row = topics.findViewById(R.id.topicItemTitle);
        System.out.println("TOPIC " + ((TextView) row).getText());
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        System.out.println("TOPIC RESULT " + shadowOf(topics).getResultCode() + " " + shadowOf(topics).getResultIntent());
        back(publish, topics);
        // Who may see it: the crew (second choice).
        RecyclerView who = publish.findViewById(R.id.publishPermissionList);
        who.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        who.layout(0, 0, 1080, 2000);
        who.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.permission_item_layout).performClick();
        shot(publish, "i17-publish");
        post.performClick();

        Activity upload = next(publish);
        assertEquals("com.fentafen.app.publish.OseaPublishActivity", upload.getClass().getName());
        shot(upload, "i17-upload");
        ServiceController<VSUploadService> service = Robolectric.buildService(VSUploadService.class).create();
        JsonElement[] posted = new JsonElement[1];
        Session.waitFor(() -> {
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                service.get().onStartCommand(started, 0, 1);
            }
            try {
                for (JsonElement video : Session.server("user/videos", "userId=101").getAsJsonObject().getAsJsonArray("videos")) {
                    if (video.getAsJsonObject().getAsJsonObject("basic").get("title").getAsString().equals("Morning swim")) {
                        posted[0] = video;
                    }
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return posted[0] != null;
        });
        System.out.println("POSTED " + posted[0]);
        settle();
        shot(upload, "i17-upload-done");
    }
}
