/*
 * Maps DownloadObject fields to and from rows of one SQLite table, and keeps a side table of
 * cached texts per video id. Each public method locks the operator and first checks that the
 * adapter is open; if not, it returns an empty list, 0 or null, or does nothing. Subclasses choose
 * the table through the package-private constructor and the object type through newObject.
 * getDownloadRecords and toValues must stay in step with COLUMNS.
 */
package com.fentafen.download.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.fentafen.download.bean.DownCacheItem;
import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.bean.VideoDownObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite rows of the long-video downloads, plus the cached video/recommend/comment texts kept
 * for them. The short-video and sticker operators use the same columns in their own tables.
 */
public class DownloadRecordOperatorExt {

    /**
     * Shared by all three record tables. download_key holds the object's getId and is the key that
     * update and delete match on; a new column needs lines in both toValues and
     * getDownloadRecords.
     */
    static final String COLUMNS = "(download_key TEXT PRIMARY KEY, album_id TEXT, tv_id TEXT, url TEXT, url2 TEXT,"
            + " img_url TEXT, file_dir TEXT, file_name TEXT, show_name TEXT, file_size INTEGER, so_far_size INTEGER,"
            + " progress REAL, status INTEGER, error_code TEXT, download_way INTEGER, add_time INTEGER, end_time INTEGER,"
            + " need_del INTEGER, youtube_vid TEXT, type TEXT, duration TEXT, play_duration INTEGER, show_down INTEGER)";

    public static final String TABLE = "download_record";
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE + COLUMNS;
    public static final String ITEM_TABLE = "download_cache_item";
    /**
     * One row per video_id, with a nullable text per cache kind. The subclasses inherit the
     * methods that use it, so all operators share this table.
     */
    public static final String CREATE_ITEM_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + ITEM_TABLE
            + "(video_id TEXT PRIMARY KEY, video_info TEXT, recommend_info TEXT, comment_info TEXT)";

    protected final AppAdapter mAdapter;
    private final String mTable;

    public DownloadRecordOperatorExt(AppAdapter adapter) {
        this(adapter, TABLE);
    }

    /**
     * Package-private, so only operators in this package can aim the shared code at another table.
     */
    DownloadRecordOperatorExt(AppAdapter adapter, String table) {
        mAdapter = adapter;
        mTable = table;
    }

    /**
     * Hook that makes each subclass build its own object type. Only album_id and tv_id go through
     * the constructor, and every other field is assigned afterwards.
     */
    protected DownloadObject newObject(String albumId, String tvId) {
        return new VideoDownObject(albumId, tvId);
    }

