/*
 * Feeds VSSystemMediaDataSourceModel a fake media store and checks how the model groups videos
 * into folders. The provider is registered under MediaStore's authority before the model is built.
 * The model loads asynchronously and reports through its listener, so the test polls the main
 * looper until onLoadingEnd, then reads the folders and their media.
 */
package com.fentafen.videoedit.album.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.fentafen.testsupport.ReadOnlyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The video import page's source: the device's videos from the media store, by folder.
 */
@RunWith(RobolectricTestRunner.class)
public class VSSystemMediaDataSourceModelTest {

    /** The media store of the device under test: three videos in two folders. */
    public static class MediaStoreProvider extends ReadOnlyProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes the caller's projection as its columns, and each row's four values
            // fill those columns in order; a model that asks for different columns would read them
            // in the wrong places.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other URI gets an empty cursor with the same columns, so only the external video
            // query returns rows.
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/new.mp4", 12000L, "Camera", 300L});
                cursor.addRow(new Object[]{"/sdcard/Movies/clip.mp4", 2500L, "Movies", 200L});
                cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/old.mp4", 8000L, "Camera", 100L});
            }
            return cursor;
        }
    }

    @Test
    public void videosAreGroupedByFolderNewestFirst() throws Exception {
        // The provider is registered before the model is built, so the model's queries to the
        // media store authority reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        final boolean[] ended = new boolean[1];
        VSSystemMediaDataSourceModel model = new VSSystemMediaDataSourceModel(RuntimeEnvironment.getApplication(),
                new VSMediaDataSourceModel.OnMediaDataLoadingListener() {
                    @Override
                    public void onLoadingStart() {
                    }

                    @Override
                    public void onLoadingEnd() {
                        ended[0] = true;
                    }

                    @Override
                    public void onLoadingCancel() {
                    }
                });
        model.loadDataSourceModel(RuntimeEnvironment.getApplication());
        // The loop runs up to 100 rounds of 20 ms, about two seconds in all; it sleeps to let the
        // loading thread work and idles so anything posted to the main looper runs.
        for (int i = 0; i < 100 && !ended[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ended[0]);

        List<VSFolder> folders = model.getFolders();
        // Three rows make two folders: Camera holds new.mp4 and old.mp4, and Movies holds
        // clip.mp4. Camera comes first, and its cover is new.mp4.
        assertEquals(2, folders.size());
        assertEquals("Camera", folders.get(0).getName());
        assertEquals("/sdcard/DCIM/Camera/new.mp4", folders.get(0).getCoverPath());
        List<VSMedia> camera = model.getMedias(folders.get(0));
        assertEquals(2, camera.size());
        // 12000 is new.mp4's duration, so the first Camera entry is new.mp4 and old.mp4 comes
        // second.
        assertEquals(12000L, camera.get(0).getDuration());
        assertEquals("/sdcard/DCIM/Camera/old.mp4", camera.get(1).getPath());
        assertEquals("Movies", folders.get(1).getName());
        assertEquals(1, model.getMedias(folders.get(1)).size());
    }
}
