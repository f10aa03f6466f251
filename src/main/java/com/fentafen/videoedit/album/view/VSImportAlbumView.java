package com.fentafen.videoedit.album.view;

import com.fentafen.videoedit.album.model.VSFolder;
import com.fentafen.videoedit.album.model.VSMedia;

import java.util.List;

/**
 * The video import page as its presenter sees it.
 */
public interface VSImportAlbumView {

    void onFoldersLoaded(List<VSFolder> folders);

    void onFolderMediasLoaded(VSFolder folder, List<VSMedia> medias);
}
