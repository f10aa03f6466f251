/*
 * Holds one effect applied to a video timeline: an id, a display name, icon and color ints,
 * selection and state flags, a type code, and two pairs of long positions. Effects order
 * themselves by id, then by cut end and cut start positions. They compare equal only when every
 * field matches. They travel between Android components through the base entity's Parcel hooks,
 * where reads mirror writes field for field, and copy yields a separate instance with the same
 * values.
 */
package com.fentafen.videoedit.business.media.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

public class Effect extends VSBaseEntity implements Comparable<Effect> {
    /**
     * Maps int type codes to named constants. The Effect type field stores the raw int, so
     * findById is the way back from that int to a constant.
     */
    public enum EffectType {
        UNKNOWN(-1, "未知类型特效"),
        TIME(0, "时间特效"),
        FILTER(1, "滤镜特效");

        public int id;
        public String name;

        EffectType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Scans the constants one by one and falls back to UNKNOWN for any id without a match, so
         * findById(5) returns UNKNOWN and never null.
         */
        public static EffectType findById(int id) {
            for (EffectType suffix : EffectType.values()) {
                if (suffix.id == id) return suffix;
            }
            return UNKNOWN;
        }
    }

    private String mId;
    private String mName;
    private int mIcon;
    private int mColor;
    private boolean isChoose;
    private long startPosition;
    private long endPosition;
    /**
     * Raw type code, not the enum; convert it with EffectType.findById.
     */
    private int type;
    private long cutStartPos;
    private long cutEndPos;
    private boolean isStaring;
    private boolean isNewEffect;
    private boolean isRemove;


    @Override
    public int compareTo(Effect effect) {
        // A null id, or a null argument, sorts after any non-null id, and two null ids compare as
        // equal.
        if (mId == null && (effect == null || effect.mId == null)) return 0;
        if (mId == null) return 1;
        if (effect == null || effect.mId == null) return -1;

        int ret = mId.compareTo(effect.mId);
        // With the same id, ties break on cutEndPos and then on cutStartPos. For two effects with
        // id "a" and cutEndPos 500 versus 300 the result is 200, so this effect sorts after the
        // other.
        if (ret == 0) {
            ret = (int) (cutEndPos - effect.cutEndPos);
            if (ret != 0) {
                return ret;
            }
            ret = (int) (cutStartPos - effect.cutStartPos);
            if (ret != 0) {
                return ret;
            }
        }
        return ret;
    }

    /**
     * Copies every field, including the three state flags that the parcel format leaves out.
     */
    public Effect copy() {
        Effect copy = new Effect();
        copy.mId = mId;
        copy.mName = mName;
        copy.mIcon = mIcon;
        copy.mColor = mColor;
        copy.isChoose = isChoose;
        copy.startPosition = startPosition;
        copy.endPosition = endPosition;
        copy.type = type;
        copy.cutStartPos = cutStartPos;
        copy.cutEndPos = cutEndPos;
        copy.isStaring = isStaring;
        copy.isNewEffect = isNewEffect;
        copy.isRemove = isRemove;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Every field takes part in equality, so two effects that differ only in isChoose are
        // unequal; hashCode uses the same set of fields.
        if (!(o instanceof Effect)) return false;
        Effect effect = (Effect) o;
        return mIcon == effect.mIcon &&
                mColor == effect.mColor &&
                isChoose == effect.isChoose &&
                startPosition == effect.startPosition &&
                endPosition == effect.endPosition &&
                type == effect.type &&
                cutStartPos == effect.cutStartPos &&
                cutEndPos == effect.cutEndPos &&
                isStaring == effect.isStaring &&
                isNewEffect == effect.isNewEffect &&
                isRemove == effect.isRemove &&
                Objects.equal(mId, effect.mId) &&
                Objects.equal(mName, effect.mName);
    }

    public int getColor() {
        return mColor;
    }

    public long getCutEndPos() {
        return cutEndPos;
    }

    public long getCutStartPos() {
        return cutStartPos;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public int getIcon() {
        return mIcon;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen fields that equals compares, so equal effects produce equal
        // hashes.
        return Objects.hashCode(mId, mName, mIcon, mColor, isChoose, startPosition, endPosition, type,
                cutStartPos, cutEndPos, isStaring, isNewEffect, isRemove);
    }

    public boolean isChoose() {
        return isChoose;
    }

    public boolean isNewEffect() {
        return isNewEffect;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public boolean isStaring() {
        return isStaring;
    }

    @Override
    protected void readParcelImpl(Parcel in) {
        setId(in.readString());
        setName(in.readString());
        setIcon(in.readInt());
        setColor(in.readInt());
        // The boolean travels as a byte, and any nonzero byte reads back as true.
        setChoose(in.readByte() != 0);
        setStartPosition(in.readLong());
        setEndPosition(in.readLong());
        setType(in.readInt());
        setCutStartPos(in.readLong());
        setCutEndPos(in.readLong());
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setCutEndPos(long cutEndPos) {
        this.cutEndPos = cutEndPos;
    }

    public void setCutStartPos(long cutStartPos) {
        this.cutStartPos = cutStartPos;
    }

    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNewEffect(boolean newEffect) {
        isNewEffect = newEffect;
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    public void setStaring(boolean staring) {
        isStaring = staring;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void writeToParcelImpl(Parcel parcel, int flags) {
        parcel.writeString(getId());
        parcel.writeString(getName());
        parcel.writeInt(getIcon());
        parcel.writeInt(getColor());
        parcel.writeByte((byte) (isChoose() ? 1 : 0));
        parcel.writeLong(getStartPosition());
        parcel.writeLong(getEndPosition());
        parcel.writeInt(getType());
        parcel.writeLong(getCutStartPos());
        parcel.writeLong(getCutEndPos());
    }

    /**
     * Builds an empty Effect and lets the inherited readParcel fill it from the parcel.
     */
    public static final Parcelable.Creator<Effect> CREATOR = new Parcelable.Creator<Effect>() {
        @Override
        public Effect createFromParcel(Parcel source) {
            Effect temp = new Effect();
            temp.readParcel(source);
            return temp;
        }

        @Override
        public Effect[] newArray(int size) {
            return new Effect[size];
        }
    };
}
