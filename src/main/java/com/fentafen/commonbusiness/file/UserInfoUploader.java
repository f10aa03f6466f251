/*
 * Turns the transfer callbacks of HttpUploadUtil.updateMineAccountInfo into calls on an
 * UploadListener. A finished update with the new profile values goes to onSuccess, and an error
 * goes to onFailure. The adapter's start and progress steps stay as empty defaults, so the
 * listener hears nothing of them. The Disposable is returned so the caller can dispose of the
 * work.
 */
package com.fentafen.commonbusiness.file;

import com.fentafen.commonbusiness.file.progress.FileTransferListenerAdapter;
import com.fentafen.commonbusiness.file.progress.UploadListener;

import io.reactivex.disposables.Disposable;

/**
 * Saves the edited profile, with the new picture if there is one; the work is HttpUploadUtil's.
 */
public class UserInfoUploader {

    public static Disposable upload(String type, String iconPath, String userName, String oseaId, String sex,
                                    String birthday, String summary, final UploadListener listener) {
        return HttpUploadUtil.updateMineAccountInfo(type, iconPath, userName, oseaId, sex, birthday, summary,
                new FileTransferListenerAdapter() {
                    @Override
                    public void onFileTransferFinished(String userIcon, String name, String id, String gender,
                                                       String birth, String about) {
                        // The listener is not null-checked, so it must be non-null or this
                        // callback throws.
                        listener.onSuccess(userIcon, name, id, gender, birth, about);
                    }

                    @Override
                    public void onFileTranserError(String errorMsg) {
                        listener.onFailure(errorMsg);
                    }
                });
    }
}
