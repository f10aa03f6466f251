package com.fentafen.videoedit.ui.drafts.data;

import android.content.ContentValues;

/**
 * One row of the drafts table: which page (package and class) reopens it, its cover, title, last
 * change (ms, as text) and status ("NEW" or "DELETED").
 */
public class Draft {

    public String id;
    public String packageName;
    public String clazzName;
    public String thumbnailPath;
    public String title;
    public String updateTime;
    public String status;

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("package_name", packageName);
        values.put("clazz_name", clazzName);
        values.put("thumbnail_path", thumbnailPath);
        values.put("title", title);
        values.put("update_time", updateTime);
        values.put("status", status);
        return values;
    }
}
