package com.fentafen.videoedit.ui.drafts.view;

import android.content.Context;

import com.fentafen.videoedit.ui.drafts.data.Draft;

import java.util.List;
import java.util.Set;

/**
 * A screen that lists the drafts; markDeleteds holds the ids of the drafts marked for deletion.
 */
public interface IDraftView {

    Context getContext();

    void showDraftsBox(List<Draft> list, Set<String> markDeleteds);

    void showEmptyDraftsBox();
}