    public synchronized List<DownloadObject> getDownloadRecords() {
        List<DownloadObject> list = new ArrayList<>();
        if (!mAdapter.isOpen()) {
            return list;
        }
        Cursor c = mAdapter.query(mTable, null, null, null, "add_time");
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                // getColumnIndexOrThrow throws if a column is missing, which aborts the whole
                // read. Inside a queued DBTaskGetDownloadList the exception ends as a callback
                // with type -1.
                DownloadObject o = newObject(c.getString(c.getColumnIndexOrThrow("album_id")), c.getString(c.getColumnIndexOrThrow("tv_id")));
                o.downloadRequestUrl = c.getString(c.getColumnIndexOrThrow("url"));
                o.downUrl2 = c.getString(c.getColumnIndexOrThrow("url2"));
                o.imgUrl = c.getString(c.getColumnIndexOrThrow("img_url"));
                o.downloadFileDir = c.getString(c.getColumnIndexOrThrow("file_dir"));
                o.fileName = c.getString(c.getColumnIndexOrThrow("file_name"));
                o.showName = c.getString(c.getColumnIndexOrThrow("show_name"));
                o.fileSize = c.getLong(c.getColumnIndexOrThrow("file_size"));
                o.soFarSize = c.getLong(c.getColumnIndexOrThrow("so_far_size"));
                o.progress = c.getFloat(c.getColumnIndexOrThrow("progress"));
                o.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
                o.errorCode = c.getString(c.getColumnIndexOrThrow("error_code"));
                o.downloadWay = c.getInt(c.getColumnIndexOrThrow("download_way"));
                o.addTime = c.getLong(c.getColumnIndexOrThrow("add_time"));
                o.endTime = c.getLong(c.getColumnIndexOrThrow("end_time"));
                o.mNeedDel = c.getInt(c.getColumnIndexOrThrow("need_del"));
                o.youTubeVid = c.getString(c.getColumnIndexOrThrow("youtube_vid"));
                o.type = c.getString(c.getColumnIndexOrThrow("type"));
                o.duration = c.getString(c.getColumnIndexOrThrow("duration"));
                o.playDuration = c.getInt(c.getColumnIndexOrThrow("play_duration"));
                o.showDown = c.getInt(c.getColumnIndexOrThrow("show_down"));
                list.add(o);
            }
        } finally {
            mAdapter.release(c, false);
        }
        return list;
    }

    /**
     * Builds a full row, download_key included, for both insert and update, so an update
     * overwrites every column, not just the changed ones.
     */
    private ContentValues toValues(DownloadObject o) {
        ContentValues v = new ContentValues();
        v.put("download_key", o.getId());
        v.put("album_id", o.albumId);
        v.put("tv_id", o.tvId);
        v.put("url", o.downloadRequestUrl);
        v.put("url2", o.downUrl2);
        v.put("img_url", o.imgUrl);
        v.put("file_dir", o.downloadFileDir);
        v.put("file_name", o.fileName);
        v.put("show_name", o.showName);
        v.put("file_size", o.fileSize);
        v.put("so_far_size", o.soFarSize);
        v.put("progress", o.progress);
        v.put("status", o.getStatus());
        v.put("error_code", o.errorCode);
        v.put("download_way", o.downloadWay);
        v.put("add_time", o.addTime);
        v.put("end_time", o.endTime);
        v.put("need_del", o.mNeedDel);
        v.put("youtube_vid", o.youTubeVid);
        v.put("type", o.type);
        v.put("duration", o.duration);
        v.put("play_duration", o.playDuration);
        v.put("show_down", o.showDown);
        return v;
    }

    /**
     * Inserts or replaces each row; returns how many were written.
     */
    public synchronized int saveDownloadRecords(List<DownloadObject> list) {
        int n = 0;
        if (mAdapter.isOpen()) {
            for (DownloadObject o : list) {
                // Only inserts whose result is not -1 are counted.
                if (mAdapter.insert(mTable, toValues(o)) != -1) {
                    n++;
                }
            }
        }
        return n;
    }

    public synchronized int updateDownloadRecord(DownloadObject o) {
        // Matches on download_key, so an object never saved changes no row and returns 0.
        return mAdapter.isOpen() ? mAdapter.update(mTable, toValues(o), "download_key=?", new String[]{o.getId()}) : 0;
    }

    public synchronized int deleteDownloadRecords(List<DownloadObject> list) {
        int n = 0;
        if (mAdapter.isOpen()) {
            for (DownloadObject o : list) {
                n += mAdapter.delete(mTable, "download_key=?", new String[]{o.getId()});
            }
        }
        return n;
    }

    /**
     * Returns null when the store is closed, the cursor is null or no row has this id. Any of the
     * three texts may be null.
     */
    public synchronized DownCacheItem getDownCacheById(String videoId) {
        if (!mAdapter.isOpen()) {
            return null;
        }
        Cursor c = mAdapter.query(ITEM_TABLE, null, "video_id=?", new String[]{videoId}, null);
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            DownCacheItem item = new DownCacheItem();
            item.aId = videoId;
            item.videoInfo = c.getString(c.getColumnIndexOrThrow("video_info"));
            item.recommendInfo = c.getString(c.getColumnIndexOrThrow("recommend_info"));
            item.commentInfo = c.getString(c.getColumnIndexOrThrow("comment_info"));
            return item;
        } finally {
            mAdapter.release(c, false);
        }
    }

    /**
     * Writes the one field cacheType names (18 video, 19 recommend, 20 comment), adding the row
     * when it is missing.
     */
    public synchronized void updateOrAddDownCacheRecord(String videoId, DownCacheItem item, int cacheType) {
        if (!mAdapter.isOpen()) {
            return;
        }
        ContentValues v = new ContentValues();
        if (cacheType == 18) {
            v.put("video_info", item.videoInfo);
        } else if (cacheType == 19) {
            v.put("recommend_info", item.recommendInfo);
        } else if (cacheType == 20) {
            v.put("comment_info", item.commentInfo);
        }
        // Tries an update first and stops if it hit a row. An unknown cacheType skips the update
        // and inserts a row holding only video_id. Example: cacheType 19 for a new id updates 0
        // rows, then inserts video_id plus recommend_info.
        if (v.size() > 0 && mAdapter.update(ITEM_TABLE, v, "video_id=?", new String[]{videoId}) > 0) {
            return;
        }
        // Added only after the update, so the update never rewrites the key column.
        v.put("video_id", videoId);
        mAdapter.insert(ITEM_TABLE, v);
    }
}
