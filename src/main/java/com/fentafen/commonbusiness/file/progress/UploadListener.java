package com.fentafen.commonbusiness.file.progress;

/**
 * The end of a profile upload: the new values (icon, name, id, sex, birthday, summary), cancelled,
 * or failed.
 */
public interface UploadListener {
    void onSuccess(Object... values);

    void onCancel();

    void onFailure(String msg);
}
