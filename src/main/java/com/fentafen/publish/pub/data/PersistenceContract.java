/*
 * Table and column names for the local database; each entry inherits _ID and _COUNT from
 * BaseColumns, and DBHelper builds its image table from ImageEntry.
 */
package com.fentafen.publish.pub.data;

import android.provider.BaseColumns;

public final class PersistenceContract {
    public interface ImageEntry extends BaseColumns {
        String TABLE_NAME = "image";
        String FOLDERS = "folders";
    }

    public interface DraftEntry extends BaseColumns {
        String TABLE_NAME = "draft";
        String DRAFT_ID = "draft_id";
        String DRAFT = "draft";
    }
}
