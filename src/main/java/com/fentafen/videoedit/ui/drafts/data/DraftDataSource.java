/*
 * A list load ends in onDraftsLoaded or onDataNotAvailable, and update or delete ends in onSuccess
 * or onFailed. getDraftCount returns at once. delete names a draft by id and package name
 * together, and its callback may be null.
 */
package com.fentafen.videoedit.ui.drafts.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Where the drafts list is kept.
 */
public interface DraftDataSource {

    interface LoadDraftsCallback {

        void onDraftsLoaded(List<Draft> drafts);

        void onDataNotAvailable();
    }

    interface OperateDraftCallback {

        void onSuccess();

        void onFailed();
    }

    void update(Draft draft, OperateDraftCallback callback);

    void delete(@NonNull String id, @NonNull String packageName, @Nullable OperateDraftCallback callback);

    int getDraftCount(String status);

    void getDraftList(LoadDraftsCallback callback);
}
