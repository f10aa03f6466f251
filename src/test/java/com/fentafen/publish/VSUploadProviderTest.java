package com.fentafen.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fentafen.commonbusiness.component.upload.UploadDataItem;
import com.fentafen.commonbusiness.component.upload.UploadFileItem;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.testsupport.TestServer;
import com.fentafen.upload.VSUploadService;
import com.fentafen.upload.entities.VSUploadEntityImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Publishing a post hands it to the upload engine: the upload service is started with the post's
 * task (title and files) for the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class VSUploadProviderTest {

    @Test
    public void publishingHandsThePostToTheUploadService() {
        Application app = RuntimeEnvironment.getApplication();
        Global.setGlobalContext(app);
        TestServer.pointApp();
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("101"));
        PvUserInfo.getInstance().setUserId("101");

        VSUploadProvider provider = new VSUploadProvider();
        provider.initialize(app);
        UploadDataItem item = new UploadDataItem.Builder(UploadDataItem.DataType_ImageText, "task-1")
                .setTitle("Sunny morning")
                .addUploadFileItem(new UploadFileItem.Builder(UploadFileItem.FileType_Image)
                        .setFilePath("/sdcard/DCIM/p1.jpg").build())
                .build();
        provider.publish(item);

        // The engine may have been started before for its own work; the post's task is the one
        // that carries an upload entity.
        VSUploadEntityImpl task = null;
        for (Intent started = shadowOf(app).getNextStartedService(); started != null && task == null;
                started = shadowOf(app).getNextStartedService()) {
            assertEquals(VSUploadService.class.getName(), started.getComponent().getClassName());
            task = started.getParcelableExtra("extra_upload_entity");
        }
        assertNotNull(task);
        assertEquals("task-1", task.getId());
        assertEquals("Sunny morning", task.getTitle());
        assertEquals("101", task.getUserId());
    }
}
