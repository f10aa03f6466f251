/*
 * Fakes the media store with content providers registered under MediaStore.AUTHORITY and runs the
 * album picker against them. MediaStoreProvider builds its rows from the static paths array, which
 * a test must set before the picker queries. DeniedMediaStoreProvider throws on every query. The
 * tests cover listing and picking, a camera shot delivered to a recreated picker, and the camera
 * cell showing after a failed query. PhotoCollection is a shared singleton, so tearDown releases
 * it and clears its selection after every test to keep picks from reaching the next one.
 */
package com.fentafen.publish.pub.ui.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.publish.R;
import com.fentafen.publish.pub.data.PhotoCollection;
import com.fentafen.publish.pub.widget.PhotoLayout;

import com.fentafen.testsupport.ReadOnlyProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The photo picker of a photo post: it lists the pictures of the media store (camera first), and
 * the picked ones go back to the post.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumsActivityTest {

    /**
     * setupContentProvider builds the provider from its class, so rows come through this static
     * field instead of a constructor; it holds absolute file paths, and an empty array gives an
     * empty cursor.
     */
    private static String[] paths;

    /** The media store of the device under test. */
    public static class MediaStoreProvider extends ReadOnlyProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns follow the requested projection in its order; any column other than id, data
            // and date-added gets the number 100.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    // With three paths the rows get ids "1", "2" and "3", their file paths, and
                    // date-added values rising by one per row, so the last path has the largest.
                    row[c] = MediaStore.Images.ImageColumns._ID.equals(column) ? String.valueOf(i + 1)
                            : MediaStore.Images.ImageColumns.DATA.equals(column) ? paths[i]
                            : MediaStore.Images.ImageColumns.DATE_ADDED.equals(column) ? 1700000000 + i
                            : 100;
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    /** A media store the app may not read (storage permission missing). */
    public static class DeniedMediaStoreProvider extends ReadOnlyProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query fails, so the picker's loading meets an exception instead of a cursor.
            throw new SecurityException("Permission Denial: reading the media store");
        }
    }

    @After
    public void tearDown() {
        // Both calls run after every test, so folders and selected images set here don't reach the
        // next test through the singleton.
        PhotoCollection.getInstance().release();
        PhotoCollection.getInstance().clearCurrentSelectedImages();
    }

    private static String picture(File dir, String name) throws Exception {
        // Creates the folder chain if needed and writes three bytes, so a file exists at the path
        // the fake store reports.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void picturesOfTheMediaStoreArePickedForThePost() throws Exception {
        File root = RuntimeEnvironment.getApplication().getFilesDir();
        // The files are made before the provider is registered; it reads this array on each query.
        paths = new String[]{
                picture(new File(root, "DCIM/Camera"), "a.jpg"),
                picture(new File(root, "DCIM/Camera"), "b.jpg"),
                picture(new File(root, "Pictures/Screenshots"), "c.png")};
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        ActivityController<AlbumsActivity> controller = Robolectric.buildActivity(AlbumsActivity.class).setup();
        AlbumsActivity activity = controller.get();
        RecyclerView photos = activity.findViewById(R.id.rv_photo_list);
        // Poll up to 100 times, about two seconds of sleeps, idling the main looper each time,
        // until the adapter exists and holds the camera cell plus three pictures.
        for (int i = 0; i < 100 && (photos.getAdapter() == null || photos.getAdapter().getItemCount() < 4); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The camera cell and the three pictures of the "all photos" folder.
        assertEquals(4, photos.getAdapter().getItemCount());
        TextView done = activity.findViewById(R.id.albums_action);
        // With nothing picked the done action is off; it turns on after the first pick below.
        assertTrue(!done.isEnabled());

        // Measuring and laying out the list by hand creates the view holders that
        // findViewHolderForAdapterPosition needs; position 0 is the camera cell, so position 1 is
        // the first picture.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 1080, 2000);
        PhotoLayout first = (PhotoLayout) photos.findViewHolderForAdapterPosition(1).itemView;
        // one title bar (back, the album's name, done in a row); a picture fills its cell
        assertEquals(activity.findViewById(R.id.albums_back).getTop(), done.getTop());
        assertEquals(done.getTop(), activity.findViewById(R.id.albums_title_layout).getTop());
        assertEquals(first.getHeight(), first.getIvPhoto().getHeight());
        // Ticking one picture adds it to the shared selection, so the size goes from 0 to 1 and
        // done turns on.
        first.getCheckBox().performClick();
        assertEquals(1, PhotoCollection.getInstance().getSelectedImageSize());
        assertTrue(done.isEnabled());

        done.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aPhotoTakenWhileThePickerWasRecreatedIsPicked() throws Exception {
        // An empty store: the only photo this test can pick is the one the camera returns.
        paths = new String[0];
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Both permissions are granted up front so the camera click goes straight to the capture
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<AlbumsActivity> controller = Robolectric.buildActivity(AlbumsActivity.class).setup();
        ((AlbumsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.albums_content)).onCameraButtonClicked();
        // The request code is kept so the result can be delivered to the recreated picker later.
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // the system ends the picker while the camera is open, and brings it back for the result
        controller.recreate();
        // The data intent is null, so the photo can only be found through state the picker kept
        // across recreation.
        shadowOf(controller.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);

        // One selected image and a finishing picker show the captured photo was picked and sent
        // back.
        assertEquals(1, PhotoCollection.getInstance().getSelectedImageSize());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void anUnreadableMediaStoreStillShowsTheCamera() throws Exception {
        Robolectric.setupContentProvider(DeniedMediaStoreProvider.class, MediaStore.AUTHORITY);

        AlbumsActivity activity = Robolectric.buildActivity(AlbumsActivity.class).setup().get();
        RecyclerView photos = activity.findViewById(R.id.rv_photo_list);
        // Waits for exactly one cell, up to 100 rounds; if the adapter never appears, the check
        // below reads zero instead of throwing.
        for (int i = 0; i < 100 && (photos.getAdapter() == null || photos.getAdapter().getItemCount() != 1); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the camera cell alone
        assertEquals(1, photos.getAdapter() == null ? 0 : photos.getAdapter().getItemCount());
    }
}
