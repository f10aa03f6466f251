/*
 * Looks up components in ComponentManager by string key to check what the Application registered
 * at start. The publish key must give a VSUploadProvider. The editor provider's hasDraft must turn
 * from false to true once DraftHelper inserts a draft.
 */
package com.fentafen.videoedit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fentafen.commonbusiness.component.ComponentManager;
import com.fentafen.commonbusiness.component.upload.IPublishProvider;
import com.fentafen.publish.VSUploadProvider;
import com.fentafen.videoedit.business.media.data.DraftHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The editor and publish components as the app's start registers them: the publish component
 * uploads, and the editor tells the app whether drafts are waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditAppTest {

    @Test
    public void theStartRegistersTheComponentsAndDraftsAreReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ComponentManager.getInstance().getProvider("component.osea.publish.publish") instanceof VSUploadProvider);

        // The editor is fetched as an IPublishProvider. The first hasDraft must be false, so the
        // test needs storage that starts with no drafts; the insert then makes it true.
        IPublishProvider editor = ComponentManager.getInstance().getProvider("component.osea.videoeditor");
        assertFalse(editor.hasDraft(app));
        DraftHelper.insert(app, "d1", "com.fentafen.core", "com.fentafen.publish.VSPublishActivity", "", "a draft", DraftHelper.STATUS_NEW);
        assertTrue(editor.hasDraft(app));
    }
}
