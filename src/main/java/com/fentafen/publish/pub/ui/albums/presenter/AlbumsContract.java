/*
 * Sets the contract for the photo picker. The view shows folders, photos or an empty state. The
 * presenter, built on BasePresenter over that view, imports photos, loads folders and reacts to
 * the folder that was picked.
 */
package com.fentafen.publish.pub.ui.albums.presenter;

import android.content.Context;

import com.fentafen.publish.pub.base.mvp.BasePresenter;
import com.fentafen.publish.pub.base.mvp.BaseView;
import com.fentafen.publish.pub.data.albums.Folder;
import com.fentafen.publish.pub.data.albums.Span;

import java.util.List;

/**
 * The photo picker's view and presenter.
 */
public interface AlbumsContract {

    interface View extends BaseView {

        Context getCtx();

        void showFolders(List<Folder> folders);

        void showPhotos(List<Span> spans);

        void showEmptyView();

        void hideEmptyView();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void importPhotos();

        public abstract void loadFolders();

        public abstract void onSelectFolder(Folder folder);
    }
}
