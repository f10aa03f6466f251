package com.fentafen.commonbusiness.file.progress;

/**
 * A listener of uploads that overrides only the steps it needs: start, progress, the uploaded
 * file's url, the updated profile, error.
 */
public abstract class FileTransferListenerAdapter implements OnFileTransferListener, OnReuqestProgressChangedListener {

    @Override
    public void onFileTransferStart() {
    }

    @Override
    public void onRequestProgress(long currentBytes, long contentLength, boolean done) {
    }

    /** The file is uploaded; url is where it is now. */
    public void onFileTransferFinished(String url) {
    }

    @Override
    public void onFileTransferFinished(String userIcon, String userName, String oseaId, String sex, String birthday, String summary) {
    }

    @Override
    public void onFileTranserError(String errorMsg) {
    }
}
