package com.fentafen.download.engine;

/**
 * Download state of an object; DownloadObject.setStatus maps the numeric codes onto it.
 */
public enum DownloadStatus {
    WAITING,
    DEFAULT,
    DOWNLOADING,
    FINISHED,
    FAILED,
    STARTING,
    PAUSING,
    PAUSING_NO_NETWORK,
    PAUSING_NO_WIFI,
    PAUSING_SDFULL,
    PAUSING_SDREMOVE
}
