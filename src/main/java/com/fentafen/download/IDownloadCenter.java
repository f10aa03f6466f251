package com.fentafen.download;

import com.fentafen.download.engine.XTaskBean;

/**
 * Keeps one downloader per object class and tells them of network and storage changes while
 * initialised.
 */
public interface IDownloadCenter {

    void init();

    void exit();

    <T extends XTaskBean> boolean addDownloader(Class<T> clazz, IDownloader<T> downloader);

    <T extends XTaskBean> boolean removeDownloader(Class<T> clazz);

    <T extends XTaskBean> IDownloader<T> getDownloader(Class<T> clazz);
}
