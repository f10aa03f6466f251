/*
 * Describes one download task: its identity (album id plus tv id), where the file is saved, its
 * size and progress, its status and assorted display metadata. It implements the engine's task
 * interface, so the engine reads the id, status, save directory and type, and writes status and
 * error codes back through setStatus and setErrorCode. The int task status and the DownloadStatus
 * enum are paired by setStatus, and progress and completed size are converted into each other
 * through fileSize. Instances are flattened to and rebuilt from a Parcel, update copies a snapshot
 * of the same task onto an existing one, and nested comparators sort task lists by size, add time
 * or name.
 */
package com.fentafen.download.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fentafen.download.engine.DownloadStatus;
import com.fentafen.download.engine.XTaskBean;
import com.fentafen.download.utils.DownloadUtil;
import com.fentafen.download.utils.FileTypeUtils;
import com.fentafen.download.utils.StringUtils;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class DownloadObject implements XTaskBean, Parcelable, Comparable<DownloadObject> {
    /**
     * Tv id used by getDownLoadKey, so a task built with this tv id has a key that can be rebuilt
     * from the album id alone.
     */
    public static final String DEFAULT_TV_ID = "01";
    public static final String DOWNLOAD_TYPE_VIDEO = "video";

    public static final String EXTRA_FOR_DOWNLOAD_PATH_M3U8 = "m3u8";


    public int _id;

    public String getAlbumId() {
        return albumId;
    }

    /**
     * 视频的专辑ID
     */
    public String albumId = null;

    /**
     * Second half of the task identity; equals and hashCode use it together with albumId.
     */
    public String tvId = null;

    /**
     * 下载请求地址
     */
    public String downloadRequestUrl;

    /**
     * 视频图片URL
     */
    public String imgUrl;

    /**
     * Directory that getSaveDir reports and getSavePath resolves the file name against.
     */
    public String downloadFileDir;

    /**
     * 文件名
     */
    public String fileName;
    /**
     * 显示名称，优先于文件名使用
     */
    public String showName;

    /**
     * 文件总大小(byte)
     */
    public long fileSize;

    public long videoDuration;

    /**
     * 已经下载的文件大小
     */
    public long soFarSize;

    /**
     * Not written to the Parcel, so a copy rebuilt from one gets MANUALLY back.
     */
    public PausedReason pausedReason = PausedReason.MANUALLY;


    public DisplayType displayType = DisplayType.SINGLE_EPISODE;


    /**
     * Enum view of taskStatus, set by setStatus or copied by update; isRunning reads this field
     * while getStatus returns the int.
     */
    public DownloadStatus status;

    /**
     * 错误代码
     */
    public String errorCode;

    /**
     * 下载进度百分比[0~100]
     */
    public float progress = 0.0f;

    /**
     * 视频来源
     */
    public String source;

    /**
     * 第N集
     */
    public int episode = -1;

    /**
     * Download method code: 2 marks a BT task for isBtTask, and getType hands the raw value to the
     * engine.
     */
    public int downloadWay = 1;

    /**
     * 新增时间
     */
    public long addTime;

    /**
     * 结束时间
     */
    public long endTime;

    /**
     * 是否需要删除
     */
    public int mNeedDel;

    /**
     * 码率类型
     */
    public int youTubeCodeRate;
    /**
     * Youtube 一个vid
     */
    public String youTubeVid;

    /**
     * 文件类型（后缀）
     */
    public String type = FileTypeUtils.VideoType.UNKNOWN.suffix;

    public String etag;
    /**
     * Task key in the form albumId + "_" + tvId, e.g. "123_01"; getId returns it and the Parcel
     * constructor recomputes it.
     */
    public String DOWNLOAD_KEY;
    public String toDownloadBtFileIndex;
    public String toDownloadBtFileProgess;
    //保存下载优先级的字段
    public long timestamp;
    /**
     * 下载状态
     */
    private int taskStatus;

    /**
     * 下载速度
     */
    public long speed;

    public int seedsNum;
    public int peersNum;
    public String downUrl2;
    public int apiState = 1;
    /**
     * 是否显示下载按钮
     */
    public int showDown;
    /**
     * 时长
     */
    public String duration;
    /**
     * 播放时间
     */
    public int playDuration = -100;
    /**
     * 原始推荐类型
     */
    public String oriRecType;
    /**
     * 推荐类型
     */
    public String recType;

    /**
     * The key is built once here from both ids; later changes to the public id fields do not
     * refresh DOWNLOAD_KEY.
     */
    public DownloadObject(String albumId, String tvId) {
        this.albumId = albumId;
        this.tvId = tvId;
        DOWNLOAD_KEY = albumId + "_" + tvId;
    }

    /**
     * Gives the key that a task for this album with the default tv id would have, e.g. "42"
     * becomes "42_01".
     */
    public static String getDownLoadKey(String aid) {
        return aid + "_" + DEFAULT_TV_ID;
    }

    private String toReadableName(String name) {
        int pos = name.lastIndexOf("");
        if (pos >= 0 && pos < name.length() && TextUtils.equals(name.substring(pos + 1, name.length()), type)) {
            return name.substring(0, pos);
        }
        return name;
    }

    @Override
    public boolean autoNextTaskWhenError() {
        return true;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy; if it throws, the exception is dropped and this same
        // instance is returned.
        DownloadObject downloadObject = this;
        try {
            downloadObject = (DownloadObject) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return downloadObject;
    }

    @Override
    public int compareTo(DownloadObject downloadObject) {
        // Orders by the priority timestamp through the difference cast to int; with timestamps 100
        // and 40 the result is 60, so this task sorts after the other.
        return (int) (timestamp - downloadObject.timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        DownloadObject downloadObject;

        if (o instanceof DownloadObject) {
            downloadObject = (DownloadObject) o;
            // Ids are compared only when the other task has both albumId and tvId non-empty;
            // otherwise this falls back to Object.equals, which is true only for the same
            // instance.
            if (!TextUtils.isEmpty(downloadObject.albumId)
                    && !TextUtils.isEmpty(downloadObject.tvId)) {
                return downloadObject.albumId.equals(this.albumId)
                        && downloadObject.tvId.equals(this.tvId);
            }
        }
        return super.equals(o);
    }

    @Override
    public long getCompleteSize() {
        long completedSize = 0;
        // Derives bytes from the stored percentage rather than soFarSize, in float arithmetic:
        // fileSize 2000 at progress 25 gives 500.
        completedSize = (long) (fileSize * progress / 100.0f);
        return completedSize;
    }

    public String getFullName() {
        return fileName;
    }

    @Override
    public String getId() {
        return DOWNLOAD_KEY;
    }

    public String getName() {
        return fileName;
    }

    @Override
    public int getNeeddel() {
        return mNeedDel;
    }

    @Override
    public String getSaveDir() {
        return downloadFileDir;
    }

    public String getSavePath() {
        // A non-empty showName is used as the file name in place of fileName.
        if(!TextUtils.isEmpty(showName)){
            return new File(downloadFileDir, showName).getAbsolutePath();
        }
        return new File(downloadFileDir, fileName).getAbsolutePath();
    }

    public String getShowName() {
        // Prefers showName and falls back to fileName, each passed through toReadableName.
        if (!TextUtils.isEmpty(showName)) {
            return toReadableName(showName);
        }
        return toReadableName(fileName);
    }

    @Override
    public int getStatus() {
        return taskStatus;
    }


    public String getTVId() {
        return tvId;
    }


    @Override
    public int getType() {
        return downloadWay;
    }

    @Override
    public int hashCode() {
        // Sums the hashes of the non-empty ids, so tasks that equals matches by id share a hash;
        // ids "a" and "b" give 97 + 98 = 195.
        return (TextUtils.isEmpty(this.albumId) ? 0 : this.albumId.hashCode()) +
                (TextUtils.isEmpty(this.tvId) ? 0 : this.tvId.hashCode());
    }

    public boolean haveBtVideo() {
        // True only when the type is the literal "video" and downloadWay is 2.
        return TextUtils.equals(type, DOWNLOAD_TYPE_VIDEO) && isBtTask();
    }

    public boolean isBtTask() {
        return downloadWay == 2;
    }

    public boolean isCanPlayBySystemPlayer() {
        // Maps the suffix to a VideoType; only MP4, WEBM and GP3 count as playable here.
        FileTypeUtils.VideoType videoType = FileTypeUtils.VideoType.toConvertToFileTypeBySuffix(this.type);
        return videoType == FileTypeUtils.VideoType.MP4
                || videoType == FileTypeUtils.VideoType.WEBM
                || videoType == FileTypeUtils.VideoType.GP3;
    }

    @Override
    public boolean isNeedForeground() {
        return true;
    }

    public boolean isRunning() {
        // Reads the enum, so it stays false until setStatus or update has set DOWNLOADING.
        return (status == DownloadStatus.DOWNLOADING);
    }

    @Override
    public boolean isSDFull() {
        return DownloadUtil.isSDFull();
    }

    @Override
    public boolean recoverToDoStatus() {
        return true;
    }

    public void setCompleteSize(long completeSize) {
        // Inverse of getCompleteSize; a size of zero or below forces 0 to avoid dividing by it.
        // 500 of 2000 bytes gives 25.0. soFarSize is not touched.
        if (fileSize <= 0) {
            progress = 0.f;
        } else {
            progress = (float) ((double) completeSize / fileSize) * 100.0f;
        }

    }

    @Override
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public void setStatus(int status) {
        this.taskStatus = status;
        // Codes without a case, such as 6, still change taskStatus but leave the enum at its
        // previous value.
        switch (status) {
            case -1: {
                this.status = DownloadStatus.WAITING;
                break;
            }
            case 0: {
                this.status = DownloadStatus.DEFAULT;
                break;
            }
            case 1: {
                this.status = DownloadStatus.DOWNLOADING;
                break;
            }
            case 2: {
                this.status = DownloadStatus.FINISHED;
                break;
            }
            case 3: {
                this.status = DownloadStatus.FAILED;
                break;
            }
            case 4: {
                this.status = DownloadStatus.STARTING;
                break;
            }
            case 5: {
                this.status = DownloadStatus.PAUSING;
                break;
            }
            case 9: {
                this.status = DownloadStatus.PAUSING_SDFULL;
                break;
            }
            case 8: {
                this.status = DownloadStatus.PAUSING_NO_WIFI;
                break;
            }
            case 7: {
                this.status = DownloadStatus.PAUSING_NO_NETWORK;
                break;
            }
            case 10: {
                this.status = DownloadStatus.PAUSING_SDREMOVE;
                break;
            }
        }
    }

    /**
     * 更新DownloadObject信息
     */
    public void update(DownloadObject downloadObject) {
        // Guarded by equals, so only a snapshot of the same album and tv id is copied in; anything
        // else is ignored.
        if (!downloadObject.equals(this)) {
            return;
        }
        // Every field except timestamp and DOWNLOAD_KEY is overwritten, including the enum status
        // and the int taskStatus together.
        this._id = downloadObject._id;
        this.albumId = downloadObject.albumId;
        this.youTubeVid = downloadObject.youTubeVid;
        this.tvId = downloadObject.tvId;
        this.downloadRequestUrl = downloadObject.downloadRequestUrl;
        this.imgUrl = downloadObject.imgUrl;
        this.downloadFileDir = downloadObject.downloadFileDir;
        this.fileName = downloadObject.fileName;
        this.showName = downloadObject.showName;
        this.fileSize = downloadObject.fileSize;
        this.videoDuration = downloadObject.videoDuration;
        this.soFarSize = downloadObject.soFarSize;
        this.pausedReason = downloadObject.pausedReason;
        this.displayType = downloadObject.displayType;
        this.errorCode = downloadObject.errorCode;
        this.status = downloadObject.status;
        this.progress = downloadObject.progress;
        this.source = downloadObject.source;
        this.downUrl2 = downloadObject.downUrl2;
        this.episode = downloadObject.episode;
        this.downloadWay = downloadObject.downloadWay;
        this.addTime = downloadObject.addTime;
        this.endTime = downloadObject.endTime;
        this.mNeedDel = downloadObject.mNeedDel;
        this.etag = downloadObject.etag;
        this.toDownloadBtFileIndex = downloadObject.toDownloadBtFileIndex;
        this.toDownloadBtFileProgess = downloadObject.toDownloadBtFileProgess;
        this.youTubeVid = downloadObject.youTubeVid;
        this.youTubeCodeRate = downloadObject.youTubeCodeRate;
        this.type = downloadObject.type;
        this.speed = downloadObject.speed;
        this.seedsNum = downloadObject.seedsNum;
        this.peersNum = downloadObject.peersNum;
        this.taskStatus = downloadObject.taskStatus;
        this.apiState = downloadObject.apiState;
        this.showDown = downloadObject.showDown;
        this.duration = downloadObject.duration;
        this.playDuration = downloadObject.playDuration;
        this.oriRecType = downloadObject.oriRecType;
        this.recType = downloadObject.recType;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The read order in the Parcel constructor must match this write order exactly;
        // pausedReason, displayType and the enum status are not written.
        parcel.writeInt(_id);
        parcel.writeString(albumId);
        parcel.writeString(tvId);
        parcel.writeString(downloadRequestUrl);
        parcel.writeString(imgUrl);
        parcel.writeString(downloadFileDir);
        parcel.writeString(fileName);
        parcel.writeLong(fileSize);
        parcel.writeLong(videoDuration);
        parcel.writeLong(soFarSize);
        parcel.writeString(errorCode);
        parcel.writeFloat(progress);
        parcel.writeString(source);
        parcel.writeInt(episode);
        parcel.writeInt(downloadWay);
        parcel.writeLong(addTime);
        parcel.writeLong(endTime);
        parcel.writeInt(mNeedDel);
        parcel.writeString(etag);
        parcel.writeString(toDownloadBtFileIndex);
        parcel.writeString(toDownloadBtFileProgess);
        parcel.writeString(youTubeVid);
        parcel.writeInt(youTubeCodeRate);
        parcel.writeString(type);
        parcel.writeString(DOWNLOAD_KEY);
        parcel.writeLong(timestamp);
        parcel.writeInt(taskStatus);
        parcel.writeLong(speed);
        parcel.writeInt(seedsNum);
        parcel.writeInt(peersNum);
        parcel.writeString(showName);
        parcel.writeString(downUrl2);
        parcel.writeInt(apiState);
        parcel.writeInt(showDown);
        parcel.writeString(duration);
        parcel.writeInt(playDuration);
        parcel.writeString(oriRecType);
        parcel.writeString(recType);
    }

    /**
     * 暂停原因
     */
    public enum PausedReason {
        MANUALLY,
        LAST_DOWNLOADING,
        NETWORK_CHANGE,
        SDCARD_UNMOUNT,//SD卡拔出
        STORAGE_INSUFFICIENT //SDCARD 不足
    }

    /**
     * 电视剧显示类型
     */
    public enum DisplayType {
        SINGLE_EPISODE, VARIETY_TYPE, DisplayType, TV_TYPE
    }

    protected DownloadObject(Parcel in) {
        // Reads the fields in the same order writeToParcel wrote them; any shift puts values into
        // the wrong fields.
        _id = in.readInt();
        albumId = in.readString();
        tvId = in.readString();
        downloadRequestUrl = in.readString();
        imgUrl = in.readString();
        downloadFileDir = in.readString();
        fileName = in.readString();
        fileSize = in.readLong();
        videoDuration = in.readLong();
        soFarSize = in.readLong();
        errorCode = in.readString();
        progress = in.readFloat();
        source = in.readString();
        episode = in.readInt();
        downloadWay = in.readInt();
        addTime = in.readLong();
        endTime = in.readLong();
        mNeedDel = in.readInt();
        etag = in.readString();
        toDownloadBtFileIndex = in.readString();
        toDownloadBtFileProgess = in.readString();
        youTubeVid = in.readString();
        youTubeCodeRate = in.readInt();
        type = in.readString();
        DOWNLOAD_KEY = in.readString();
        timestamp = in.readLong();
        taskStatus = in.readInt();
        speed = in.readLong();
        seedsNum = in.readInt();
        peersNum = in.readInt();
        showName = in.readString();
        downUrl2 = in.readString();
        // Overwrites the key just read with one built from the restored ids, so the key always
        // follows albumId and tvId.
        DOWNLOAD_KEY = albumId + "_" + tvId;
        apiState = in.readInt();
        showDown = in.readInt();
        duration = in.readString();
        playDuration = in.readInt();
        oriRecType = in.readString();
        recType = in.readString();
    }

    /**
     * Lets Parcel-based code rebuild tasks and arrays of them through the protected constructor.
     */
    public static final Creator<DownloadObject> CREATOR = new Creator<DownloadObject>() {
        @Override
        public DownloadObject createFromParcel(Parcel in) {
            return new DownloadObject(in);
        }

        @Override
        public DownloadObject[] newArray(int size) {
            return new DownloadObject[size];
        }
    };

    public static class ListCountComparator implements Comparator<DownloadObject> {

        @Override
        public final int compare(DownloadObject lhs, DownloadObject rhs) {
            // Larger files sort first; equal sizes return -1 rather than 0.
            if (rhs.fileSize > lhs.fileSize)
                return 1;
            else
                return -1;

        }
    }

    public static class ListTimeComparator implements Comparator<DownloadObject> {

        @Override
        public final int compare(DownloadObject lhs, DownloadObject rhs) {
            // Returns 1 when lhs was added later, so older tasks sort first; equal times give -1.
            if (rhs.addTime < lhs.addTime)
                return 1;
            else
                return -1;
        }
    }

    public static class ListTimeFinishComparator implements Comparator<DownloadObject> {

        @Override
        public final int compare(DownloadObject lhs, DownloadObject rhs) {
            // Reverse of ListTimeComparator: newer tasks sort first, and equal times give 1.
            if (rhs.addTime < lhs.addTime)
                return -1;
            else
                return 1;
        }
    }

    public static class ListNameComparator implements Comparator<DownloadObject> {

        @Override
        public final int compare(DownloadObject lhs, DownloadObject rhs) {

            // Names come from getShowName, so showName is used when it is set.
            String name1 = StringUtils.maskNull(lhs.getShowName());
            String name2 = StringUtils.maskNull(rhs.getShowName());

            char[] first = new char[2];
            // An empty name makes charAt(0) throw, so each task needs a non-empty display name.
            first[0] = name1.toLowerCase().charAt(0);
            first[1] = name2.toLowerCase().charAt(0);

            String[] s = new String[2];
            s[0] = name1.substring(0, 1);
            s[1] = name2.substring(0, 1);

            int[] type = new int[2]; // 1 chinese 2 ABC 3 123 4 other
            type[0] = 1;
            type[1] = 1;

            for (int i = 0; i < 2; i++) {
                // Classes the first character: a CJK ideograph is 1, a letter is 2, a digit from 1
                // to 9 is 3, and anything else, including '0', is 4.
                if (s[i].matches("[\\u4e00-\\u9fbb]+")) {
                    type[i] = 1;
                } else if (first[i] >= 'a' && first[i] <= 'z') {
                    type[i] = 2;
                } else if (first[i] >= '1' && first[i] <= '9') {
                    type[i] = 3;
                } else {
                    type[i] = 4;
                }
            }

            // Two Chinese names use Chinese collation, and other names of the same class use plain
            // case-sensitive String.compareTo.
            if (type[0] == 1 && type[1] == 1) {
                return Collator.getInstance(Locale.CHINESE).compare(name1, name2);
            } else if (type[0] == type[1]) {
                return name1.compareTo(name2);
            } else {
                // Higher class numbers sort first: lhs "abc" (2) against rhs "中" (1) gives 1 - 2 =
                // -1, so other characters come first, then digits, letters and Chinese.
                return type[1] - type[0];
            }
        }
    }

}
