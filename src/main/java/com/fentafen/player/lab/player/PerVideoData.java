/*
 * Serializable holder for one video's playback inputs. PlayerController.doPlayLogic fills it from
 * the model, and it is then passed to play mode judgement, the play task and MediaJudges. Setters
 * store values as given, except setExtrasHttpHeader.
 */
package com.fentafen.player.lab.player;

import com.fentafen.commonbusiness.model.VideoType;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 当视频切换的时候需要更新到该数据中
 */
public class PerVideoData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Width and height reach the player only when both are above 0.
     */
    private int videoWidth;
    private int videoHeight;
    private String video_url;
    /**
     * Backup address, copied from the model's backup path.
     */
    private String video_url2;
    private VideoType videoType;
    private String videoId;
    private String contentId;

    /**
     * Set by the controller whenever the model has been retried at least once.
     */
    private boolean forbiddenUseProxyUri;
    private HashMap<String, String> extrasHttpHeader;
    //视频url有效期
    private long videoUrlValidTime;
    /**
     * When true, MediaJudges picks System decoding whatever the URL is.
     */
    private boolean useSystemPlay;

    public String getContentId() {
        return contentId;
    }

    public HashMap<String, String> getExtrasHttpHeader() {
        // Returns the stored map itself, or null if no non-empty map was ever set.
        return extrasHttpHeader;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getVideoId() {
        return videoId;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public long getVideoUrlValidTime() {
        return videoUrlValidTime;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_url2() {
        return video_url2;
    }

    public boolean isForbiddenUseProxyUri() {
        return forbiddenUseProxyUri;
    }

    public boolean isUseSystemPlay() {
        return useSystemPlay;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setExtrasHttpHeader(HashMap<String, String> extrasHttpHeader) {
        // A null or empty map is ignored and leaves any earlier map in place; otherwise the
        // entries are copied, so later changes to the caller's map do not show here.
        if (extrasHttpHeader != null && !extrasHttpHeader.isEmpty()) {
            this.extrasHttpHeader = new HashMap<>(extrasHttpHeader);
        }
    }

    public void setForbiddenUseProxyUri(boolean forbiddenUseProxyUri) {
        this.forbiddenUseProxyUri = forbiddenUseProxyUri;
    }

    public void setUseSystemPlay(boolean useSystemPlay) {
        this.useSystemPlay = useSystemPlay;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    public void setVideoUrlValidTime(long videoUrlValidTime) {
        this.videoUrlValidTime = videoUrlValidTime;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setVideo_url2(String video_url2) {
        this.video_url2 = video_url2;
    }
}
