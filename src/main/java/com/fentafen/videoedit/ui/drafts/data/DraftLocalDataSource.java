/*
 * Reads and writes rows of the "draft" table in the shared ModuleToolsDbHelper database, exposed
 * as a lazily created process-wide singleton. update, delete and getDraftList run their SQL on the
 * AppExecutors disk I/O executor and report through their callbacks from inside that task, so
 * callbacks run off the calling thread. getDraftCount instead queries synchronously on the
 * caller's thread. Rows are identified by the pair of id and package_name.
 */
package com.fentafen.videoedit.ui.drafts.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentafen.commonbusiness.tools.db.ModuleToolsDbHelper;
import com.fentafen.core.util.AppExecutors;
import com.fentafen.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete implementation of a data source as a db.
 */
public class DraftLocalDataSource implements DraftDataSource {

    private static final String TAG = "DraftLocalDataSource";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DraftLocalDataSource sInstance;

    private final ModuleToolsDbHelper mDatabaseHelper;

    private AppExecutors mAppExecutors;

    private DraftLocalDataSource(@NonNull Context context) {
        mDatabaseHelper = ModuleToolsDbHelper.getInstance(context);
        mAppExecutors = AppExecutors.getInstance();
    }

    /**
     * Double-checked locking: the context is used only when the first instance is created, and
     * later calls ignore their argument.
     */
    public static DraftLocalDataSource getInstance(@NonNull Context context) {
        if (sInstance == null) {
            synchronized (DraftLocalDataSource.class) {
                if (sInstance == null) {
                    sInstance = new DraftLocalDataSource(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void update(final Draft draft, final OperateDraftCallback callback) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String sql = String.format("SELECT count(*) FROM %s WHERE %s=? AND %s=?",
                        "draft", "id", "package_name");
                // Stays -1, which reports failure, when the count query returns no row; update
                // returns the number of rows changed and insert returns the new row id or -1, so
                // any positive value means success.
                long saveResult = -1;
                SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
                ContentValues cvs = draft.toContentValues();

                Cursor cursor = null;
                try {
                    cursor = db.rawQuery(sql,
                            new String[]{draft.id, draft.packageName});
                    if (cursor != null && cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        if (count > 0) {
                            saveResult = db.update("draft", cvs,
                                    "id=? AND package_name=?",
                                    new String[]{draft.id, draft.packageName});
                        } else {
                            saveResult = db.insert("draft", null, cvs);
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // A null callback skips reporting; otherwise it is invoked on the disk I/O thread.
                if (callback != null) {
                    if (saveResult > 0) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed();
                    }
                }
            }
        };
        mAppExecutors.diskIO().execute(runnable);
    }

    @Override
    public void delete(@NonNull final String id, @NonNull final String packageName, @Nullable final OperateDraftCallback callback) {

        Runnable deleteRunnable = new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
                String selection = "id=? AND package_name=?";
                String[] selectionArgs = {id, packageName};
                // Issue SQL statement.
                int deletedRows = db.delete("draft", selection, selectionArgs);
                if (callback != null) {
                    if (deletedRows > 0) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed();
                    }
                }
            }
        };
        mAppExecutors.diskIO().execute(deleteRunnable);

    }

    @Override
    public int getDraftCount(String status) {
        String sql = String.format("SELECT count(*) FROM %s where status=?;", "draft");
        try {
            SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{status});
            try {
                int count = cursor.getCount();
                if (count > 0) {
                    cursor.moveToNext();
                    return cursor.getInt(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w(e.getMessage());
        }
        return 0;
    }

    @Override
    public void getDraftList(final LoadDraftsCallback callback) {
        final List<Draft> drafts = new ArrayList<>();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String sql = String.format("SELECT %s FROM %s ORDER BY %s DESC",
                        TextUtils.join(",", new String[]{"id", "package_name", "clazz_name", "thumbnail_path",
                                "title", "update_time", "status"}),
                        "draft",
                        "update_time");

                SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

                Cursor c = db.rawQuery(sql, null);

                try {

                    while (c != null && c.moveToNext()) {
                        // getColumnIndexOrThrow throws if a column is absent from the result,
                        // which ends the task after the cursor is closed in the finally block.
                        String id = c.getString(c.getColumnIndexOrThrow("id"));
                        String packageName = c.getString(c.getColumnIndexOrThrow("package_name"));
                        String clazzName = c.getString(c.getColumnIndexOrThrow("clazz_name"));
                        String thumbnailPath = c.getString(c.getColumnIndexOrThrow("thumbnail_path"));
                        String title = c.getString(c.getColumnIndexOrThrow("title"));
                        String updateTime = c.getString(c.getColumnIndexOrThrow("update_time"));
                        String status = c.getString(c.getColumnIndexOrThrow("status"));

                        Draft draft = new Draft();
                        draft.id = id;
                        draft.packageName = packageName;
                        draft.clazzName = clazzName;
                        draft.thumbnailPath = thumbnailPath;
                        draft.title = title;
                        draft.updateTime = updateTime;
                        draft.status = status;

                        drafts.add(draft);
                    }

                    if (callback != null) {
                        if (drafts.size() == 0) {
                            callback.onDataNotAvailable();
                        } else {
                            callback.onDraftsLoaded(drafts);
                        }
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        };
        mAppExecutors.diskIO().execute(runnable);
    }

}
