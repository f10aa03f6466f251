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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.app.WelcomeActivity;
import com.fentafen.core.util.ClickUtils;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.ReadOnlyProvider;
import com.fentafen.testsupport.TestServer;
import com.fentafen.upload.VSUploadService;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.ui.VideoEditorActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A video post as a signed-in user makes it from the home screen: Publish, a video of the device's
 * album, the rotate page, the editor, the publish page, the upload; the server then lists the video
 * among the user's own. Here a whole clip goes to the editor as it is; VideoCutPostTest trims one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoPostTest {

    private static final List<File> videos = new ArrayList<>();

    /** The media store of the device under test: the videos placed in its camera folder. */
    public static class MediaStoreProvider extends ReadOnlyProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < videos.size(); i++) {
                cursor.addRow(new Object[]{videos.get(i).getPath(), i == 0 ? 9000L : 14000L, "Camera", 200L - i});
            }
            return cursor;
        }
    }

    private static Application app;
    private static Activity upload;

    @Before
    public void setUp() throws Exception {
        device();
    }

    /** The device: two videos of the server in its camera folder, the newest of 9 seconds; user 101 signed in. */
    static void device() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.pointApp();
        videos.clear();
        for (String id : new String[]{"1002", "1027"}) {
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
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Session.signIn("101");
        // the class's earlier tests are gone with their app, but this JVM keeps the album's tap filter, whose
        // times came from their clock (it starts again): a tap on the same cell would count for nothing
        ReflectionHelpers.<Map<String, Long>>getStaticField(ClickUtils.class, "sLastClicks").clear();
    }

    /** The app's clock moves with the wall clock, so its posted work and the screen's layout run. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The page the given one opened, once it has shown. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws Exception {
        Intent[] intent = new Intent[1];
        Session.waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(intent[0]);
        Class<T> type = (Class<T>) Class.forName(intent[0].getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent[0]).setup().get();
        settle();
        return activity;
    }

    /** A page that finished hands its result back to the page that opened it. */
    private static void back(Activity to, Activity from) throws InterruptedException {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /** The view draws a frame (into its own layer), as the display has it drawn before the user touches it. */
    static void frame(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static void touch(Activity page, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags the rotate page's range start handle, at the left end of the clip's strip, on by dx px. */
    static void dragRangeStart(Activity rotate, float dx) {
        View range = rotate.findViewById(com.fentafen.videoedit.R.id.video_cutter_view);
        frame(range);
        View strip = range.findViewById(com.fentafen.videoedit.R.id.thumbnail_list);
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        float x = at[0] + strip.getPaddingLeft();
        range.getLocationInWindow(at);
        float y = at[1] + range.getHeight() / 2f;
        touch(rotate, MotionEvent.ACTION_DOWN, x, y);
        touch(rotate, MotionEvent.ACTION_MOVE, x + dx, y);
        touch(rotate, MotionEvent.ACTION_UP, x + dx, y);
    }

    /** Home, Publish, the first video of the album, the rotate page (its range's start dragged on if trim), the editor. */
    static VSPublishActivity publishPage(boolean trim) throws Exception {
        Activity rotate = rotatePage(0);
        if (trim) {
            View strip = rotate.findViewById(com.fentafen.videoedit.R.id.thumbnail_list);
            dragRangeStart(rotate, strip.getWidth() / 3f);
        }
        rotate.findViewById(com.fentafen.videoedit.R.id.video_editor_btn_next_step).performClick();

        Activity editor = next(rotate);
        assertEquals(VideoEditorActivity.class, editor.getClass());
        Session.waitFor(() -> editor.findViewById(com.fentafen.videoedit.R.id.video_editor_btn_next_step) != null);
        settle();
        editor.findViewById(com.fentafen.videoedit.R.id.video_editor_btn_next_step).performClick();
        return next(editor);
    }

    /** Home, Publish, the album's video at index clip (0 the newest, of 9 s; 1 of 14 s), the rotate page. */
    static Activity rotatePage(int clip) throws Exception {
        Activity home = next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        RecyclerView tabs = home.findViewById(com.fentafen.app.R.id.rv_bottom_tab);
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();

        Activity album = next(home);
        RecyclerView medias = album.findViewById(com.fentafen.videoedit.R.id.importAlbumMedias);
        assertEquals(2, medias.getAdapter().getItemCount());
        // a clip's cell is a square that its picture fills
        View cell = medias.getChildAt(0);
        assertEquals(cell.getWidth(), cell.getHeight());
        assertEquals(cell.getHeight(), cell.findViewById(com.fentafen.videoedit.R.id.itemImportAlbumCover).getHeight());
        medias.getChildAt(clip).performClick();

        Activity rotate = next(album);
        Session.waitFor(() -> rotate.findViewById(com.fentafen.videoedit.R.id.video_editor_btn_next_step) != null);
        settle();
        return rotate;
    }

    /** Publish: the upload page shows, the upload runs, and the server lists the caption's video. */
    static JsonObject publish(VSPublishActivity publish, String caption) throws Exception {
        ((EditText) publish.findViewById(R.id.publishContentDesc)).setText(caption);
        publish.findViewById(R.id.publishBottomBarPublish).performClick();
        upload = next(publish);
        assertEquals("com.fentafen.app.publish.OseaPublishActivity", upload.getClass().getName());

        ServiceController<VSUploadService> service = Robolectric.buildService(VSUploadService.class).create();
        JsonObject[] posted = new JsonObject[1];
        Session.waitFor(() -> {
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                service.get().onStartCommand(started, 0, 1);
            }
            try {
                for (JsonElement video : Session.server("user/videos", "userId=101").getAsJsonObject().getAsJsonArray("videos")) {
                    if (video.getAsJsonObject().getAsJsonObject("basic").get("title").getAsString().equals(caption)) {
                        posted[0] = video.getAsJsonObject();
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return posted[0] != null;
        });
        assertNotNull(posted[0]);
        return posted[0];
    }

    @Test
    public void aWholeClipIsCaptionedGivenACoverAndWhoMaySeeItAndListed() throws Exception {
        VSPublishActivity publish = publishPage(false);
        // The cover page opens on the exported video and hands back the chosen frame.
        publish.findViewById(R.id.publishSelectCover).performClick();
        Activity cover = next(publish);
        ((ViewGroup) cover.findViewById(R.id.coverTopBar)).getChildAt(2).performClick();
        back(publish, cover);
        // A topic from the topic page (the page keeps only ids of more than eight digits, as the seed's groups have).
        publish.findViewById(R.id.publishTopic).performClick();
        Activity topics = next(publish);
        Session.waitFor(() -> topics.findViewById(R.id.topicItemTitle) != null);
        View row = topics.findViewById(R.id.topicItemTitle);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        back(publish, topics);
        // Who may see it: the crew (second choice).
        RecyclerView who = publish.findViewById(R.id.publishPermissionList);
        who.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.permission_item_layout).performClick();

        JsonObject video = publish(publish, "Morning swim");
        assertEquals(VSDraftEntity.PUB_PERMISSION_TYPE_CREW, upload.getIntent().getIntExtra("publicStatus", 0));
        assertEquals("9", video.getAsJsonObject("basic").get("duration").getAsString());
        String jpegUrl = video.getAsJsonArray("cover").get(0).getAsJsonObject().getAsJsonObject("1").get("url").getAsString();
        try (InputStream in = new URL(jpegUrl).openStream()) {
            byte[] jpeg = in.readAllBytes();
            assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xff && jpeg[1] == (byte) 0xd8);
        }
    }

    @Test
    public void theCoverOpensThePreviewPlayingTheExportedClip() throws Exception {
        DataSource[] played = new DataSource[1];
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played[0] = source;
            return new ShadowMediaPlayer.MediaInfo(9000, 0);
        });
        VSPublishActivity publish = publishPage(false);
        publish.findViewById(R.id.publishCoverLayout).performClick();
        Activity preview = next(publish);
        VideoView video = preview.findViewById(R.id.previewVideoPlayer);
        Session.waitFor(video::isPlaying);
        assertTrue(video.isPlaying());
        // the clip played is the exported video that the publish page handed over
        String clip = preview.getIntent().getStringExtra("com.fentafen.publish.extra.video.path");
        assertTrue(new File(clip).length() > 0);
        assertEquals(DataSource.toDataSource(clip), played[0]);
        preview.findViewById(R.id.previewGoBack).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aPartPreviewForTheCrewIsChosenOnThePrivacyPage() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(9000, 0));
        VSPublishActivity publish = publishPage(false);
        RecyclerView who = publish.findViewById(R.id.publishPermissionList);
        who.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.permission_item_layout).performClick();
        settle();
        who.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.premission_part_btn).performClick();
        Activity privacy = next(publish);
        SeekBar seek = privacy.findViewById(R.id.seek_bar);
        Session.waitFor(() -> seek.getMax() == 9000);
        // the user drags the bar's thumb to its middle
        int[] at = new int[2];
        seek.getLocationInWindow(at);
        float y = at[1] + seek.getHeight() / 2f;
        touch(privacy, MotionEvent.ACTION_DOWN, at[0] + seek.getPaddingLeft(), y);
        touch(privacy, MotionEvent.ACTION_MOVE, at[0] + seek.getWidth() / 2f, y);
        touch(privacy, MotionEvent.ACTION_UP, at[0] + seek.getWidth() / 2f, y);
        settle();
        privacy.findViewById(R.id.previewConfirm).performClick();
        back(publish, privacy);
        View part = who.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.premission_part_btn);
        assertTrue(part.isShown() && part.isSelected());
    }

    @Test
    public void theFolderListOpensWholeAgainAfterItsShadeIsTappedTwice() throws Exception {
        Activity home = next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        RecyclerView tabs = home.findViewById(com.fentafen.app.R.id.rv_bottom_tab);
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity album = next(home);
        // the title (folder name and arrow) opens the folder list; the shade under the list closes it
        View title = (View) album.findViewById(com.fentafen.videoedit.R.id.importAlbumVSTopBarCenterText).getParent().getParent();
        View shade = album.findViewById(com.fentafen.videoedit.R.id.importAlbumFoldersHome);
        View list = album.findViewById(com.fentafen.videoedit.R.id.importAlbumFoldersFrame);
        title.performClick();
        settle();
        assertEquals(0f, list.getTranslationY(), 0.5f);
        shade.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shade.performClick();
        settle();
        title.performClick();
        settle();
        assertEquals(0f, list.getTranslationY(), 0.5f);
    }
}
