package com.fentafen.core.util;

import android.content.Context;

import java.io.File;

/**
 * The working folders of the publisher, under the app's files folder.
 */
public class DirMgmt {

    public enum WorkDir {
        OTHER("other");

        final String name;

        WorkDir(String name) {
            this.name = name;
        }
    }

    private static final DirMgmt sInstance = new DirMgmt();
    private File root;

    public static DirMgmt getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        if (root == null) {
            root = new File(context.getApplicationContext().getFilesDir(), "vs");
        }
    }

    /** The folder's path, made when missing; init must have run. */
    public String getPath(WorkDir dir) {
        File file = new File(root, dir.name);
        file.mkdirs();
        return file.getAbsolutePath();
    }
}
