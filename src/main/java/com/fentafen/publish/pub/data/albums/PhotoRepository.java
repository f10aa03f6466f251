/*
 * Combines a local cache source and a system album source behind one interface. getFolders emits
 * cached folders first, then system folders, writing each system result back to the local source;
 * the system-only read bypasses the cache.
 */
package com.fentafen.publish.pub.data.albums;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class PhotoRepository implements PhotoDataSource {

    private final PhotoDataSource mLocalDataSource;

    private final PhotoDataSource mSystemDataSource;

    private static PhotoRepository sInstance;

    /**
     * Lazy singleton with double-checked locking: the sources from the first call are kept, and
     * the arguments of every later call are ignored.
     */
    public static PhotoRepository getInstance(PhotoDataSource localDataSource, PhotoDataSource systemDataSource) {
        if (sInstance == null) {
            synchronized (PhotoRepository.class) {
                if (sInstance == null) {
                    sInstance = new PhotoRepository(localDataSource, systemDataSource);
                }
            }
        }
        return sInstance;
    }

    private PhotoRepository(PhotoDataSource localDataSource, PhotoDataSource systemDataSource) {
        mLocalDataSource = localDataSource;
        mSystemDataSource = systemDataSource;
    }

    @Override
    public Observable<List<Folder>> getFolders() {
        // concat subscribes to the system source only after the local stream completes, so a
        // subscriber may receive two lists. An error from the local stream ends the whole sequence
        // before the system read starts.
        return Observable.concat(mLocalDataSource.getFolders(), mSystemDataSource.getFolders().doOnNext(new Consumer<List<Folder>>() {
            @Override
            public void accept(List<Folder> folders) throws Exception {
                saveFolders(folders);
            }
        }));
    }

    //只获取系统相册图片
    @Override
    public Observable<List<Folder>> getFoldersFromSystemOnly() {
        return mSystemDataSource.getFoldersFromSystemOnly();
    }

    @Override
    public void saveFolders(List<Folder> folders) {
        // A null list from the system stream is dropped rather than passed to the local source.
        if (folders == null) {
            return;
        }
        mLocalDataSource.saveFolders(folders);
    }
}
