/*
 * Read view of a video upload: local video and cover paths plus video width, height, duration and
 * preview.
 */
package com.fentafen.upload.entities;

import com.fentafen.commonbusiness.upload.entities.VSUploadEntity;

/**
 * 上传视频实体
 */

public interface VSUploadVideoEntity extends VSUploadEntity {

    String getVideo();
    String getCover();

    int videoWidth();
    int videoHeight();
    long duration();
    long preview();
}
