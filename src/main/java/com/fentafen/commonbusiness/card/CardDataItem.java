/*
 * Base data item for card adapters, carrying a card type used as view type, a jump type that
 * defaults to -1, edit-mode and check flags, and the isAtDouyinPage, isTop and hasItemUiShowed
 * flags. It is Parcelable, but only the card type, jump type, edit mode and check state are
 * written and read, in that order. The other flags fall back to their defaults after unparcelling.
 */
package com.fentafen.commonbusiness.card;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * adapter的每个data item 均需要继承此类
 */
public class CardDataItem implements Parcelable {
    private int mCardType;
    private int mCardJumpType = -1;
    private boolean mIsEditMode;//是否在编辑模式下
    private boolean mIsCheck;

    /**
     * Public and mutable; the adapters set it once the item's row is bound, so the fall-down
     * animation plays at most once per item.
     */
    public boolean hasItemUiShowed = false;

    public static final Creator<CardDataItem> CREATOR = new Creator<CardDataItem>() {
        @Override
        public CardDataItem createFromParcel(Parcel in) {
            return new CardDataItem(in);
        }

        @Override
        public CardDataItem[] newArray(int size) {
            return new CardDataItem[size];
        }
    };

    /**
     * @return 用于判断是否为抖音视频
     */
    public boolean isAtDouyinPage() {
        // CardRecyclerViewAdapter maps items with this flag to view type 16, whatever their card
        // type.
        return isAtDouyinPage;
    }

    /**
     * 设置是否为抖音视频
     *
     * @param atDouyinPage 是否为抖音视频
     */
    public void setAtDouyinPage(boolean atDouyinPage) {
        this.isAtDouyinPage = atDouyinPage;
    }

    private boolean isAtDouyinPage;

    /**
     * 用于判断是否被置顶了
     *
     * @return 是否被置顶
     */
    public boolean isTop() {
        return isTop;
    }

    private boolean isTop;

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public CardDataItem(int cardType) {
        mCardType = cardType;
    }

    public CardDataItem(int cardType, int jumpType) {
        mCardType = cardType;
        mCardJumpType = jumpType;
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone misreads every
     * later field.
     */
    protected CardDataItem(Parcel in) {
        mCardType = in.readInt();
        mCardJumpType = in.readInt();
        // Booleans travel as single bytes, and any non-zero byte means true.
        mIsEditMode = in.readByte() != 0;
        mIsCheck = in.readByte() != 0;
    }

    public int getCardType() {
        return mCardType;
    }

    public void setCardType(int cardType) {
        mCardType = cardType;
    }

    /**
     * Returns the jump type from the two-argument constructor, or -1 when none was given.
     */
    public int getInternalCardType() {
        return mCardJumpType;
    }

    public void setInternalCardType(int internalCardType) {
        mCardJumpType = internalCardType;
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    public void setEditMode(boolean editMode) {
        mIsEditMode = editMode;
    }

    public boolean isCheck() {
        return mIsCheck;
    }

    public void setCheck(boolean check) {
        mIsCheck = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCardType);
        dest.writeInt(mCardJumpType);
        dest.writeByte((byte) (mIsEditMode ? 1 : 0));
        dest.writeByte((byte) (mIsCheck ? 1 : 0));
    }

}
