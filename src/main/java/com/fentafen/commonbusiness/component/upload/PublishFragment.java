package com.fentafen.commonbusiness.component.upload;

/**
 * The publish screen, told by UploadManager how handing over a post went.
 */
public interface PublishFragment {
    /** reqCode is an IPublishCallback.PublishFailed value (LOGOUT asks for a login). */
    void onError(int reqCode);

    void onSuccess();
}
