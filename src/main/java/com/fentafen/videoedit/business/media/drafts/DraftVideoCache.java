package com.fentafen.videoedit.business.media.drafts;

import android.content.Context;

/**
 * The clip paths of the draft open in the editor, kept for the editor's pages.
 */
public class DraftVideoCache {

    private static final DraftVideoCache INSTANCE = new DraftVideoCache();

    private String[] videoPaths = new String[0];

    public static DraftVideoCache getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * replace: the paths take the place of those kept; otherwise they are added after them.
     */
    public synchronized void setVideoPaths(boolean replace, String[] paths) {
        if (replace) {
            videoPaths = paths.clone();
        } else {
            String[] all = new String[videoPaths.length + paths.length];
            System.arraycopy(videoPaths, 0, all, 0, videoPaths.length);
            System.arraycopy(paths, 0, all, videoPaths.length, paths.length);
            videoPaths = all;
        }
    }
}
