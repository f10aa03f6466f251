/*
 * Loads the device's album folders and their media for an import screen. requestAlbums asks the
 * media source model to load. When loading ends, the presenter gives the folder list to the view
 * and opens the first folder. Switching a folder fetches its media, sorts it and passes it to the
 * view. After onDestroy the model is destroyed and set to null, so later requests and callbacks do
 * nothing.
 */
package com.fentafen.videoedit.album.presenter;

import android.content.Context;

import com.fentafen.core.base.mvp.BasePresenter;
import com.fentafen.core.util.Util;
import com.fentafen.videoedit.album.model.VSFolder;
import com.fentafen.videoedit.album.model.VSMediaDataSourceModel;
import com.fentafen.videoedit.album.model.VSSystemMediaDataSourceModel;
import com.fentafen.videoedit.album.view.VSImportAlbumView;

import java.util.Collections;
import java.util.List;

public class VSImportAlbumPresenter extends BasePresenter<VSImportAlbumView>
    implements VSMediaDataSourceModel.OnMediaDataLoadingListener {

  private VSMediaDataSourceModel sourceModel;

  public VSImportAlbumPresenter(Context context, VSImportAlbumView view) {
    setView(view);
    // The presenter registers itself as the loading listener, so the model's loading callbacks
    // arrive on this instance.
    sourceModel = new VSSystemMediaDataSourceModel(context, this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (sourceModel != null) {
      sourceModel.destroy();
      sourceModel = null;
    }
  }

  /***************** request ******************/

  public void requestAlbums(Context context) {
    if (sourceModel != null) {
      sourceModel.loadDataSourceModel(context);
    }
  }
  /******************* OnMediaDataLoadingListener ******************/
  @Override
  public void onLoadingStart() {
    // 未使用
  }

  @Override
  public void onLoadingEnd() {
    if (mView != null && sourceModel != null) {
      List<VSFolder> folders = sourceModel.getFolders();
      mView.onFoldersLoaded(folders);
      // With an empty folder list the view still receives the list, but no folder is opened.
      if (!Util.isEmpty(folders)) {
        switchFolder(folders.get(0));
      }
    }
  }

  @Override
  public void onLoadingCancel() {
    // 未使用
  }

  /***************** switch folder ******************/

  public void switchFolder(VSFolder folder) {
    if (mView != null && sourceModel != null) {
      List medias = sourceModel.getMedias(folder);
      if (!Util.isEmpty(medias)) {
        // The sort uses the media items' natural ordering, so they must be Comparable. An empty
        // list is passed to the view unsorted.
        Collections.sort(medias);
      }
      mView.onFolderMediasLoaded(folder, medias);
    }
  }
}
