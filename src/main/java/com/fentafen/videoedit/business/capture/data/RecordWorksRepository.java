/*
 * Stores recording works as Gson JSON in the RecordWorks table, one row per shoot_id, through a
 * single shared instance and its DBHelper. save serialises the works and writes them on the disk
 * executor, using replace-on-conflict. get reads and parses the row on that executor and answers
 * through the callback. delete first parses the stored record to remove its video files, then
 * deletes the row. release clears the shared instance and closes the helper, so the next
 * getInstance builds a new repository.
 */
package com.fentafen.videoedit.business.capture.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Preconditions;
import com.fentafen.core.util.AppExecutors;
import com.fentafen.core.util.Utils;
import com.fentafen.videoedit.business.media.data.capture.RecordWorksInfo;
import com.fentafen.videoedit.business.media.util.FolderUtils;

public class RecordWorksRepository implements RecordDataSource {

  private static final String TAG = RecordWorksRepository.class.getSimpleName();
  private static volatile RecordWorksRepository sInstance = null;
  private final DBHelper mDBHelper;

  private RecordWorksRepository() {
    mDBHelper = new DBHelper(Utils.getApp());
  }

  public static RecordWorksRepository getInstance() {
    if (sInstance == null) {
      synchronized (RecordWorksRepository.class) {
        if (sInstance == null) {
          sInstance = new RecordWorksRepository();
        }
      }
    }
    return sInstance;
  }

  @Override
  public void delete(final String shootId) {
    // An empty or null ID returns at once, and no task is queued.
    if (TextUtils.isEmpty(shootId)) {
      return;
    }

    AppExecutors.getInstance().diskIO().execute(new Runnable() {
      @Override
      public void run() {
        String[] projection = new String[]{
            "content"
        };

        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
          cursor = db.rawQuery(
              String.format("SELECT %s FROM %s WHERE %s=?",
                  TextUtils.join(",", projection),
                  "RecordWorks",
                  "shoot_id"),
              new String[]{
                  shootId
              });
          // Only the first matching row is read. When there is no row, no files are deleted, but
          // the row delete below still runs.
          if (cursor != null && cursor.moveToNext()) {
            String json = cursor.getString(
                cursor.getColumnIndexOrThrow("content"));

            Gson gson = new Gson();

            // Files are deleted before the row. If parsing or file deletion throws, the exception
            // skips the row delete, so the row stays.
            FolderUtils.deleteVideos(gson.fromJson(json, RecordWorksInfo.class).getVideoList());
          }
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
        // Runs after the cursor is closed, in the same background task.
        db.delete("RecordWorks",
            "shoot_id=?", new String[]{shootId});
      }
    });
  }

  @Override
  public void get(final String shootId, final GetWorksCallback callback) {
    AppExecutors.getInstance().diskIO().execute(new Runnable() {
      @Override
      public void run() {
        String[] projection = new String[]{
            "content"
        };
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
            String.format("SELECT %s FROM %s WHERE %s=?",
                TextUtils.join(",", projection),
                "RecordWorks",
                "shoot_id"),
            new String[]{
                shootId
            });
        try {
          if (cursor != null && cursor.moveToNext()) {
            String json = cursor.getString(
                cursor.getColumnIndexOrThrow("content"));
            Gson gson = new Gson();
            RecordWorksInfo works = gson.fromJson(json, RecordWorksInfo.class);
            if (callback != null) {
              // The callback runs on the disk executor thread inside the try, so the cursor closes
              // only after the callback returns.
              callback.onGetWorksSuccess(works);
            }
          } else {
            if (callback != null) {
              callback.onDataNotAvailable();
            }
          }
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
      }
    });
  }

  @Override
  public void release() {
    // Clearing the shared field makes the next getInstance create a fresh repository; callers
    // still holding this instance keep its closed helper.
    if (sInstance != null) {
      sInstance = null;
    }
    if (mDBHelper != null) {
      mDBHelper.close();
    }
  }

  @Override
  public void save(final RecordWorksInfo works) {
    // A null works object fails at once on the caller's thread instead of later on the executor.
    $Gson$Preconditions.checkNotNull(works);
    AppExecutors.getInstance().diskIO().execute(new Runnable() {
      @Override
      public void run() {
        Gson gson = new Gson();
        String json = gson.toJson(works);

        // The shoot ID is read when the task runs, after serialisation, not when save is called.
        saveRecordJson(works.getShootId(), json);
      }
    });
  }

  @Override
  public synchronized void saveRecordJson(String shootId, String json) {
    SQLiteDatabase db = mDBHelper.getWritableDatabase();
    ContentValues recordValues = new ContentValues();
    recordValues.put("shoot_id", shootId);
    recordValues.put("content", json);
    db.insertWithOnConflict("RecordWorks", null, recordValues,
        SQLiteDatabase.CONFLICT_REPLACE);
  }

}
