/*
 * Keeps upload tasks in one SQLite table keyed by task id; each row holds the whole entity
 * marshalled through a Parcel, plus its creation time for ordering. init must run first: until
 * then writes return false and queries return empty or null. Partial updates query the stored
 * entity, change one field or data part, and save it back. All of this runs under the object's
 * lock, so two updates of the same task cannot overwrite each other.
 */
package com.fentafen.upload.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;

import com.fentafen.commonbusiness.upload.entities.VSUploadDataEntity;
import com.fentafen.commonbusiness.upload.entities.VSUploadEntity;
import com.fentafen.upload.entities.VSConfigDataEntity;
import com.fentafen.upload.entities.VSUploadEntityImpl;
import com.fentafen.upload.entities.VSUploadVideoEntityImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of the upload tasks: one row per task holding the parcelled entity; the partial
 * updates read the entity, change it and write it back.
 */
class DBManagerImpl extends DBManager {

    private static final String TABLE = "upload_task";
    /**
     * Created once by init; null means not initialised, which every method checks.
     */
    private SQLiteOpenHelper mHelper;

    @Override
    public DBManager init(Context context) {
        if (mHelper == null) {
            // Uses the application context so the helper does not hold an activity.
            mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "upload.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // create_time serves only to order queryAll.
                    db.execSQL("CREATE TABLE " + TABLE + "(id TEXT PRIMARY KEY, create_time INTEGER, entity BLOB)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return this;
    }

    /**
     * writeParcelable stores the class name with the data, which readParcelable in unmarshall
     * needs to rebuild the right type.
     */
    private static byte[] marshall(VSUploadEntityImpl entity) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(entity, 0);
            return parcel.marshall();
        } finally {
            // Returns the parcel to Android's pool even when marshalling fails.
            parcel.recycle();
        }
    }

    private static VSUploadEntityImpl unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end; without rewinding, readParcelable would
            // find nothing to read.
            parcel.setDataPosition(0);
            return parcel.readParcelable(VSUploadEntityImpl.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    private synchronized boolean save(VSUploadEntity entity) {
        // Only VSUploadEntityImpl can be marshalled; any other VSUploadEntity is refused with
        // false.
        if (mHelper == null || !(entity instanceof VSUploadEntityImpl)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("create_time", entity.createTime());
        values.put("entity", marshall((VSUploadEntityImpl) entity));
        // Replaces any row with the same id, so add also overwrites; -1 signals an insert failure.
        return mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    @Override
    public boolean add(VSUploadEntity entity) {
        return save(entity);
    }

    @Override
    public synchronized boolean update(String id, VSUploadEntity entity) {
        // The id argument only checks that a row exists; the row written is keyed by the entity's
        // own id.
        return query(id) != null && save(entity);
    }

    @Override
    public synchronized boolean delete(String id) {
        // True only when a row was removed; an unknown id gives false.
        return mHelper != null && mHelper.getWritableDatabase().delete(TABLE, "id=?", new String[]{id}) > 0;
    }

    @Override
    public synchronized boolean clear() {
        if (mHelper == null) {
            return false;
        }
        // A null where clause deletes every row.
        mHelper.getWritableDatabase().delete(TABLE, null, null);
        return true;
    }

    @Override
    public synchronized List<VSUploadEntityImpl> queryAll() {
        List<VSUploadEntityImpl> list = new ArrayList<>();
        if (mHelper == null) {
            return list;
        }
        // Oldest first, by create_time.
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, new String[]{"entity"}, null, null, null, null, "create_time")) {
            while (c.moveToNext()) {
                list.add(unmarshall(c.getBlob(0)));
            }
        }
        return list;
    }

    @Override
    public synchronized VSUploadEntityImpl query(String id) {
        if (mHelper == null || id == null) {
            return null;
        }
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, new String[]{"entity"}, "id=?", new String[]{id}, null, null, null)) {
            // At most one row matches, since id is the primary key; no row gives null.
            return c.moveToFirst() ? unmarshall(c.getBlob(0)) : null;
        }
    }

    /**
     * Searches the plain data list and, for video tasks, also the cover and video parts, skipping
     * null parts; returns the first part whose id equals dataId, or null.
     */
    private static VSUploadDataEntity findData(VSUploadEntityImpl entity, String dataId) {
        List<VSUploadDataEntity> all = new ArrayList<>(entity.data());
        if (entity instanceof VSUploadVideoEntityImpl) {
            all.add(((VSUploadVideoEntityImpl) entity).getCoverData());
            all.add(((VSUploadVideoEntityImpl) entity).getVideoData());
        }
        for (VSUploadDataEntity data : all) {
            if (data != null && dataId != null && dataId.equals(data.getId())) {
                return data;
            }
        }
        return null;
    }

    @Override
    public synchronized boolean updateProgress(String remoteId, String type, float progress) {
        // type is compared against part ids in findData; a missing task or part returns false and
        // leaves the row untouched.
        VSUploadEntityImpl entity = query(remoteId);
        VSUploadDataEntity data = entity == null ? null : findData(entity, type);
        if (data == null) {
            return false;
        }
        // The change is made on the copy decoded from the row and lasts only through save.
        data.setProgress(progress);
        return save(entity);
    }

    @Override
    public synchronized boolean refreshConfig(String remoteId, String scid, String storage, String remoteFolder) {
        VSUploadEntityImpl entity = query(remoteId);
        if (entity == null) {
            return false;
        }
        entity.setScid(scid);
        entity.setStorage(storage);
        entity.setRemoteFolder(remoteFolder);
        return save(entity);
    }

    @Override
    public synchronized boolean refreshConfig(String remoteId, String type, VSConfigDataEntity config) {
        VSUploadEntityImpl entity = query(remoteId);
        VSUploadDataEntity data = entity == null ? null : findData(entity, type);
        if (data == null) {
            return false;
        }
        // Resets completion so the part uploads again with the new config; a null config sets
        // every field to empty.
        data.setCompleted(false);
        // The part's url takes the config's coverUrl.
        data.setUrl(config == null ? "" : config.getCoverUrl());
        data.setFileUrl(config == null ? "" : config.getFileUrl());
        data.setFileKey(config == null ? "" : config.getFileKey());
        data.setUploadId(config == null ? "" : config.getUploadId());
        data.setBase64Key(config == null ? "" : config.getBase64Key());
        data.setToken(config == null ? "" : config.getToken());
        data.setHeaders(config == null ? "" : config.getHeaders());
        return save(entity);
    }

    @Override
    public synchronized boolean completed(String remoteId, String mediaId) {
        VSUploadEntityImpl entity = query(remoteId);
        if (entity == null) {
            return false;
        }
        // Marks the whole task done; parts keep their own completed flags.
        entity.setMediaId(mediaId);
        entity.setCompleted(true);
        return save(entity);
    }

    @Override
    public synchronized boolean completedData(String id, String dataId) {
        VSUploadEntityImpl entity = query(id);
        VSUploadDataEntity data = entity == null ? null : findData(entity, dataId);
        if (data == null) {
            return false;
        }
        data.setCompleted(true);
        return save(entity);
    }
}
