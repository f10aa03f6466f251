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

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.component.ComponentManager;
import com.fentafen.commonbusiness.component.upload.IPublishProvider;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.testsupport.TestServer;
import com.fentafen.testsupport.ReadOnlyProvider;
import com.fentafen.upload.entities.VSUploadVideoEntityImpl;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.nativeAPI.OseaVEInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * The video post as the post button of the started app opens it: a video picked on the import
 * page goes through the rotate page to the publish page (the stand-in engine gives no clip length,
 * so no cut is made), which exports it, offers the cover page, takes a caption, the post button's
 * topic and who may see it, and hands the post to the upload.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPostTest {

    private static String clip;

    /** The media store of the device under test: one 8-second video. */
    public static class MediaStoreProvider extends ReadOnlyProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{clip, 8000L, "Camera", 100L});
            return cursor;
        }
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void aPickedVideoIsCaptionedAndHandedToTheUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "DCIM/Camera/clip.mp4");
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        clip = file.getAbsolutePath();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestServer.pointApp();
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("101"));
        PvUserInfo.getInstance().setUserId("101");

        // The post button, with the topic the user was looking at.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IPublishProvider post = ComponentManager.getInstance().getProvider("component.osea.videoeditor");
        post.instantShot(home, IPublishProvider.LOAD_IMPORT, Collections.singletonMap("outerInput_topicId", "42"));
        Activity album = next(home);
        RecyclerView medias = album.findViewById(com.fentafen.videoedit.R.id.importAlbumMedias);
        assertEquals(1, medias.getAdapter().getItemCount());
        medias.getChildAt(0).performClick();

        Activity rotate = next(album);
        rotate.findViewById(com.fentafen.videoedit.R.id.video_editor_btn_next_step).performClick();

        VSPublishActivity publish = next(rotate);
        OseaVEInterface.getInstance().FileWriteComplete(); // the engine has written the file
        settle();
        // The cover page opens on the exported video and hands back the chosen frame.
        publish.findViewById(R.id.publishSelectCover).performClick();
        Activity cover = next(publish);
        ((ViewGroup) cover.findViewById(R.id.coverTopBar)).getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        assertTrue(shadowOf(cover).getResultIntent().hasExtra("timeStamp"));

        ((EditText) publish.findViewById(R.id.publishContentDesc)).setText("Morning swim");
        // Who may see it: the crew (second choice).
        RecyclerView who = publish.findViewById(R.id.publishPermissionList);
        who.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        who.layout(0, 0, 1080, 2000);
        who.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.permission_item_layout).performClick();
        publish.findViewById(R.id.publishBottomBarPublish).performClick();

        Activity upload = next(publish);
        assertEquals("com.fentafen.app.publish.OseaPublishActivity", upload.getClass().getName());
        assertEquals("42", upload.getIntent().getStringExtra("topicId"));
        assertEquals(VSDraftEntity.PUB_PERMISSION_TYPE_CREW, upload.getIntent().getIntExtra("publicStatus", 0));
        VSUploadVideoEntityImpl task = null;
        for (Intent started = shadowOf(app).getNextStartedService(); started != null && task == null;
                started = shadowOf(app).getNextStartedService()) {
            task = started.getParcelableExtra("extra_upload_entity");
        }
        assertNotNull(task);
        assertEquals("Morning swim", task.getTitle());
        assertEquals("101", task.getUserId());
        assertTrue(task.getVideo().endsWith(".mp4"));
    }
}
