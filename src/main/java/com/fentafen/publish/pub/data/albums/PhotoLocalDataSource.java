package com.fentafen.publish.pub.data.albums;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.reflect.TypeToken;
import com.fentafen.publish.pub.data.DBHelper;
import com.fentafen.publish.pub.data.PersistenceContract;
import com.fentafen.publish.pub.util.Utils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Caches the whole folder list as one JSON string in a single row of the image table.
 */
public class PhotoLocalDataSource implements PhotoDataSource {

    private final DBHelper mDatabaseHelper;

    private PhotoLocalDataSource() {
        mDatabaseHelper = new DBHelper(Utils.getApp());
    }

    private static final class SingleTon {
        public static final PhotoLocalDataSource INSTANCE = new PhotoLocalDataSource();
    }

    public static PhotoLocalDataSource getInstance() {
        return SingleTon.INSTANCE;
    }

    @Override
    public Observable<List<Folder>> getFolders() {
        final String[] projection = {
                PersistenceContract.ImageEntry.FOLDERS
        };

        // The database is opened on the calling thread; only the query runs inside the Observable.
        final SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        final String sql = String.format("SELECT %s FROM %s", TextUtils.join(",", projection), PersistenceContract.ImageEntry.TABLE_NAME);
        return Observable.fromCallable(new Callable<List<Folder>>() {
            @Override
            public List<Folder> call() throws Exception {
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery(sql, new String[0]);
                    // Only the first row is read, since saveFolders keeps at most one row (id 0).
                    if (cursor != null && cursor.moveToNext()) {
                        String folders = cursor.getString(
                                cursor.getColumnIndexOrThrow(PersistenceContract.ImageEntry.FOLDERS));
                        Gson gsonBuilder = new Gson();
                        try {
                            return gsonBuilder.fromJson(folders, new TypeToken<List<Folder>>() {
                            }.getType());
                        } catch (Exception e) {
                            // Cached JSON that no longer matches Folder surfaces as
                            // LocalDataCastException.
                            throw new LocalDataCastException("Folder结构变更");
                        }
                    }
                    // An empty table ends the stream with an error, not an empty list, so
                    // subscribers must handle LocalDBEmptyException.
                    throw new LocalDBEmptyException("Local Database is empty");
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    @Override
    public Observable<List<Folder>> getFoldersFromSystemOnly() {
        return null;
    }

    @Override
    public void saveFolders(final List<Folder> folders) {
        // A null list throws here, on the caller's thread, before anything is scheduled.
        $Gson$Preconditions.checkNotNull(folders);
        final SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
        // The write runs on the io scheduler and this method returns at once; callers are not told
        // when it finishes.
        Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Gson gsonBuilder = new Gson();
                ContentValues values = new ContentValues();
                // Fixed id 0 combined with CONFLICT_REPLACE overwrites the previous cache.
                values.put(PersistenceContract.ImageEntry._ID, 0);
                String json = gsonBuilder.toJson(folders);
                values.put(PersistenceContract.ImageEntry.FOLDERS, json);
                database.insertWithOnConflict(PersistenceContract.ImageEntry.TABLE_NAME, null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                return null;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }
}
