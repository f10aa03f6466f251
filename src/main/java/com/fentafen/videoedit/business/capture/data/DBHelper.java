/*
 * Opens record_works.db, whose single table RecordWorks is created on first open and holds one
 * text content per unique shoot_id.
 */
package com.fentafen.videoedit.business.capture.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The shoots database: table RecordWorks, one JSON row (content) per shoot_id.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "record_works.db";
    /**
     * Raising this version makes SQLiteOpenHelper call onUpgrade, which does nothing, so a schema
     * change needs code there.
     */
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // shoot_id is the primary key, so a second plain insert for the same shoot conflicts
        // instead of adding a duplicate row.
        db.execSQL("CREATE TABLE RecordWorks (shoot_id TEXT PRIMARY KEY, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
