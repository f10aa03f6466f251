/*
 * Unpacks the publish parameters of a video from an Intent's extras into fields that are set only
 * in the constructor and read through getters. A null Intent leaves the field defaults: source 1,
 * width, height and duration -1, and topic status 0. The visibility codes 2, 3 and 4 from the
 * Intent are remapped to the class constants 10, 9 and 8, and the code decides whether a preview
 * value is read. useable() reports whether both a video and a cover were supplied.
 */
package com.fentafen.commonbusiness.component.upload;

import android.content.Intent;
import android.text.TextUtils;

public class VSPublishEntity {

    /**
     * 话题可见状态
     * 可见状态 2(公开,默认)  3(粉丝可见) 4(vip粉丝可见)
     */
    public static final int TOPIC_PUBLIC = 10;
    public static final int TOPIC_SUBSCRIBE = 9;
    public static final int TOPIC_VIP_SUBSCRIBE = 8;

    private String cover;
    private String video;
    private String audioId;
    private String musicName;
    private String musicCover;
    private String launch;
    private String videosSource;
    /**
     * These initial values survive only when the Intent is null. Otherwise the constructor
     * overwrites them with the getExtra defaults, so a missing "width" extra gives 0, not -1.
     */
    private int source = 1;
    private int width = -1;
    private int height = -1;
    private long duration = -1;
    private String vsCode;
    private String vsName;
    private String pkgName;
    private String followVideo;
    private String templateId;
    private String filter;
    private String effects;
    private String summary;
    private String title;

    private String draftId;

    private String topicId; //话题id
    private String topicNewName; //全新话题名称
    private int topicPubStatus;
    private long preview;

    private String locationText;
    private double latitude;
    private double longitude;
    private float accuracy;

    public VSPublishEntity(Intent data) {
        // Returns early so that a null Intent yields an entity with field defaults and a topic
        // status of 0, not TOPIC_PUBLIC.
        if (data == null) {
            return;
        }

        cover = data.getStringExtra("cover");
        video = data.getStringExtra("video");
        audioId = data.getStringExtra("audioId");
        musicName = data.getStringExtra("firstMusicName");
        musicCover = data.getStringExtra("firstMusicCover");
        launch = data.getStringExtra("launch");
        videosSource = data.getStringExtra("videosSource");
        source = data.getIntExtra("source", 1);
        width = data.getIntExtra("width", 0);
        height = data.getIntExtra("height", 0);
        // Duration arrives as a float extra and the cast truncates it, for example 12.9 becomes
        // 12. A missing extra gives 0.
        duration = (long) data.getFloatExtra("duration", 0f);
        vsCode = data.getStringExtra("vsCode");
        vsName = data.getStringExtra("vsName");
        pkgName = data.getStringExtra("pkgName");
        followVideo = data.getStringExtra("followVideo");
        templateId = data.getStringExtra("templateId");
        filter = data.getStringExtra("filter");
        effects = data.getStringExtra("effects");
        summary = data.getStringExtra("summary");
        title = data.getStringExtra("title");
        draftId = data.getStringExtra("draftId");
        topicId = data.getStringExtra("topicId");
        topicNewName = data.getStringExtra("topicNewName");

        // Defaults to TOPIC_PUBLIC (10) when the extra is absent. Because 10 matches no branch, it
        // stays 10 and preview stays 0. Any unrecognised code, such as 5, is kept unchanged with
        // preview 0.
        topicPubStatus = data.getIntExtra("publicStatus", TOPIC_PUBLIC);
        if (topicPubStatus == 2) {
            topicPubStatus = TOPIC_PUBLIC;
            preview = 0;
        } else if (topicPubStatus == 3) {
            topicPubStatus = TOPIC_SUBSCRIBE;
            preview = data.getLongExtra("preview", 0);
        } else if (topicPubStatus == 4) {
            topicPubStatus = TOPIC_VIP_SUBSCRIBE;
            preview = data.getLongExtra("preview", 0);
        }
        locationText = data.getStringExtra("locationText");
        // The float literal 0f default widens to 0.0, so a missing location reads as latitude and
        // longitude 0.0.
        latitude = data.getDoubleExtra("locationLatitude", 0f);
        longitude = data.getDoubleExtra("locationLongitude", 0f);
        accuracy = data.getFloatExtra("locationAccuracy", 0f);
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getCover() {
        return cover;
    }

    public String getDraftId() {
        return draftId;
    }

    public long getDuration() {
        return duration;
    }

    public String getEffects() {
        return effects;
    }

    public String getFilter() {
        return filter;
    }

    public String getFollowVideo() {
        return followVideo;
    }

    public int getHeight() {
        return height;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLaunch() {
        return launch;
    }

    public String getLocationText() {
        return locationText;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMusicCover() {
        return musicCover;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public long getPreview() {
        return preview;
    }

    public int getSource() {
        return source;
    }

    public String getSummary() {
        return summary;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicNewName() {
        return topicNewName;
    }

    public int getTopicPubStatus() {
        return topicPubStatus;
    }

    public String getVideo() {
        return video;
    }

    public String getVideosSource() {
        return videosSource;
    }

    public String getVsCode() {
        return vsCode;
    }

    public String getVsName() {
        return vsName;
    }

    public int getWidth() {
        return width;
    }

    /**
     * True only when both video and cover are non-null and non-empty. For example, a video path
     * with a null cover gives false.
     */
    public boolean useable() {
        return !TextUtils.isEmpty(video) && !TextUtils.isEmpty(cover);
    }
}
