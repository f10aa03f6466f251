/*
 * Creates an SQLite database named after the preference key, with one image table that holds an
 * autoincrement id and a text folders column. The schema is at version 1, and onUpgrade does
 * nothing.
 */
package com.fentafen.publish.pub.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";

    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = Constant.PREFERENCE + ".db";

    /**
     * UNIQUE on _ID with ON CONFLICT REPLACE means that inserting a row whose id already exists
     * deletes the old row and stores the new one instead of failing.
     */
    private static final String CREATE_MEDIA_ENTRIES =
            "CREATE TABLE " + PersistenceContract.ImageEntry.TABLE_NAME + " ("
                    + PersistenceContract.ImageEntry._ID + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT"
                    + COMMA_SEP + PersistenceContract.ImageEntry.FOLDERS + TEXT_TYPE + ","
                    + "UNIQUE (" + PersistenceContract.ImageEntry._ID + ") ON CONFLICT REPLACE"
                    + ")";


    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist.
        db.execSQL(CREATE_MEDIA_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
