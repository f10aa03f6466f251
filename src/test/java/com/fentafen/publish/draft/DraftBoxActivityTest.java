package com.fentafen.publish.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.player.comment.Session;
import com.fentafen.publish.R;
import com.fentafen.publish.VSPublishActivity;
import com.fentafen.testsupport.TestServer;
import com.fentafen.upload.entities.VSUploadVideoEntityImpl;
import com.fentafen.videoedit.business.media.data.DraftHelper;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.data.Video;
import com.fentafen.videoedit.business.media.drafts.VSDraftManager;
import com.fentafen.videoedit.nativeAPI.OseaVEInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The draft box: it lists the saved drafts, deleting one removes it from the drafts store, and a
 * row opens its draft on the publish page to be published.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftBoxActivityTest {

    private static final String PKG = "com.fentafen.core";

    private static void waitFor(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 150 && (list.getAdapter() == null || list.getAdapter().getItemCount() != count); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void savedDraftsAreListedAndOneIsDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DraftHelper.update(context, true, "d1", PKG, "com.fentafen.publish.VSPublishActivity", "", "first", DraftHelper.STATUS_NEW);
        DraftHelper.update(context, true, "d2", PKG, "com.fentafen.publish.VSPublishActivity", "", "second", DraftHelper.STATUS_NEW);

        DraftBoxActivity activity = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(list, 2);
        assertEquals(2, list.getAdapter().getItemCount());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        String first = ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_draft_title)).getText().toString();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_draft_delete).performClick();
        assertEquals(1, list.getAdapter().getItemCount());

        String deletedId = "first".equals(first) ? "d1" : "d2";
        for (int i = 0; i < 100 && DraftHelper.getDraftStatusByID(context, PKG, deletedId) != null; i++) {
            Thread.sleep(20);
        }
        assertNull(DraftHelper.getDraftStatusByID(context, PKG, deletedId));
    }

    @Test
    public void aDraftOpensOnThePublishPageAndIsPublished() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestServer.pointApp();
        Session.signIn("101");
        File clip = new File(context.getFilesDir(), "DCIM/Camera/clip.mp4");
        clip.getParentFile().mkdirs();
        try (InputStream in = new URL(TestServer.server().baseUrl() + "media/1001.mp4").openStream()) {
            Files.write(clip.toPath(), in.readAllBytes());
        }
        // A video draft as the publish page saves it.
        VSDraftEntity entity = new VSDraftEntity();
        entity.setSource(VSDraftEntity.Source.PHOTOALBUM);
        Video video = new Video();
        video.setFilePath(clip.getPath());
        entity.setMedias(Collections.singletonList(video));
        String id = VSDraftManager.getInstance().add(entity);
        VSDraftManager.getInstance().updateInfo(id, "Morning swim", "", VSDraftEntity.PUB_PERMISSION_TYPE_ALL, "", 0);
        DraftHelper.update(context, true, id, PKG, "com.fentafen.publish.VSPublishActivity", "", "Morning swim", DraftHelper.STATUS_NEW);

        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        RecyclerView list = box.findViewById(R.id.recycler_view);
        waitFor(list, 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(box).getNextStartedActivity();
        VSPublishActivity publish = Robolectric.buildActivity(VSPublishActivity.class, open).setup().get();
        assertEquals("Morning swim", ((EditText) publish.findViewById(R.id.publishContentDesc)).getText().toString());
        OseaVEInterface.getInstance().FileWriteComplete(); // the engine has written the file
        shadowOf(Looper.getMainLooper()).idle();

        publish.findViewById(R.id.publishBottomBarPublish).performClick();
        Intent upload = shadowOf(publish).getNextStartedActivity();
        Activity uploading = Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(upload.getComponent().getClassName()).asSubclass(Activity.class), upload).setup().get();
        assertEquals("com.fentafen.app.publish.OseaPublishActivity", uploading.getClass().getName());
        VSUploadVideoEntityImpl task = null;
        for (Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); started != null && task == null;
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            task = started.getParcelableExtra("extra_upload_entity");
        }
        assertEquals("Morning swim", task.getTitle());
        assertEquals(id, task.getId());
        DraftHelper.delete(context, id, PKG); // the drafts store outlives the test
    }
}
