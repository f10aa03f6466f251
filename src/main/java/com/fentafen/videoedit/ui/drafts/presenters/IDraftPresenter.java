package com.fentafen.videoedit.ui.drafts.presenters;

import com.fentafen.videoedit.ui.drafts.data.Draft;

/**
 * The drafts list: loading, marking for deletion, deleting and reopening a draft.
 */
public interface IDraftPresenter {

    void load();

    int getDraftCount();

    Draft getDraft(int position);

    void markDeleteStatus(int position, boolean status);

    void markAllDeleteStatus(boolean status);

    void deleteDraft(int position);

    void deleteSelectDraft();

    int getDeleteMarkCount();

    boolean openPublishPage(int position);

    boolean openVideoEditPage(int position);

    boolean openDraft(int position);
}
