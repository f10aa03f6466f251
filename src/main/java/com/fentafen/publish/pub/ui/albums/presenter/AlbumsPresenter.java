/*
 * Loads photo folders on a background thread and hands them to the view: the first folder's images
 * as a grid headed by a camera button, plus the folder list. Loads start from subscribe or
 * importPhotos and read through a repository built in setView, which must run first. Results are
 * stored in the shared PhotoCollection, and loadFolders reads them back from there. If the local
 * source reports an empty or unreadable cache, the load is repeated from the system source only.
 * Other failures and empty results leave a grid holding only the camera button.
 */
package com.fentafen.publish.pub.ui.albums.presenter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.fentafen.publish.pub.data.PhotoCollection;
import com.fentafen.publish.pub.data.albums.CameraButton;
import com.fentafen.publish.pub.data.albums.Folder;
import com.fentafen.publish.pub.data.albums.Image;
import com.fentafen.publish.pub.data.albums.LocalDBEmptyException;
import com.fentafen.publish.pub.data.albums.LocalDataCastException;
import com.fentafen.publish.pub.data.albums.PhotoDataSource;
import com.fentafen.publish.pub.data.albums.PhotoLocalDataSource;
import com.fentafen.publish.pub.data.albums.PhotoRepository;
import com.fentafen.publish.pub.data.albums.PhotoSystemDataSource;
import com.fentafen.publish.pub.data.albums.Span;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumsPresenter extends AlbumsContract.Presenter {

    private PhotoDataSource mPhotoDataSource;


    @Override
    public void subscribe() {
        importPhotos();
    }

    @Override
    public void unSubscribe() {
        mComposite.clear();
    }

    /**
     * Shared by both load paths, so the system-only reload handles results and errors in the same
     * way.
     */
    private DisposableObserver<List<Folder>> getDefaultDisposableObserver() {
        return new DisposableObserver<List<Folder>>() {
            @Override
            public void onNext(List<Folder> folders) {
                if (folders != null && !folders.isEmpty()) {
                    mView.hideEmptyView();
                    // Folders are stored before loadFolders runs, since it reads them back from
                    // PhotoCollection.
                    PhotoCollection.getInstance().setFolders(folders);
                    Folder folder = folders.get(0);
                    parseToImages(folder);
                    loadFolders();
                } else {
                    parseToImages(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only these two exceptions trigger the system-only reload.
                if (e instanceof LocalDBEmptyException || e instanceof LocalDataCastException) {
                    // 本地图库缓存异常 =>
                    importPhotosFromSystemOnly();
                } else {
                    parseToImages(null);
                }
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void importPhotosFromSystemOnly() {
        // Drops the subscription held from the failed load before subscribing again.
        mComposite.clear();
        DisposableObserver<List<Folder>> disposableObserver = this.getDefaultDisposableObserver();
        mPhotoDataSource.getFoldersFromSystemOnly()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver);
        mComposite.add(disposableObserver);
    }


    private void parseToImages(@Nullable Folder folder) {

        List<Span> parsedImages = new ArrayList<>();

        // The camera button is always the first cell, even with no folder, so the grid is never
        // empty.
        CameraButton cameraButton = new CameraButton();
        parsedImages.add(cameraButton);

        if (folder != null) {
            List<Image> images = folder.getImages();
            // Sorts the list returned by getImages using Image's own ordering before it is
            // displayed.
            Collections.sort(images);

            parsedImages.addAll(images);
        }

        mView.showPhotos(parsedImages);

    }

    @Override
    public void importPhotos() {
        // Clears subscriptions held from an earlier load so mComposite keeps only this one. The
        // query runs on the io scheduler, and results arrive on the main thread for the view.
        mComposite.clear();
        DisposableObserver<List<Folder>> disposableObserver = this.getDefaultDisposableObserver();
        mPhotoDataSource.getFolders()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver);
        mComposite.add(disposableObserver);
    }

    @Override
    public void loadFolders() {
        // With nothing stored, it falls back to the camera-only grid instead of showing a folder
        // list.
        if (!PhotoCollection.getInstance().isFoldersEmpty()) {
            mView.showFolders(PhotoCollection.getInstance().getFolders());
        } else {
            parseToImages(null);
        }

    }

    @Override
    public void onSelectFolder(Folder folder) {
        parseToImages(folder);
    }

    @Override
    public void setView(AlbumsContract.View view) {
        super.setView(view);

        Context ctx = view.getCtx();

        // The repository combines the local and system sources; the system source needs the view's
        // context.
        mPhotoDataSource = PhotoRepository.getInstance(
                PhotoLocalDataSource.getInstance(),
                PhotoSystemDataSource.getInstance(ctx)
        );
    }
}
