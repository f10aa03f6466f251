/*
 * Describes one playable video: main and backup paths, a local download path, display data,
 * uploader fields, recommendation details, push ids and an attached OseaVideoItem. Every
 * constructor requires a VideoType, and the copy constructors let several places hold separate
 * instances of the same record. Identity rests on videoId alone, with equals and hashCode agreeing
 * on it, so hash-based collections treat two instances with the same videoId as one item. Most
 * other methods are plain accessors.
 */
package com.fentafen.commonbusiness.model;

import android.text.TextUtils;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.io.Serializable;

import com.fentafen.utils.logger.DebugLog;

public class VideoModel implements Serializable {

    /**
     * A fixed serial id keeps earlier serialized data readable while the class stays compatible;
     * changing it makes Java reject that data with InvalidClassException.
     */
    private static final long serialVersionUID = 2014502991776754675L;

    /**
     * Starts at -1 and has no accessor; only the copy constructor transfers it to another
     * instance.
     */
    private int _id = -1;

    /**
     * Every constructor rejects a null type and there is no setter, so this is non-null and fixed
     * for the object's life.
     */
    private VideoType videoType;
    private String videoPath;
    private String videoPathBackup;
    private long videoSize;
    private int retryPlayTimes;

    private String videoName;
    private String videoImg;
    // single of image
    private int videoImgWidth;
    private int videoImgHeight;
    private String duration;
    private String localVideoPath;
    private int download;
    /**
     * Starts at -100 rather than 0, so a new model reports -100 until setHistoryPlayTime is
     * called.
     */
    private int historyPlayTime = -100;

    private String userId;
    private String userName;
    private int videoHeight;
    private int videoWidth;
    private String categoryId;
    private String describe;
    private boolean hasFavorite;
    private boolean isCanPlayBySystemPlayer;
    private String impressionId;

    /**
     * 统计从首页进入推荐（默认）：来源于哪个区域
     */
    private int statisticFromSource = -1;

    private String recType;

    private RecommendVideoReasonBean mRecommendVideoReasonBean;

    private String videoId;
    private String musicId;
    private String contentId;
    private String channelId;
    private String videoUserId;

    private long videoUrlValidTime;//视频链接有效期时间戳

    private  boolean isUp;
    private  boolean isDown;

    /**
     * Throws IllegalArgumentException on a null type; every other field keeps its declared initial
     * value.
     */
    public VideoModel(VideoType type) {
        if (type == null) {
            throw new IllegalArgumentException("please set video type");
        }
        videoType = type;
    }

    /**
     * Equal when both objects are the same class and their videoIds match by TextUtils.equals,
     * ignoring every other field. Example: two models with id "v1" and different paths are equal,
     * and two models whose videoId is null are also equal, since TextUtils.equals treats two nulls
     * as equal.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) {

            return true;

        } else if (obj == null || getClass() != obj.getClass()) {

            return false;

        } else {
            // Because getClass is compared above, a subclass instance never equals a plain
            // VideoModel, even when the videoId is the same.
            VideoModel other = (VideoModel) obj;

            if (TextUtils.equals(videoId, other.getVideoId())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Logs only when DebugLog.isDebug() is true. The item is stored either way.
     */
    public void setOseaMediaItem(OseaVideoItem oseaMediaItem) {
        this.oseaMediaItem = oseaMediaItem;
        if (DebugLog.isDebug()) {
            DebugLog.d("VideoModel", "update oseaMediaItem for VideoModel ");
        }
    }

    /**
     * 支持多个地方引用同一个记录的不同实例
     *
     * @param videoType
     * @param other
     */
    public VideoModel(VideoType videoType, VideoModel other) {

        // The type is checked before other is used, so a null source still gives a valid model of
        // the given type; the early return leaves the remaining fields at their initial values.
        if (videoType == null) {
            throw new IllegalArgumentException("please set video type");
        }
        this.videoType = videoType;

        if (other == null) {
            return;
        }

        // The copy is shallow: strings and primitives are assigned directly, while the reason bean
        // and oseaMediaItem are shared by reference, so a change to either object shows up in both
        // models.
        this._id = other._id;
        this.videoPath = other.videoPath;
        this.videoPathBackup = other.videoPathBackup;

        // The retry count is copied, so the new instance continues from the source's count instead
        // of starting at zero.
        retryPlayTimes = other.retryPlayTimes;

        videoName = other.videoName;
        videoImg = other.videoImg;
        duration = other.duration;
        localVideoPath = other.localVideoPath;
        historyPlayTime = other.historyPlayTime;

        userName = other.userName;
        videoHeight = other.videoHeight;
        videoWidth = other.videoWidth;
        categoryId = other.categoryId;
        describe = other.describe;
        hasFavorite = other.hasFavorite;
        isCanPlayBySystemPlayer = other.isCanPlayBySystemPlayer;
        statisticFromSource = other.statisticFromSource;

        recType = other.recType;
        mRecommendVideoReasonBean = other.mRecommendVideoReasonBean;
        videoId = other.videoId;
        contentId = other.contentId;
        channelId = other.channelId;
        userId = other.userId;
        videoUrlValidTime = other.videoUrlValidTime;
        videoSize = other.videoSize;

        oseaMediaItem = other.oseaMediaItem;
    }

