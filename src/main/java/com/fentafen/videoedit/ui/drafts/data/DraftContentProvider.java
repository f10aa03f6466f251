/*
 * Every call is routed by the UriMatcher built in onCreate. The table uri passes the caller's
 * selection and arguments unchanged. An item uri gets "id=? AND package_name=?" added, with its
 * two path segments added as the arguments. Any other uri throws. query, update and delete share
 * where and args. insert calls where only to reject unknown uris, then returns the item uri built
 * from the new row's id and package_name values. Writes that change rows send a change
 * notification, and query cursors watch the uri they were asked for.
 */
package com.fentafen.videoedit.ui.drafts.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.fentafen.commonbusiness.tools.db.ModuleToolsDbHelper;

/**
 * The drafts provider (authority "&lt;package&gt;.plu.ld.draft.provider"): serves the "draft" table
 * that DraftLocalDataSource keeps, at content://authority/draft and, for one row,
 * content://authority/draft/{id}/{package_name}. Every change is announced on the base uri.
 */
public class DraftContentProvider extends ContentProvider {

    private static final String TABLE = "draft";
    private static final int DRAFTS = 1;
    private static final int DRAFT_ITEM = 2;

    private UriMatcher mMatcher;
    private ModuleToolsDbHelper mDbHelper;

    @Override
    public boolean onCreate() {
        String authority = ProviderAuthorityAdapter.getDraftProviderAuthority(getContext());
        mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mMatcher.addURI(authority, TABLE, DRAFTS);
        // Matches draft/{id}/{package_name}; args reads path segments 1 and 2 in that order.
        mMatcher.addURI(authority, TABLE + "/*/*", DRAFT_ITEM);
        mDbHelper = ModuleToolsDbHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] where = where(uri, selection, selectionArgs);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // where gives a one-element array and args is worked out from the same uri, so the item
        // placeholders and their two values are always added together.
        Cursor cursor = db.query(TABLE, projection, where[0], args(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Any uri that is not an item uri, unknown ones included, reports the directory type.
        return mMatcher.match(uri) == DRAFT_ITEM
                ? "vnd.android.cursor.item/vnd.plugin.draft" : "vnd.android.cursor.dir/vnd.plugin.draft";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        where(uri, null, null);
        long row = mDbHelper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure; then nothing is announced and null is
        // returned.
        if (row < 0) {
            return null;
        }
        notifyChange();
        // Appends the new row's id and package_name to the uri it was called with.
        return uri.buildUpon()
                .appendPath(values.getAsString("id"))
                .appendPath(values.getAsString("package_name"))
                .build();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] where = where(uri, selection, selectionArgs);
        int rows = mDbHelper.getWritableDatabase().delete(TABLE, where[0], args(uri, selectionArgs));
        // Nothing is announced when no row matched.
        if (rows > 0) notifyChange();
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] where = where(uri, selection, selectionArgs);
        int rows = mDbHelper.getWritableDatabase().update(TABLE, values, where[0], args(uri, selectionArgs));
        if (rows > 0) notifyChange();
        return rows;
    }

    /**
     * The selection to use: the caller's for the table, "id and package_name" for one row.
     */
    private String[] where(Uri uri, String selection, String[] selectionArgs) {
        switch (mMatcher.match(uri)) {
            case DRAFTS:
                return new String[]{selection};
            case DRAFT_ITEM:
                String item = "id=? AND package_name=?";
                // The caller's clause is wrapped in parentheses so an OR inside it cannot loosen
                // the item condition; e.g. "status=?" becomes "(status=?) AND id=? AND
                // package_name=?".
                return new String[]{TextUtils.isEmpty(selection) ? item : "(" + selection + ") AND " + item};
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    /**
     * For an item uri the id and package segments go after the caller's arguments, in the order of
     * the placeholders in where; e.g. {"NEW"} on draft/7/p gives {"NEW", "7", "p"}.
     */
    private String[] args(Uri uri, String[] selectionArgs) {
        if (mMatcher.match(uri) != DRAFT_ITEM) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 2];
        if (n > 0) System.arraycopy(selectionArgs, 0, args, 0, n);
        // Segment 0 is the table name, 1 the id, 2 the package name.
        args[n] = uri.getPathSegments().get(1);
        args[n + 1] = uri.getPathSegments().get(2);
        return args;
    }

    private void notifyChange() {
        // The change is announced on the base uri, whatever uri it came in on.
        getContext().getContentResolver().notifyChange(ProviderAuthorityAdapter.buildDraftBaseContentUri(getContext()), null);
    }
}
