package com.fentafen.videoedit.business.media.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fentafen.videoedit.business.media.data.template.Template;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;
import java.util.UUID;

/**
 * One video edit draft. The parcel holds the base ids first, then the fields in writeToParcelImpl
 * order. compareTo sums the per-field results and returns 1 early on a one-sided mismatch.
 */
public class VSDraftEntity extends VSBaseEntity implements Comparable<VSDraftEntity> {

    public static final int PUB_PERMISSION_TYPE_ALL = 2;
    public static final int PUB_PERMISSION_TYPE_CREW = 3;
    public static final int PUB_PERMISSION_TYPE_HCREW = 4;

    private String title;
    private String cover;
    private String config;
    private String reference;
    private String shootId;
    private String followVideo;
    private long totalTime;
    private long created;
    private long modified;
    private long cutPositionStart;
    private long cutPositionEnd;
    private long maxTime;
    private long playingPosition;
    private long coverPosition;
    private Filter filter;
    private List<Music> musics;
    private List<Video> medias;
    private List<Effect> effects;
    private Effect timeEffect;
    private Template template;
    private String topic;
    /**
     * New drafts default to PUB_PERMISSION_TYPE_ALL (2).
     */
    private int pubPermissionType = PUB_PERMISSION_TYPE_ALL;
    private Source source = Source.UNKNOWN;
    private Status status = Status.NONE;
    private VSRecordStatusEntity recordStatus;
    private transient boolean hasModified = false;
    private TemplateFrom templateFrom = TemplateFrom.UNKNOWN;
    private String templateId;

    @Override
    public int compareTo(VSDraftEntity another) {
        //各项的比较结果依次累加；某项本方有值而另一方为空时直接返回1
        int compare = 0;

        // Only fields set on this side are compared. A field that is null here but set on another
        // adds nothing.
        if (title != null && another.title == null) {
            return 1;
        } else if (title != null) {
            compare += title.compareTo(another.title);
        }
        if (reference != null && another.reference == null) {
            return 1;
        } else if (reference != null) {
            compare += reference.compareTo(another.reference);
        }
        if (shootId != null && another.shootId == null) {
            return 1;
        } else if (shootId != null) {
            compare += shootId.compareTo(another.shootId);
        }
        if (source != null && another.source == null) {
            return 1;
        } else if (source != null) {
            compare += source.compareTo(another.source);
        }

        // The long differences are narrowed into the int sum by +=. For example, a start of 1000
        // against 400 adds 600.
        compare += (cutPositionStart - another.cutPositionStart);
        compare += (cutPositionEnd - another.cutPositionEnd);
        // A null or empty list on this side skips the check, even when another has music.
        if (musics != null && !musics.isEmpty()) {
            if (another.musics == null) {
                return 1;
            } else if (another.musics.size() != musics.size()) {
                return 1;
            } else {
                for (int i = 0, musicSize = musics.size(); i < musicSize; i++) {
                    // Items are compared pairwise by position, so the same music in another order
                    // can change the result.
                    compare += musics.get(i).compareTo(another.musics.get(i));
                }
            }
        }

        if (effects != null && !effects.isEmpty()) {
            if (another.effects == null) {
                return 1;
            } else if (another.effects.size() != effects.size()) {
                return 1;
            } else {
                for (int i = 0, effectSize = effects.size(); i < effectSize; i++) {
                    compare += effects.get(i).compareTo(another.effects.get(i));
                }
            }
        }
        //滤镜的判定 当原来有一个滤镜的时候 另一个没有滤镜就可以判定不一样了 当原来没有滤镜但是另一个有滤镜的时候他们仍旧是一样的
        if (filter != null && another.filter == null) {
            return 1;
        } else if (filter != null) {
            compare += filter.compareTo(another.filter);
        }
        if (timeEffect != null && another.timeEffect == null) {
            return 1;
        } else if (timeEffect != null) {
            compare += timeEffect.compareTo(another.timeEffect);
        }
        if (template != null && another.template == null) {
            return 1;
        } else if (template != null) {
            compare += template.compareTo(another.template);
        }

        return compare;
    }

    public String getConfig() {
        return config;
    }

    public String getCover() {
        return cover;
    }

    public long getCoverPosition() {
        return coverPosition;
    }

    public long getCreated() {
        return created;
    }

    public long getCutPositionEnd() {
        return cutPositionEnd;
    }

    public long getCutPositionStart() {
        return cutPositionStart;
    }

