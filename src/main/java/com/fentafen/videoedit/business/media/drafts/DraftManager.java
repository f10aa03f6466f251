package com.fentafen.videoedit.business.media.drafts;

import android.content.Context;

import com.fentafen.videoedit.business.media.data.VSDraftEntity;

/**
 * The drafts store as the video pages see it.
 */
public class DraftManager {

    private static final DraftManager INSTANCE = new DraftManager();

    private Context appContext;

    public static DraftManager getInstance() {
        return INSTANCE;
    }

    public static DraftManager getInstance(Context context) {
        INSTANCE.appContext = context.getApplicationContext();
        VSDraftManager.initialize(INSTANCE.appContext);
        return INSTANCE;
    }

    /**
     * Brings the store up to date: drafts marked deleted or expired are removed (at most once a
     * day, see DraftCleaner).
     */
    public void refresh() {
        DraftCleaner.getInstance(appContext).startClean();
    }

    public VSDraftEntity getDraft(String draftId) {
        return VSDraftManager.getInstance().getDraftById(draftId);
    }

    public void deleteDraft(String draftId) {
        VSDraftManager.getInstance().deleteById(draftId);
    }

    /**
     * Stores the draft; its id, or null when it could not be stored.
     */
    public String saveDraft(VSDraftEntity draft) {
        return VSDraftManager.getInstance().add(draft);
    }
}
