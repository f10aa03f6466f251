package com.fentafen.commonbusiness.update;

/**
 * What a system download fetches.
 */
public enum DownloadType {
    Apk
}
