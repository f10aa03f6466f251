package com.fentafen.videoedit.business.media.data;

import android.content.Context;

import com.fentafen.videoedit.business.media.drafts.DraftCleaner;

/**
 * Removes a draft's files and its row in the drafts provider.
 */
public class DraftFileHelper {

    public static void deleteDraftFiles(Context context, String draftId, String packageName) throws Exception {
        DraftCleaner.getInstance(context).removeDraftEntity(draftId);
        DraftHelper.delete(context, draftId, packageName);
    }
}
