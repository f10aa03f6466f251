package com.fentafen.upload.upload;

/**
 * What an upload task takes from its manager: the transfer client (type 3) and the folder for
 * upload records.
 */
public interface UploadExecutor {

    Object executor(int type);

    String getRecorderPath();
}
