/*
 * Loads the device's videos from MediaStore on a one-off background thread and groups them into
 * folders by bucket name, keeping the newest-first order of the query. The result replaces folders
 * on the main thread, and then onLoadingEnd fires. Until then getFolders returns the earlier list,
 * which is empty before the first load. After destroy, a query still running delivers nothing, and
 * the listener hears onLoadingCancel instead.
 */
package com.fentafen.videoedit.album.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The videos of the system media store, grouped by their folder (newest first). The query runs on
 * its own thread; the listener hears the end on the main thread.
 */
public class VSSystemMediaDataSourceModel extends VSMediaDataSourceModel {

    /**
     * query() reads these columns by index: 0 path, 1 duration, 2 bucket name, 3 modification
     * time.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATE_MODIFIED
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnMediaDataLoadingListener listener;
    /**
     * Written on the main thread and possibly read elsewhere, so it is volatile. The list is
     * replaced whole, never changed in place.
     */
    private volatile List<VSFolder> folders = new ArrayList<>();
    private volatile boolean destroyed;

    public VSSystemMediaDataSourceModel(Context context, OnMediaDataLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadDataSourceModel(Context context) {
        // Only the application context reaches the background thread, so a running query does not
        // hold an activity.
        final Context appContext = context.getApplicationContext();
        if (listener != null) listener.onLoadingStart();
        // Each call starts a new thread. Overlapping loads each post a result, and the one that
        // finishes last sets folders.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<VSFolder> result = query(appContext);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread after the query, so a destroy during the
                        // query drops the result and onLoadingEnd is never sent.
                        if (destroyed) {
                            return;
                        }
                        folders = result;
                        if (listener != null) listener.onLoadingEnd();
                    }
                });
            }
        }, "vs-album").start();
    }

    private List<VSFolder> query(Context context) {
        // LinkedHashMap keeps first-seen order. With the DESC sort, the folder holding the newest
        // video comes first, and each folder's list is newest first.
        Map<String, VSFolder> byName = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) continue;
                String bucket = cursor.getString(2);
                // Videos with no bucket name share one folder named "".
                if (bucket == null) bucket = "";
                VSFolder folder = byName.get(bucket);
                if (folder == null) {
                    folder = new VSFolder(bucket);
                    byName.put(bucket, folder);
                }
                // The video path doubles as the thumbnail path, so a folder's cover is its newest
                // video file.
                folder.getMedias().add(new VSMedia(path, path, cursor.getLong(1), cursor.getLong(3)));
            }
        } catch (Exception e) {
            // no readable media store: no folders
        } finally {
            if (cursor != null) cursor.close();
        }
        // If the query fails partway, the folders gathered before the failure are still returned;
        // with none, the list is empty.
        return new ArrayList<>(byName.values());
    }

    @Override
    public List<VSFolder> getFolders() {
        return folders;
    }

    @Override
    public List<VSMedia> getMedias(VSFolder folder) {
        // Returns a copy, so callers can sort or edit it without changing the folder.
        return folder == null ? new ArrayList<VSMedia>() : new ArrayList<>(folder.getMedias());
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (listener != null) listener.onLoadingCancel();
        // The listener is cleared after it is told, so later loads report to no one.
        listener = null;
    }
}
