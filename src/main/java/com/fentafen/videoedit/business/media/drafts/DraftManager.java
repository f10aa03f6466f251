package com.fentafen.videoedit.business.media.drafts;

import android.content.Context;

/**
 * The drafts store as the video pages see it.
 */
public class DraftManager {

    private static final DraftManager INSTANCE = new DraftManager();

    private Context appContext;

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
}
