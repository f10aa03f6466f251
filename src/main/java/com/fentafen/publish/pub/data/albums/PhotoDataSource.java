/*
 * Source of photo folders as observable lists, with saving and a system-only read; PhotoRepository
 * implements it and delegates to local and system implementations.
 */
package com.fentafen.publish.pub.data.albums;

import io.reactivex.Observable;

import java.util.List;

public interface PhotoDataSource {

    Observable<List<Folder>> getFolders();


    void saveFolders(List<Folder> folders);

    /**
     * 仅仅获取系统相册里面的数据,不参与本地缓存
     * (主要是为相册提供数据支持,同时如果是更新数据的话,也比较准确)
     * 需要添加Tag,自行处理数据
     *
     * @return
     */
    Observable<List<Folder>> getFoldersFromSystemOnly();
}
