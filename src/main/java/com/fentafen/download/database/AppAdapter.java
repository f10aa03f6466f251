/*
 * Wraps one SQLite database, "download.db" at schema version 2, behind an SQLiteOpenHelper that
 * creates the record tables on a fresh install. A caller must open the connection first, through
 * isOpen(), openWithWriteMethod() or open(). Until then, and whenever an exception is caught, the
 * data methods quietly return 0, -1 or null. query() hands back a cursor that the caller gives to
 * release(). By default release() also closes the shared connection, so the next user has to
 * reopen it.
 */
package com.fentafen.download.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fentafen.download.utils.StringUtils;
import com.fentafen.utils.logger.DebugLog;

/**
 * class to manager DataBase
 */
class AppAdapter {
    /**
     * 数据库Log
     */
    private final static String LOG_CLASS_NAME = "DBAdapter";
    /**
     * 数据库版本号
     */
    private final static int DATABASE_VERSION = 2;
    /**
     * 数据库名称
     */
    public final static String DB_NANE = "download.db";
    /**
     * 数据库对象:创建用
     */
    private BaseDBHelper _helper;
    /**
     * Database
     */
    public SQLiteDatabase _db;

    private Context _context;

    public AppAdapter(Context context) {
        this._context = context;
        // Building the helper does not touch the disk; the file is only created or opened when
        // open() runs.
        _helper = new BaseDBHelper(_context, DB_NANE, null, DATABASE_VERSION);
    }

