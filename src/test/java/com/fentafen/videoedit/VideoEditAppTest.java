package com.fentafen.videoedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fentafen.commonbusiness.component.ComponentManager;
import com.fentafen.commonbusiness.component.upload.IPublishProvider;
import com.fentafen.videoedit.business.media.data.DraftHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The editor component as the app registers it: the post button opens the video import page with
 * the topic, and the app learns whether drafts are waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditAppTest {

    @Test
    public void registeredComponentOpensImportAndReportsDrafts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoEditApp app = new VideoEditApp();
        ComponentManager.getInstance().registerComponent("component.osea.videoeditor", app);
        app.onAppCreate(activity.getApplication());

        IPublishProvider provider = ComponentManager.getInstance().getProvider("component.osea.videoeditor");
        Map<String, String> data = new HashMap<>();
        data.put("outerInput_topicId", "42");
        data.put("outerInput_topicName", "cats");
        provider.instantShot(activity, IPublishProvider.LOAD_IMPORT, data);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.fentafen.videoedit.album.VSImportAlbumActivity", started.intent.getComponent().getClassName());
        assertEquals(IPublishProvider.LOAD_IMPORT, started.requestCode);
        assertEquals("42", started.intent.getStringExtra("outerInput_topicId"));

        assertFalse(provider.hasDraft(activity));
        DraftHelper.insert(activity, "d1", "com.fentafen.core", "com.fentafen.publish.VSPublishActivity", "", "a draft", DraftHelper.STATUS_NEW);
        assertTrue(provider.hasDraft(activity));
    }
}
