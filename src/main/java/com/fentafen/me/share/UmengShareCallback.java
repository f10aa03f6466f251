package com.fentafen.me.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享回调接口
 */
public interface UmengShareCallback {

    /**
     * 分享开始
     */
    void onStart(SHARE_MEDIA shareMedia);

    /**
     * 分享成功
     */
    void onResult(SHARE_MEDIA shareMedia);

    /**
     * 分享错误
     */
    void onError(SHARE_MEDIA shareMedia, Throwable throwable);

    /**
     * 分享取消
     */
    void onCancel(SHARE_MEDIA shareMedia);
}
