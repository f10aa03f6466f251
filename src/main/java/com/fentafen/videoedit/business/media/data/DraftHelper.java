/*
 * Reads and writes draft rows through a ContentResolver, at a URI built from
 * ProviderAuthorityAdapter's base URI plus the path segment draft, and keys each row by the pair
 * of draft id and package name. The query methods return null when nothing matches rather than an
 * empty result, and close their cursors in finally blocks. insert works as an upsert: it queries
 * first, then either inserts or updates. The eight-argument update replaces a row by deleting it
 * and inserting it again, and puts the old values back if that insert throws; updateClassName
 * builds on it to change only the class name.
 */
package com.fentafen.videoedit.business.media.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class DraftHelper {

    private static final String TAG = DraftHelper.class.getSimpleName();

    /**
     * Values stored in the status column; DraftCleaner compares each row's status with
     * STATUS_DELETE to decide which drafts to remove.
     */
    public static final String STATUS_NEW = "NEW";
    public static final String STATUS_DELETE = "DELETED";
    public static final String STATUS_UNKOWN = "UNKOWN";

    /**
     * 删除草稿
     */
    public static void delete(Context context, String id, String packageName) throws Exception {
        // Removes the row for this id and package name pair; rows is the count the provider
        // reports, 0 when nothing matched, and is only logged.
        String WHERE = Draft.ID + " =? AND " + Draft.PACKAGE_NAME + " =?";

        String[] selectionArgs = new String[]{id, packageName};
        Uri uri = Draft.contentUri(ProviderAuthorityAdapter.buildDraftBaseContentUri(context));
        int rows = context.getContentResolver().delete(uri, WHERE, selectionArgs);
        Log.d(TAG, "delete rows: " + rows);
    }

    /**
     * 通过ID，获取草稿的标题
     */
    public static String getDrafTitleByID(Context context, String packageName, String draftId) throws Exception {
        String WHERE = Draft.PACKAGE_NAME + " =? AND " + Draft.ID + " =?";

        String[] selectionArgs = new String[]{packageName, draftId};
        String[] projection = new String[]{Draft.TITLE};
        Uri uri = Draft.contentUri(ProviderAuthorityAdapter.buildDraftBaseContentUri(context));

        Cursor cursor = context.getContentResolver().query(uri, projection, WHERE, selectionArgs, null);
        try {
            // A null cursor or an empty result gives null, so callers must check before using the
            // title.
            if (cursor == null || cursor.getCount() <= 0)
                return null;

            int title = cursor.getColumnIndexOrThrow(Draft.TITLE);
            // The loop returns on its first row, so if several rows share the id and package name,
            // only the first row's title comes back.
            while (cursor.moveToNext()) {
                String title_ = cursor.getString(title);
                return title_;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }


    /**
     * 通过状态获取草稿ID
     */
    public static List<String> getDraftIDs(Context context, String packageName, String status) throws Exception {
        String WHERE = Draft.PACKAGE_NAME + " =? AND " + Draft.STATUS + " =?";

        String[] selectionArgs = new String[]{packageName, status};
        String[] projection = new String[]{Draft.ID};
        Uri uri = Draft.contentUri(ProviderAuthorityAdapter.buildDraftBaseContentUri(context));

        Cursor cursor = context.getContentResolver().query(uri, projection, WHERE, selectionArgs, null);
        List<String> ids = null;
        try {
            // No match gives null rather than an empty list, so callers must handle null.
            if (cursor == null || cursor.getCount() <= 0)
                return null;

            // The list is sized to the cursor count but can end up shorter, because rows with a
            // null or empty id are skipped below.
            ids = new ArrayList<>(cursor.getCount());
            int idXColumn = cursor.getColumnIndexOrThrow(Draft.ID);
            while (cursor.moveToNext()) {
                String idx = cursor.getString(idXColumn);
                if (TextUtils.isEmpty(idx))
                    continue;

                ids.add(idx);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return ids;
    }

    /**
     * 获取所有的草稿ID以及状态
     */
    public static List<Pair<String, String>> getDraftIDsAndStatus(Context context, String packageName) throws Exception {
        List<Pair<String, String>> results = null;

        String WHERE = Draft.PACKAGE_NAME + " =? ";
        String[] selectionArgs = new String[]{packageName};
        String[] projection = new String[]{Draft.ID, Draft.STATUS};
        Uri uri = Draft.contentUri(ProviderAuthorityAdapter.buildDraftBaseContentUri(context));

        // Selects by package only, so every draft is returned whatever its status; a status value
        // may be null, and only rows with an empty id are dropped.
        Cursor cursor = context.getContentResolver().query(uri, projection, WHERE, selectionArgs, null);
        try {
            if (cursor == null || cursor.getCount() <= 0)
                return null;

            results = new ArrayList<>(cursor.getCount());
            int idColumn = cursor.getColumnIndexOrThrow(Draft.ID);
            int statusColumn = cursor.getColumnIndexOrThrow(Draft.STATUS);

            while (cursor.moveToNext()) {
                String id = cursor.getString(idColumn);
                String status = cursor.getString(statusColumn);
                if (TextUtils.isEmpty(id))
                    continue;

                results.add(new Pair(id, status));
            }

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return results;
    }


    /**
     * 获取草稿状态
     */
    public static String getDraftStatusByID(Context context, String packageName, String id) throws Exception {
        String WHERE = Draft.PACKAGE_NAME + " =? AND " + Draft.ID + " =?";
        String[] selectionArgs = new String[]{packageName, id};
        String[] projection = new String[]{Draft.STATUS};
        Uri uri = Draft.contentUri(ProviderAuthorityAdapter.buildDraftBaseContentUri(context));

        Cursor cursor = context.getContentResolver().query(uri, projection, WHERE, selectionArgs, null);
        try {
            // Same contract as the title lookup: null when no row matches, otherwise the status of
            // the first matching row.
            if (cursor == null || cursor.getCount() <= 0)
                return null;

            int status = cursor.getColumnIndexOrThrow(Draft.STATUS);
            while (cursor.moveToNext()) {
                String status_ = cursor.getString(status);
                return status_;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }


    /**
     * Upsert for one draft: it first queries for the id and package name pair, inserts when
     * nothing matches and returns -1, and otherwise updates the matching rows with the same values
     * and returns the updated count. An empty thumbnail path or title is left out of values, so on
     * the update path the stored values stay; update_time is set to the current milliseconds on
     * both paths.
     */
    public static int insert(Context context, String id, String packageName, String clazzName,
                             String thumbnailPath, String title, String status)
            throws Exception {
        ContentValues values = new ContentValues();
        values.put(Draft.ID, id);
        values.put(Draft.PACKAGE_NAME, packageName);
        values.put(Draft.CLAZZ_NAME, clazzName);
        if (!TextUtils.isEmpty(thumbnailPath))
            values.put(Draft.THUMBNAIL_PATH, thumbnailPath);
        if (!TextUtils.isEmpty(title))
            values.put(Draft.TITLE, title);
        values.put(Draft.UPDATE_TIME, System.currentTimeMillis());
        values.put(Draft.STATUS, status);

        String WHERE = Draft.ID + " =? AND " + Draft.PACKAGE_NAME + " =?";
        String[] projection = new String[]{Draft.ID};
        String[] selectionArgs = new String[]{id, packageName};
        Uri uri = Draft.contentUri(ProviderAuthorityAdapter.buildDraftBaseContentUri(context));

        Cursor cursor = context.getContentResolver().query(uri, projection, WHERE, selectionArgs, null);
        // A null cursor counts as no existing row, so a failed query leads to an insert rather
        // than an update.
        if (cursor == null || cursor.getCount() <= 0) {
            uri = context.getContentResolver().insert(uri, values);
            Log.d(TAG, "insert, uri=" + uri);
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        } else {
            int rows = context.getContentResolver().update(uri, values, WHERE, selectionArgs);
            Log.d(TAG, "update rows: " + rows);
            cursor.close();
            return rows;
        }
    }

    /**
     * Deprecated
     */
    @Deprecated
    public static int update(Context context, String id, String packageName, String clazzName)
            throws Exception {
        // Writes only clazz_name on the matching row and leaves update_time unchanged; unlike
        // insert it never creates a row, and returns 0 when nothing matched.
        ContentValues values = new ContentValues();
        values.put(Draft.CLAZZ_NAME, clazzName);

        String WHERE = Draft.ID + " =? AND " + Draft.PACKAGE_NAME + " =?";
        String[] selectionArgs = new String[]{id, packageName};
        Uri uri = Draft.contentUri(ProviderAuthorityAdapter.buildDraftBaseContentUri(context));

        int rows = context.getContentResolver().update(uri, values, WHERE, selectionArgs);
        Log.d(TAG, "update rows: " + rows);

        return rows;
    }

    /**
     * 更新草稿信息
     */
    public static int update(Context context, boolean onInsert, String id, String packageName, String clazzName,
                             String thumbnailPath, String title, String status) {

        // Results: whatever insert returns when a row was replaced or created, 0 when any step
        // throws, and -1 when no row exists and onInsert is false.
        String WHERE = Draft.PACKAGE_NAME + " =? AND " + Draft.ID + " =?";
        String[] selectionArgs = new String[]{packageName, id};
        String[] projection = new String[]{Draft.PACKAGE_NAME, Draft.CLAZZ_NAME, Draft.THUMBNAIL_PATH, Draft.TITLE, Draft.STATUS};
        Uri uri = Draft.contentUri(ProviderAuthorityAdapter.buildDraftBaseContentUri(context));
        int rows = 0;

        Cursor cursor = context.getContentResolver().query(uri, projection, WHERE, selectionArgs, null);
        try {

            if (cursor != null && cursor.getCount() > 0) {
                // The cursor is placed on the old row so the catch branch below can read its
                // values after the row has been deleted.
                cursor.moveToFirst();
                // 先删除再重新插入
                delete(context, id, packageName);

                try {
                    rows = insert(context, id, packageName, clazzName, thumbnailPath, title, status);
                } catch (Exception e) {
                    // Put the previous row back before reporting the error.
                    insert(context, id, packageName
                            , cursor.getString(cursor.getColumnIndex(Draft.CLAZZ_NAME))
                            , cursor.getString(cursor.getColumnIndex(Draft.THUMBNAIL_PATH))
                            , cursor.getString(cursor.getColumnIndex(Draft.TITLE))
                            , cursor.getString(cursor.getColumnIndex(Draft.STATUS)));
                    throw e;
                }

                return rows;
            } else if (onInsert) {
                // No stored row: one is created only when the caller allows it through onInsert.
                rows = insert(context, id, packageName, clazzName, thumbnailPath, title, status);
                return rows;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return -1;
    }

    /**
     * 更新草稿的类名
     */
    public static int updateClassName(Context context, String id, String packageName, String clazzName) {
        String WHERE = Draft.PACKAGE_NAME + " =? AND " + Draft.ID + " =?";
        String[] selectionArgs = new String[]{packageName, id};
        String[] projection = new String[]{Draft.PACKAGE_NAME, Draft.CLAZZ_NAME, Draft.THUMBNAIL_PATH, Draft.TITLE, Draft.STATUS};
        Uri uri = Draft.contentUri(ProviderAuthorityAdapter.buildDraftBaseContentUri(context));

        int rows = 0;
        Cursor cursor = context.getContentResolver().query(uri, projection, WHERE, selectionArgs, null);
        try {
            // With no stored row there is nothing to rename, so this returns 0.
            if (cursor == null || cursor.getCount() <= 0)
                return rows;

            cursor.moveToNext();

            // Passes back the stored thumbnail, title and status with onInsert false, so only
            // clazz_name changes; the row is still deleted and reinserted with a fresh
            // update_time, and an empty stored thumbnail or title is dropped by insert.
            rows = update(context, false, id, packageName
                    , clazzName
                    , cursor.getString(cursor.getColumnIndex(Draft.THUMBNAIL_PATH))
                    , cursor.getString(cursor.getColumnIndex(Draft.TITLE))
                    , cursor.getString(cursor.getColumnIndex(Draft.STATUS)));

            return rows;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }


    /**
     * URI helpers for the draft table; PATH_DRAFT refers to the outer class's private constant.
     */
    private static class Draft implements DraftEntry {
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.plugin.draft";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.plugin.draft";

        public static Uri contentUri(Uri baseContentUri) {
            return baseContentUri.buildUpon().appendPath(PATH_DRAFT).build();
        }

        /**
         * Produces base/draft/{id}/{packageName}.
         */
        public static Uri buildUri(Uri baseContentUri, String id, String packageName) {
            return contentUri(baseContentUri).buildUpon().appendPath(id).appendPath(packageName).build();
        }

        /**
         * Segment 1 is the id, and segment 2 in getPackageName is the package name, only when the
         * base URI has no path segments of its own; otherwise the indexes shift.
         */
        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        public static String getPackageName(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * Column names used in selections, projections and ContentValues; extending BaseColumns also
     * brings in the standard _ID and _COUNT names.
     */
    private interface DraftEntry extends BaseColumns {
        static final String TABLE_NAME = "draft";

        static final String ID = "id";
        static final String PACKAGE_NAME = "package_name";
        static final String CLAZZ_NAME = "clazz_name";
        static final String THUMBNAIL_PATH = "thumbnail_path";
        static final String TITLE = "title";
        static final String STATUS = "status";
        static final String UPDATE_TIME = "update_time";
    }

    private static final String PATH_DRAFT = "draft";

}
