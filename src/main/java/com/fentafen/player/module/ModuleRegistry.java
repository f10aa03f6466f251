package com.fentafen.player.module;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The media pages open now, so that a page for an item that is already open is not opened again.
 */
public class ModuleRegistry {
    private static final List<MediaPage> sPages = new ArrayList<>();

    private ModuleRegistry() {
    }

    public static void register(MediaPage page) {
        if (!sPages.contains(page)) {
            sPages.add(page);
        }
    }

    public static void unregister(MediaPage page) {
        sPages.remove(page);
    }

    /**
     * False when an open page already shows this item.
     */
    public static boolean canOpen(String mediaId) {
        if (TextUtils.isEmpty(mediaId)) {
            return true;
        }
        for (MediaPage page : sPages) {
            if (TextUtils.equals(mediaId, page.getCurrentMediaId())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isVideoAvailable(String videoId) {
        return canOpen(videoId);
    }
}
