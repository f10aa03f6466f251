package com.fentafen.commonbusiness.file.progress;

/**
 * The steps of a profile update with upload: started, finished with the new values, failed.
 */
public interface OnFileTransferListener {
    void onFileTransferStart();

    void onFileTransferFinished(String userIcon, String userName, String oseaId, String sex, String birthday, String summary);

    void onFileTranserError(String errorMsg);
}
