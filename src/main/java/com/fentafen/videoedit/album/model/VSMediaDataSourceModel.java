package com.fentafen.videoedit.album.model;

import android.content.Context;

import java.util.List;

/**
 * Where the import page finds the device's videos, by folder. Loading reports to the listener.
 */
public abstract class VSMediaDataSourceModel {

    public interface OnMediaDataLoadingListener {

        void onLoadingStart();

        void onLoadingEnd();

        void onLoadingCancel();
    }

    public abstract void loadDataSourceModel(Context context);

    public abstract List<VSFolder> getFolders();

    public abstract List<VSMedia> getMedias(VSFolder folder);

    public abstract void destroy();
}
