/*
 * Saves a draft through VSDraftManager, then updates its publish info and its status. It reads the
 * draft back through a second manager built by new VSDraftManagerImpl().init(context) and compares
 * every field that was set. Deleting through the second manager must also hide the draft from the
 * first one.
 */
package com.fentafen.videoedit.business.media.drafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.data.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Draft save and restore: what the video pages store in a draft comes back after a restart, and a
 * deleted draft is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class VSDraftManagerTest {

    @Test
    public void savedDraftIsRestoredAfterRestartAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        VSDraftManager manager = VSDraftManager.initialize(context);

        VSDraftEntity entity = new VSDraftEntity();
        entity.setSource(VSDraftEntity.Source.PHOTOALBUM);
        Video video = new Video();
        video.setFilePath("/sdcard/DCIM/clip.mp4");
        List<Video> videos = new ArrayList<>();
        videos.add(video);
        entity.setMedias(videos);
        // add returns the id that every later call uses to reach this draft.
        String draftId = manager.add(entity);
        assertNotNull(draftId);

        // The publish page's "save draft": caption, topic, who may see it, cover, cover position.
        manager.updateInfo(draftId, "my caption", "42", VSDraftEntity.PUB_PERMISSION_TYPE_CREW, "/covers/c.jpg", 1500L);
        // The status is set after the info update, and both must survive the reload.
        manager.updateStatus(draftId, VSDraftEntity.Status.EDIT);

        // A new process reads the drafts from storage.
        VSDraftManager restarted = new VSDraftManagerImpl().init(context);
        // These checks go through the second instance, so what they read must come from what the
        // first instance stored.
        assertTrue(restarted.hasDraft(draftId));
        assertTrue(restarted.getDraftIDs().contains(draftId));
        VSDraftEntity restored = restarted.getDraftById(draftId);
        assertEquals("my caption", restored.getTitle());
        assertEquals("42", restored.getTopic());
        assertEquals(VSDraftEntity.PUB_PERMISSION_TYPE_CREW, restored.getPubPermissionType());
        assertEquals("/covers/c.jpg", restored.getCover());
        assertEquals(1500L, restored.getCoverPosition());
        assertEquals(VSDraftEntity.Status.EDIT, restored.getStatus());
        assertEquals(VSDraftEntity.Source.PHOTOALBUM, restored.getSource());
        // The media list comes back with its single Video and that Video's file path.
        assertEquals("/sdcard/DCIM/clip.mp4", restored.getMedias().get(0).getFilePath());

        restarted.deleteById(draftId);
        // The delete goes through the restarted instance but is checked through the original one,
        // so both must see the same storage.
        assertFalse(manager.hasDraft(draftId));
        assertNull(manager.getDraftById(draftId));
    }
}
