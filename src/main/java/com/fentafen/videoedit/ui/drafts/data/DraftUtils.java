/*
 * Static helpers for drafts: one content observer slot for draft change notifications, deletion
 * through DraftLocalDataSource, status marking through the draft content provider, and counting
 * NEW drafts. addDraftCountChangeListener first unregisters any previous observer, so at most one
 * observer registered through these helpers is held at a time. The change URI comes from
 * ProviderAuthorityAdapter, while deletion and counting go straight to the local database.
 */
package com.fentafen.videoedit.ui.drafts.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.fentafen.commonbusiness.tools.db.PersistenceContract;
import com.fentafen.core.util.Logger;

public class DraftUtils {

    public interface DraftCountChangeListener {

        void onCountChanged();
    }

    /**
     * Single static slot shared by all callers; adding a listener replaces whatever observer was
     * held before.
     */
    private static ContentObserver draftContentObs;

    public static void addDraftCountChangeListener(Context context, Handler handler, final DraftCountChangeListener listener) {
        removeDraftCountChangeListener(context);// 先移除

        draftContentObs = new ContentObserver(handler) {
            @Override
            public boolean deliverSelfNotifications() {
                return super.deliverSelfNotifications();
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Skips the listener once removeDraftCountChangeListener has cleared the slot.
                if (draftContentObs != null) {
                    listener.onCountChanged();
                }
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
            }
        };
        if (context != null && context.getContentResolver() != null) {
            // Registered on the base URI with descendant notification enabled, so changes to any
            // URI under the draft authority reach the listener.
            context.getContentResolver().registerContentObserver(ProviderAuthorityAdapter.buildDraftBaseContentUri(context), true, draftContentObs);
        }

    }

    public static void removeDraftCountChangeListener(Context context) {
        // With a null context nothing is unregistered and the slot keeps the old observer.
        if (draftContentObs != null && context != null && context.getContentResolver() != null) {
            context.getContentResolver().unregisterContentObserver(draftContentObs);
            draftContentObs = null;
        }
    }

    /**
     * Does nothing when the context is null or the id or package name is empty; otherwise the
     * delete runs asynchronously with no callback, so the caller gets no result.
     */
    public static void deleteDraft(Context context, Draft draft) {
        String id = draft.id;
        if (context != null && !TextUtils.isEmpty(id)) {
            String packageName = draft.packageName;
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            DraftLocalDataSource draftLocalDataSource = DraftLocalDataSource.getInstance(context.getApplicationContext());
            draftLocalDataSource.delete(id, packageName, null);
        }
    }

    public static void markDraftDeleted(Context context, Draft draft) {
        String id = draft.id;
        if (context != null && !TextUtils.isEmpty(id)) {
            markDraftDeleted(context, id);
        }
    }

    /**
     * Marks the row by setting status to DELETED through the content provider rather than removing
     * it; any exception from the resolver call is logged and swallowed.
     */
    public static void markDraftDeleted(Context context, String id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("status", "DELETED");
        try {
            context.getContentResolver().update(
                    PersistenceContract.Draft.contentUri(ProviderAuthorityAdapter.buildDraftBaseContentUri(context)),
                    values,
                    "id=?",
                    new String[]{id});
        } catch (Exception e) {
            Logger.w("Maybe Draft Plugins uninstalled. " + e.getMessage());
        }
    }

    public static int getDraftCount(Context context) {
        if (context == null) {
            return 0;
        }
        // Counts only rows whose status is NEW, synchronously on the calling thread.
        int publishingCount = DraftLocalDataSource.getInstance(context).getDraftCount("NEW");
        Logger.d("draft", "getDraftsCount:" + publishingCount);
        return publishingCount;
    }
}