    /**
     * A transaction runs beginTransaction, then setTransactionSuccessful, then endTransaction on
     * the same thread; if endTransaction runs without the success call, SQLite rolls the work
     * back.
     */
    protected void beginTransaction() {
        try {
            if (this._db != null) {
                this._db.beginTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After closing, _db still points at the closed object, so isOpen() and open() see it as
     * closed and reopen it.
     */
    public void close() {
        if (this._db != null && this._db.isOpen() == true) {
            try {
                this._db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int delete(String tableName, String whereClause, String[] whereArgs) {
        int rows = 0;
        // Returns 0 when the database is closed, the table name is null or the delete throws; a
        // null whereClause deletes every row of the table.
        if (this._db != null && this._db.isOpen() == true && tableName != null) {
            try {
                rows = this._db.delete(tableName, whereClause, whereArgs);
            } catch (Exception e) {
                DebugLog.d(LOG_CLASS_NAME, "Exception in delete: " + e);
                e.printStackTrace();
            }
        }
        return rows;
    }

    protected void endTransaction() {
        try {
            if (this._db != null) {
                this._db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long insert(String tableName, ContentValues insertValues) {
        long rowId = -1;
        if (this._db != null && this._db.isOpen() == true) {
            try {
                // CONFLICT_REPLACE removes any existing row that clashes on a unique or primary
                // key and inserts the new one, so saving a record again overwrites it instead of
                // failing.
                rowId = this._db.insertWithOnConflict(tableName, null, insertValues, SQLiteDatabase.CONFLICT_REPLACE);

            } catch (Exception e) {
                DebugLog.d(LOG_CLASS_NAME, "Exception in insert: " + e);
            }
        }
        return rowId;
    }

    /**
     * Opens a writable database when none is open, so calling this is enough to make the data
     * methods usable.
     */
    public boolean isOpen() {
        if (this._db == null || !this._db.isOpen()) {
            open(false);
        }
        // Returns false only when opening failed, since open() leaves _db null in that case.
        return (this._db != null && this._db.isOpen());
    }

    /**
     * Does nothing while _db is open, so readOnly only matters when the database is (re)opened. On
     * failure _db stays null and a later call tries again.
     */
    protected void open(boolean readOnly) {
        try {
            if (this._db != null && this._db.isOpen()) {
                return;
            }
            // The readOnly choice applies only here, when no open connection exists yet.
            this._db = readOnly ? _helper.getReadableDatabase() : _helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            this._db = null;
        }
    }

    public void openWithWriteMethod() {
        open(false);
    }

    public Cursor query(String tableName, String[] columns, String selection,
                        String[] selectionArgs, String orderBy) {
        Cursor m_Cursor = null;
        if (this._db != null && this._db.isOpen() == true) {
            try {
                // The first argument true makes this a DISTINCT query, with no group, having or
                // limit clauses.
                m_Cursor = this._db.query(true, tableName, columns, selection,
                        selectionArgs, null, null, orderBy, null);
            } catch (Exception e) {
                DebugLog.d(LOG_CLASS_NAME, "Exception in query: " + e);
                e.printStackTrace();
            }
        }
        // Null here means closed or failed, so callers must check for null before reading the
        // cursor.
        return m_Cursor;
    }

    public void release(Cursor cur) {
        release(cur, true);
    }

    /**
     * Passing true also closes the shared connection, which affects every other caller of this
     * adapter until someone reopens it.
     */
    public void release(Cursor cur, boolean isCloseDB) {
        if (cur != null && cur.isClosed() == false) {
            cur.close();
        }
        if (isCloseDB == true) {
            close();
        }
    }

    protected void setTransactionSuccessful() {
        try {
            if (this._db != null) {
                this._db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int update(String tableName, ContentValues contentValues, String whereClause,
                      String[] whereArgs) {
        int rows = 0;
        // An update with null or empty values is skipped and reports 0 rows without calling
        // SQLite.
        if (this._db != null && this._db.isOpen() == true && tableName != null
                && contentValues != null && contentValues.size() > 0) {
            try {
                rows = this._db.update(tableName, contentValues, whereClause, whereArgs);
            } catch (Exception e) {
                DebugLog.d(LOG_CLASS_NAME, "Exception in update: " + e);
            }
        }
        return rows;
    }

    private class BaseDBHelper extends SQLiteOpenHelper {

        public BaseDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                            int version) {
            super(context, name, factory, version);
        }

        /**
         * Runs a single statement through the two-statement version with no second statement.
         */
        private void execSQL(SQLiteDatabase db, String sql) {
            execSQL(db, sql, null);
        }

        /**
         * Runs up to two statements in order and skips any that StringUtils reports as empty; if
         * the first statement throws, the second is not run.
         */
        private void execSQL(SQLiteDatabase db, String sql1, String sql2) {
            if (db == null) {
                return;
            }
            if (!StringUtils.isEmpty(sql1)) {
                db.execSQL(sql1);
            }
            if (!StringUtils.isEmpty(sql2)) {
                db.execSQL(sql2);
            }
            DebugLog.d(LOG_CLASS_NAME, "BaseDBHelper exec sql:" + sql1 + (
                    StringUtils.isEmpty(sql2) ? "" : ("\n" + sql2)));
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            DebugLog.d(LOG_CLASS_NAME, "BaseDBHelper onCreate start...");
            // A fresh database gets all four tables, the item table and the sticker table
            // included.
            execSQL(db, DownloadRecordOperatorExt.CREATE_TABLE_SQL);
            execSQL(db, DownloadRecordOperatorExt.CREATE_ITEM_TABLE_SQL);
            execSQL(db, ShortDownRecordOperatorExt.CREATE_TABLE_SQL);
            execSQL(db, StickerRecordOperatorExt.CREATE_TABLE_SQL);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            DebugLog.d(LOG_CLASS_NAME, "BaseDBHelper open");
            super.onOpen(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            DebugLog.d(LOG_CLASS_NAME, "BaseDBHelper onUpgrade from version " + oldVersion + " to "
                    + newVersion);
            // The only upgrade step: going from version 1 adds the sticker table. The other tables
            // are left as they are, and any other oldVersion changes nothing.
            if (oldVersion == 1) {
                execSQL(db, StickerRecordOperatorExt.CREATE_TABLE_SQL);
            }
        }
    }
}
