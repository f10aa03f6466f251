package com.fentafen.download.database;

import android.content.Context;

/**
 * Sets up the download store (DataBaseFactory) for DownloadCenterService.
 */
public class DatabaseHelper {

    private static final DatabaseHelper INSTANCE = new DatabaseHelper();

    public static DatabaseHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        DataBaseFactory.getInstance().init(context);
    }
}
