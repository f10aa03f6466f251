/*
 * Robolectric tests that start VideoEditorActivity from an intent carrying a VSDraftEntity and the
 * album flag, then drive it through clicks on its own views. The first test only checks what the
 * editor records and what it launches. The other three share a helper that writes a real clip from
 * TestServer into the app's files directory, builds a draft with muted music and hands back the
 * controller once the player reports prepared. Later steps wait on view conditions through
 * Session.waitFor or by idling the main looper. Rotation is simulated with
 * ActivityController.recreate, which builds a new activity instance, so each check after it goes
 * through controller.get().
 */
package com.fentafen.videoedit.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.fentafen.core.widget.ConfirmDialog;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.TestServer;
import com.fentafen.videoedit.R;
import com.fentafen.videoedit.business.media.data.Music;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.data.Video;
import com.fentafen.videoedit.business.media.drafts.VSDraftManager;
import com.fentafen.videoedit.player.OseaVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

/**
 * The editor as the rotate page opens it for a cut album video: the clip is kept as a draft, and
 * "next" opens the publish page for that draft with the clip and the post button's topic. The
 * volume panel keeps the draft's volumes, and the screen turned while cutting stays usable.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorActivityTest {

    @Test
    public void anAlbumClipIsKeptAsADraftAndGoesOnToPublish() throws Exception {
        // This clip path is never created on disk; this test checks only the bookkeeping and the
        // next intent, not playback.
        Application app = RuntimeEnvironment.getApplication();
        VSDraftEntity draft = new VSDraftEntity();
        draft.setDraftId("shoot-1");
        draft.setSource(VSDraftEntity.Source.IMPORT);
        Video video = new Video();
        video.setFilePath("/sdcard/DCIM/Camera/clip.mp4");
        draft.setMedias(Collections.singletonList(video));
        // The album flag's value is its own key string, the same in both builders below.
        Intent intent = new Intent(app, VideoEditorActivity.class)
                .putExtra("extra_from_album", "extra_from_album")
                .putExtra("extra_draft", draft)
                .putExtra("outerInput_topicId", "42");

        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class, intent).setup().get();
        // Polls at most 100 times with a 20 ms sleep and a looper idle each time, about 2 s in
        // all. It stops as soon as the next-step button is inflated, so later lookups of it do not
        // return null.
        for (int i = 0; i < 100 && editor.findViewById(R.id.video_editor_btn_next_step) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // VSDraftManager is a singleton, so the draft it holds outlives this activity.
        assertTrue(VSDraftManager.getInstance().hasDraft("shoot-1"));
        assertEquals(VSDraftEntity.Status.EDIT, VSDraftManager.getInstance().getDraftById("shoot-1").getStatus());

        editor.findViewById(R.id.video_editor_btn_next_step).performClick();
        // Robolectric records the started intent instead of launching the publish page, so its
        // component and extras can be read directly.
        Intent publish = shadowOf(editor).getNextStartedActivity();
        assertNotNull(publish);
        assertEquals("com.fentafen.publish.VSPublishActivity", publish.getComponent().getClassName());
        // The publish page receives only the draft id under the json params key, not a serialised
        // draft.
        assertEquals("shoot-1", publish.getStringExtra("com.fentafen.publish.extra.params.json"));
        assertArrayEquals(new String[]{"/sdcard/DCIM/Camera/clip.mp4"}, publish.getStringArrayExtra("videoList"));
        // The topic id is carried unchanged from the incoming intent to the publish intent.
        assertEquals("42", publish.getStringExtra("outerInput_topicId"));
    }

    /** The editor as the rotate page opens it on an album clip whose draft holds muted music, its player ready. */
    private static ActivityController<VideoEditorActivity> editorOnAClipWithMutedMusic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // TestServer.pointApp runs before the download that uses the server's baseUrl.
        TestServer.pointApp();
        // The clip is written under the app's own files directory so the player opens a file that
        // really exists.
        File clip = new File(app.getFilesDir(), "DCIM/Camera/VID_1002.mp4");
        clip.getParentFile().mkdirs();
        // try-with-resources closes the stream; readAllBytes holds the whole clip in memory before
        // the write.
        try (InputStream in = new URL(TestServer.server().baseUrl() + "media/1002.mp4").openStream()) {
            Files.write(clip.toPath(), in.readAllBytes());
        }
        VSDraftEntity draft = new VSDraftEntity();
        draft.setDraftId("shoot-2");
        draft.setSource(VSDraftEntity.Source.IMPORT);
        Video video = new Video();
        video.setFilePath(clip.getPath());
        draft.setMedias(Collections.singletonList(video));
        Music music = new Music();
        // A volume of 0f is the muted state that the volume panel tests expect to see as slider
        // progress 0.
        music.setVolume(0f);
        draft.setMusics(Collections.singletonList(music));
        Intent intent = new Intent(app, VideoEditorActivity.class)
                .putExtra("extra_from_album", "extra_from_album")
                .putExtra("extra_draft", draft);
        // setup() runs create, start and resume; the method then blocks until isPrepared holds.
        ActivityController<VideoEditorActivity> editor = Robolectric.buildActivity(VideoEditorActivity.class, intent).setup();
        Session.waitFor(() -> isPrepared(editor.get()));
        return editor;
    }

    private static boolean isPrepared(VideoEditorActivity editor) {
        OseaVideoView player = editor.findViewById(R.id.oseavideoview);
        // The player view is null until the layout is inflated, so the null check lets polling
        // start before that without throwing.
        return player != null && player.isPrepared();
    }

    /** A panel's slide-out animation runs to its end. */
    private static void settle() {
        // 25 steps of 20 ms move the main looper clock on by 500 ms, letting posted animation
        // frames run.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The music slider of the volume panel on screen, or null while none shows. */
    private static SeekBar shownMusicSlider(VideoEditorActivity editor) {
        ViewGroup panels = editor.findViewById(R.id.menu_volume_frame);
        // Walks the children from last to first, so when several panels are attached the topmost
        // visible one wins. It can still return null if that panel has no music slider.
        for (int i = panels.getChildCount() - 1; i >= 0; i--) {
            if (panels.getChildAt(i).isShown()) {
                return panels.getChildAt(i).findViewById(R.id.music_volume_seek);
            }
        }
        return null;
    }

    @Test
    public void mutedMusicStaysMutedWhenTheVolumePanelIsConfirmedUntouched() throws Exception {
        VideoEditorActivity editor = editorOnAClipWithMutedMusic().get();
        editor.findViewById(R.id.ll_editor_volume).performClick();
        Session.waitFor(() -> shownMusicSlider(editor) != null);
        // Progress 0 reflects the draft's music volume of 0f.
        assertEquals(0, shownMusicSlider(editor).getProgress());
        editor.findViewById(R.id.confirm_volume).performClick();
        settle();
        // Once the confirm click has run and the animation has settled, no panel child is shown.
        assertNull(shownMusicSlider(editor));

        editor.findViewById(R.id.ll_editor_volume).performClick();
        Session.waitFor(() -> shownMusicSlider(editor) != null);
        // Reopening still reads 0, so confirming without moving the slider did not raise the
        // volume.
        assertEquals(0, shownMusicSlider(editor).getProgress());
    }

    @Test
    public void theEditorTurnedWhileCuttingStaysUsableAndBackLeavesIt() throws Exception {
        ActivityController<VideoEditorActivity> controller = editorOnAClipWithMutedMusic();
        controller.get().findViewById(R.id.ll_editor_cutting).performClick();
        Session.waitFor(() -> controller.get().findViewById(R.id.video_cut_layout) != null);
        assertTrue(controller.get().findViewById(R.id.video_cut_layout).isShown());

        // recreate tears down the activity and builds a new one, as a rotation does; the editor
        // returned before this line is stale.
        controller.recreate();
        VideoEditorActivity turned = controller.get();
        Session.waitFor(() -> isPrepared(turned));
        // After the turn the bottom bar is shown.
        assertTrue(turned.findViewById(R.id.editor_bottom_view).isShown());
        // the cut panel opens again, back closes it, and back again leaves the editor
        turned.findViewById(R.id.ll_editor_cutting).performClick();
        Session.waitFor(() -> turned.findViewById(R.id.video_cut_layout) != null);
        assertTrue(turned.findViewById(R.id.video_cut_layout).isShown());
        // The first back only closes the cut panel; settle lets its animation finish before its
        // visibility is read.
        turned.onBackPressed();
        settle();
        assertFalse(turned.findViewById(R.id.video_cut_layout).isShown());
        // With no panel open, a second back finishes the editor.
        turned.onBackPressed();
        assertTrue(turned.isFinishing());
    }

    @Test
    public void aQuestionOnTheEditorLeavesNoEmptyDialogWhenTheScreenTurns() throws Exception {
        ActivityController<VideoEditorActivity> controller = editorOnAClipWithMutedMusic();
        VideoEditorActivity editor = controller.get();
        // Both button callbacks are lambdas that capture this activity instance and call finish on
        // it.
        ConfirmDialog.show(editor.getString(R.string.video_editor_publish_back_pressed_hint), editor.getString(R.string.save),
                editor.getString(R.string.abandon), true, null, editor.getSupportFragmentManager(), bundle -> editor.finish(), bundle -> editor.finish());
        // Idling runs the fragment transaction, so the dialog is on screen before the turn.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // the buttons' listeners did not survive the turn, so no question is left on screen
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("ConfirmDialog"));
        // Passes either when no dialog was ever recorded after the turn or when the latest one is
        // not showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