    /**
     * A draft without an id gets a random UUID on first read. The UUID is stored, so later calls,
     * the shootId fallback and the parcel all agree.
     */
    @Override
    public String getDraftId() {
        if (TextUtils.isEmpty(super.getDraftId())) {
            setDraftId(UUID.randomUUID().toString());
        }
        return super.getDraftId();
    }

    public List<Effect> getEffects() {
        return effects;
    }

    public Filter getFilter() {
        return filter;
    }

    public String getFollowVideo() {
        return followVideo;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public List<Video> getMedias() {
        return medias;
    }

    public long getModified() {
        return modified;
    }

    public List<Music> getMusics() {
        return musics;
    }

    public long getPlayingPosition() {
        return playingPosition;
    }

    public int getPubPermissionType() {
        return pubPermissionType;
    }

    public VSRecordStatusEntity getRecordStatus() {
        return recordStatus;
    }

    public String getReference() {
        return reference;
    }

    /**
     * An empty shootId is replaced with the draft id and stored, not just returned.
     */
    public String getShootId() {
        if (TextUtils.isEmpty(shootId)) {
            shootId = getDraftId();
        }
        return shootId;
    }

    /**
     * Never null. writeToParcelImpl relies on this for getSource().id.
     */
    public Source getSource() {
        return source == null ? Source.UNKNOWN : source;
    }

    public Status getStatus() {
        return this.status;
    }

    public Template getTemplate() {
        return template;
    }

    /**
     * Never null, unlike the raw field.
     */
    public TemplateFrom getTemplateFrom() {
        return templateFrom == null ? TemplateFrom.UNKNOWN : templateFrom;
    }

    @Deprecated
    public String getTemplateId() {
        return templateId;
    }

    public Effect getTimeEffect() {
        return timeEffect;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public long getTotalTime() {
        return totalTime;
    }


    @Override
    protected void readParcelImpl(Parcel in) {
        setTitle(in.readString());
        setCover(in.readString());
        setConfig(in.readString());
        setReference(in.readString());
        setShootId(in.readString());
        setFollowVideo(in.readString());
        setTopic(in.readString());
        setPubPermissionType(in.readInt());
        // Ids with no match come back as UNKNOWN rather than failing.
        setSource(Source.findById(in.readInt()));
        setStatus(Status.findById(in.readInt()));
        setTotalTime(in.readLong());
        setCreated(in.readLong());
        setModified(in.readLong());
        setCutPositionStart(in.readLong());
        setCutPositionEnd(in.readLong());
        setMaxTime(in.readLong());
        setCoverPosition(in.readLong());
        // A null parcelable is written as null and read back as null.
        setFilter(in.readParcelable(Filter.class.getClassLoader()));
        setTimeEffect(in.readParcelable(Effect.class.getClassLoader()));
        setTemplate(in.readParcelable(Template.class.getClassLoader()));
        // A null list written by writeTypedList comes back as null, not as an empty list.
        setMedias(in.createTypedArrayList(Video.CREATOR));
        setMusics(in.createTypedArrayList(Music.CREATOR));
        setEffects(in.createTypedArrayList(Effect.CREATOR));
        setRecordStatus(in.readParcelable(VSRecordStatusEntity.class.getClassLoader()));
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCoverPosition(long coverPosition) {
        this.coverPosition = coverPosition;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setCutPositionEnd(long cutPositionEnd) {
        this.cutPositionEnd = cutPositionEnd;
    }

    public void setCutPositionStart(long cutPositionStart) {
        this.cutPositionStart = cutPositionStart;
    }

    public void setEffects(List<Effect> effects) {
        this.effects = effects;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setFollowVideo(String followVideo) {
        this.followVideo = followVideo;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public void setMedias(List<Video> medias) {
        this.medias = medias;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public void setMusics(List<Music> musics) {
        this.musics = musics;
    }

    public void setPlayingPosition(long playingPosition) {
        this.playingPosition = playingPosition;
    }

    public void setPubPermissionType(int pubPermissionType) {
        this.pubPermissionType = pubPermissionType;
    }

    public void setRecordStatus(VSRecordStatusEntity recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setShootId(String shootId) {
        this.shootId = shootId;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    public void setTemplateFrom(TemplateFrom templateFrom) {
        this.templateFrom = templateFrom;
    }

    @Deprecated
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTimeEffect(Effect timeEffect) {
        this.timeEffect = timeEffect;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }


    /**
     * The field order here must match readParcelImpl exactly. playingPosition, templateFrom,
     * templateId and hasModified are not written, so an unparceled copy has their defaults.
     */
    @Override
    protected void writeToParcelImpl(Parcel dest, int flags) {
        dest.writeString(getTitle());
        dest.writeString(getCover());
        dest.writeString(getConfig());
        dest.writeString(getReference());
        // getShootId fills an empty shootId with the draft id, so the parcel never holds an empty
        // shootId.
        dest.writeString(getShootId());
        dest.writeString(getFollowVideo());
        dest.writeString(getTopic());
        dest.writeInt(getPubPermissionType());
        dest.writeInt(getSource().id);
        // Unlike getSource, getStatus has no null fallback, so status must be non-null before
        // writing.
        dest.writeInt(getStatus().id);
        dest.writeLong(getTotalTime());
        dest.writeLong(getCreated());
        dest.writeLong(getModified());
        dest.writeLong(getCutPositionStart());
        dest.writeLong(getCutPositionEnd());
        dest.writeLong(getMaxTime());
        dest.writeLong(getCoverPosition());
        dest.writeParcelable(getFilter(), flags);
        dest.writeParcelable(getTimeEffect(), flags);
        dest.writeParcelable(getTemplate(), flags);
        dest.writeTypedList(getMedias());
        dest.writeTypedList(getMusics());
        dest.writeTypedList(getEffects());
        dest.writeParcelable(getRecordStatus(), flags);
    }

    /**
     * With source retention the annotation is dropped at compile time, and it lists no allowed
     * values.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface PubPermissionType {}

    /**
     * Ids, not ordinals, are written to parcels. Ids must stay unique and unchanged, but
     * reordering the constants is harmless.
     */
    public enum Source {
        UNKNOWN(1, "未知", "未知视频来源"),
        SHOOT(2, "拍摄", "拍摄视频"),
        IMPORT(3, "导入", "导入视频"),
        PICTURE(4, "照片", "相册图片"),
        VIDEO(5, "视频", "视频内容"),
        FOLLOWSHOT(6, "跟拍", "跟拍"),
        PHOTOALBUM(7, "影集", "图片组合视频");

        /**
         * The name field holds the display label. Enum.name() still returns the constant name,
         * such as SHOOT.
         */
        public String desc;
        public int id;
        public String name;

        Source(int id, String name, String desc) {
            this.id = id;
            this.name = name;
            this.desc = desc;
        }

        public static Source findById(int id) {
            Source[] list = values();
            for (Source item : list) {
                if (item.id == id) {
                    return item;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Unmatched ids map to UNKNOWN (-1), not to NONE, which is the default for new drafts.
     */
    public enum Status {
        UNKNOWN(-1, "未知状态", ""),
        NONE(0, "无状态", "作用于用户保持草稿之前"),
        RECORD(1, "拍摄", "拍摄视频状态"),
        EDIT(2, "编辑", "编辑视频状态"),
        ROTATE(3, "旋转", "旋转裁剪视频状态");

        public int id;
        public String name;
        public String desc;

        Status(int id, String name, String desc) {
            this.id = id;
            this.name = name;
            this.desc = desc;
        }

        public static Status findById(int id) {
            Status[] list = values();
            for (Status item : list) {
                if (item.id == id) {
                    return item;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * These ids match INT_DEF_UNKNOWN, INT_DEF_CAPTURE and INT_DEF_EDIT (0, 1, 2).
     */
    public enum TemplateFrom {
        UNKNOWN(0),
        CAPTURE(1),
        EDIT(2);

        public int id;

        TemplateFrom(int id) {
            this.id = id;
        }

        public static TemplateFrom findById(int id) {
            TemplateFrom[] list = values();
            for (TemplateFrom item : list) {
                if (item.id == id) {
                    return item;
                }
            }
            return UNKNOWN;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface TemplateFromIntDef {}

    /**
     * Keep these equal to the TemplateFrom ids.
     */
    public static final int INT_DEF_UNKNOWN = 0;
    public static final int INT_DEF_CAPTURE = 1;
    public static final int INT_DEF_EDIT = 2;

    public static final int MIN_TOPIC_STR_ID_LENGTH = 8;

    /**
     * Builds an empty draft, then readParcel reads the base ids before readParcelImpl.
     */
    public static final Parcelable.Creator<VSDraftEntity> CREATOR = new Parcelable.Creator<VSDraftEntity>() {

        @Override
        public VSDraftEntity createFromParcel(Parcel in) {
            VSDraftEntity entity = new VSDraftEntity();
            entity.readParcel(in);
            return entity;
        }

        @Override
        public VSDraftEntity[] newArray(int size) {
            return new VSDraftEntity[size];
        }
    };

    /**
     * CREATOR needs this no-argument constructor.
     */
    public VSDraftEntity() {
    }

}
