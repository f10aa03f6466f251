package com.fentafen.player.module;

import android.app.Activity;

/**
 * An open page showing one media item, known to ModuleRegistry. Pages name its parts in one of
 * three ways (host activity / activity, module / media / source type, current media id / media
 * id); each page implements one name of each and the others answer through it.
 */
public interface MediaPage {

    default Activity getHostActivity() {
        return getActivity();
    }

    default Activity getActivity() {
        return null;
    }

    default int getModuleType() {
        return getMediaType();
    }

    default int getMediaType() {
        return getSourceType();
    }

    default int getSourceType() {
        return getModuleType();
    }

    default String getCurrentMediaId() {
        return getMediaId();
    }

    default String getMediaId() {
        return null;
    }
}
