package com.fentafen.videoedit.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fentafen.videoedit.R;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.data.Video;
import com.fentafen.videoedit.business.media.drafts.VSDraftManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The editor as the rotate page opens it for a cut album video: the clip is kept as a draft, and
 * "next" opens the publish page for that draft with the clip and the post button's topic.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorActivityTest {

    @Test
    public void anAlbumClipIsKeptAsADraftAndGoesOnToPublish() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VSDraftEntity draft = new VSDraftEntity();
        draft.setDraftId("shoot-1");
        draft.setSource(VSDraftEntity.Source.IMPORT);
        Video video = new Video();
        video.setFilePath("/sdcard/DCIM/Camera/clip.mp4");
        draft.setMedias(Collections.singletonList(video));
        Intent intent = new Intent(app, VideoEditorActivity.class)
                .putExtra("extra_from_album", "extra_from_album")
                .putExtra("extra_draft", draft)
                .putExtra("outerInput_topicId", "42");

        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && editor.findViewById(R.id.video_editor_btn_next_step) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(VSDraftManager.getInstance().hasDraft("shoot-1"));
        assertEquals(VSDraftEntity.Status.EDIT, VSDraftManager.getInstance().getDraftById("shoot-1").getStatus());

        editor.findViewById(R.id.video_editor_btn_next_step).performClick();
        Intent publish = shadowOf(editor).getNextStartedActivity();
        assertNotNull(publish);
        assertEquals("com.fentafen.publish.VSPublishActivity", publish.getComponent().getClassName());
        assertEquals("shoot-1", publish.getStringExtra("com.fentafen.publish.extra.params.json"));
        assertArrayEquals(new String[]{"/sdcard/DCIM/Camera/clip.mp4"}, publish.getStringArrayExtra("videoList"));
        assertEquals("42", publish.getStringExtra("outerInput_topicId"));
    }
}