    /**
     * Takes the source's own type; unlike the two-argument form, a null other throws
     * NullPointerException at other.getVideoType() before any check runs.
     */
    public VideoModel(VideoModel other) {
        this(other.getVideoType(), other);
    }

    public String getContentId() {
        return contentId;
    }

    public int getDownload() {

        return download;
    }

    public String getDuration() {
        return duration;
    }

    public int getHistoryPlayTime() {
        return historyPlayTime;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public String getMusicId() {
        return musicId;
    }

    public OseaVideoItem getOseaMediaItem() {
        return oseaMediaItem;
    }

    public RecommendVideoReasonBean getReason() {
        return mRecommendVideoReasonBean;
    }

    public int getRetryPlayTimes() {
        return retryPlayTimes;
    }

    public int getStatisticFromSource() {
        return statisticFromSource;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public int getVideoImgHeight() {
        return videoImgHeight;
    }

    public int getVideoImgWidth() {
        return videoImgWidth;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoPathBackup() {
        return videoPathBackup;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public long getVideoUrlValidTime() {
        return videoUrlValidTime;
    }

    public String getVideoUserId() {
        return videoUserId;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Hashes only videoId, to match equals; a null id hashes to 0, so every model without an id
     * falls into the same bucket and compares equal.
     */
    @Override
    public int hashCode() {
        return videoId == null ? 0 : videoId.hashCode();
    }

    /**
     * No upper bound is enforced here.
     */
    public void increaseRetryPlayTimes() {
        ++retryPlayTimes;
    }

    public boolean isCanPlayBySystemPlayer() {
        return isCanPlayBySystemPlayer;
    }

    /**
     * Depends only on localVideoPath, not on the download field: a non-empty path such as
     * "/sdcard/a.mp4" gives true, and null or "" gives false.
     */
    public boolean isHasDownload() {

        if (!TextUtils.isEmpty(localVideoPath)) {
            return true;
        }
        return false;
    }

    public boolean isUp() {
        return isUp;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setHistoryPlayTime(int historyPlayTime) {
        this.historyPlayTime = historyPlayTime;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    /**
     * The backing field is declared after these accessors; Java allows a method to use a field
     * declared later, so the order has no effect.
     */
    public void setPushMsgId(String mPusgMsgId) {
        this.mPusgMsgId = mPusgMsgId;
    }

    public String getPushMsgId() {
        return this.mPusgMsgId;
    }

    private String mPusgMsgId;


    public void setPushMsgTaskId(String mPushMsgTaskId) {
        this.mPushMsgTaskId = mPushMsgTaskId;
    }

    public String getPushMsgTaskId() {
        return this.mPushMsgTaskId;
    }

    private String mPushMsgTaskId;

    public void setReason(RecommendVideoReasonBean reason) {
        this.mRecommendVideoReasonBean = reason;
    }

    public void setStatisticFromSource(int statisticFromSource) {
        this.statisticFromSource = statisticFromSource;
    }

    public void setUp(boolean up) {
        isUp = up;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setVideoImgHeight(int videoImgHeight) {
        this.videoImgHeight = videoImgHeight;
    }

    public void setVideoImgWidth(int videoImgWidth) {
        this.videoImgWidth = videoImgWidth;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoPathBackup(String videoPathBackup) {
        this.videoPathBackup = videoPathBackup;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoUrlValidTime(long videoUrlValidTime) {
        this.videoUrlValidTime = videoUrlValidTime;
    }

    public void setVideoUserId(String videoUserId) {
        this.videoUserId = videoUserId;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }


    /**
     * Declared last but used throughout; it is set through setOseaMediaItem or shared by reference
     * in the copy constructor, and it is null until then.
     */
    private OseaVideoItem oseaMediaItem;
}
