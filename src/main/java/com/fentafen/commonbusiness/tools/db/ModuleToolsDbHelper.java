/*
 * Opens module_tools.db at schema version 1 through SQLiteOpenHelper, with one lazily made helper
 * per process. onCreate makes the draft table, keyed on id and package name together, so the same
 * id may appear once under each package.
 */
package com.fentafen.commonbusiness.tools.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The tools' database, holding the video drafts ("draft": one row per id and package).
 */
public class ModuleToolsDbHelper extends SQLiteOpenHelper {

    private static ModuleToolsDbHelper instance;

    private ModuleToolsDbHelper(Context context) {
        super(context, "module_tools.db", null, 1);
    }

    /**
     * Synchronized, so threads racing on the first call still share one helper.
     */
    public static synchronized ModuleToolsDbHelper getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no activity.
            instance = new ModuleToolsDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeat run harmless; every column except the two key columns may
        // be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + PersistenceContract.Draft.TABLE_NAME + " ("
                + "id TEXT NOT NULL, package_name TEXT NOT NULL, clazz_name TEXT, thumbnail_path TEXT, "
                + "title TEXT, update_time TEXT, status TEXT, PRIMARY KEY (id, package_name))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
