/*
 * Parcelable view of one upload task as the upload callbacks receive it. It holds the task's files
 * as VSUploadDataEntity items, an optional VSLocationEntity, timestamps, progress, completion and
 * validity checks, plus text, id and metadata accessors.
 */
package com.fentafen.commonbusiness.upload.entities;

import android.os.Parcelable;

import java.util.List;

public interface VSUploadEntity extends Parcelable {

    boolean completed();

    long createTime();

    /**
     * Per-file records; each one carries its own path, progress and completion state.
     */
    List<VSUploadDataEntity> data();

    String effects();

    String filter();

    String followVideo();

    String getAudioId();

    String getDesc();

    String getIMDBLinkUrl();

    String getId();

    String getLinkTitle();

    String getLinkUrl();

    String getMediaId();

    String getMusicCover();

    String getMusicName();

    int getPublicStatus();

    String getRemoteFolder();

    String getRemoteId();

    String getScid();

    int getSource();

    String getStorage();

    String getTitle();

    String getType();

    String getUserId();

    String getVideosSource();

    long lastModified();

    String launch();

    VSLocationEntity location();

    String pkgName();

    float progress();

    String templateId();

    boolean tokenFailure();

    String topicId();

    boolean useable();

    String vsCode();

    String vsName();
}
