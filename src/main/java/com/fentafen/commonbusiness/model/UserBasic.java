/*
 * User profile model that Gson fills from JSON and that also travels between Android components as
 * a Parcelable or through Java serialization. writeToParcel and the Parcel constructor are a pair
 * that must stay in step field by field, and Android rebuilds instances through CREATOR. isFollow
 * and isSearchOseaId carry no Gson annotations and are set through their setters or restored from
 * a parcel. As an IHightlightItem it supplies userName as the text to highlight and holds a
 * transient SpannableStringBuilder that neither serialization nor the parcel carries.
 */
package com.fentafen.commonbusiness.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.fentafen.commonbusiness.model.v3.media.IHightlightItem;
import com.fentafen.commonbusiness.model.v3.media.MedalInfosBean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserBasic implements Parcelable, Serializable, IHightlightItem {
    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable across compatible class
     * changes. It only needs changing if the serialized form becomes incompatible.
     */
    private static final long serialVersionUID = 5778683524909460325L;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("nickName")
    @Expose
    private String nickName;
    @SerializedName("userIcon")
    @Expose
    private String userIcon;
    @SerializedName("summary")
    @Expose
    private String summary;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("addTime")
    @Expose
    private String addTime;
    @SerializedName("sex")
    @Expose
    private String sex;
    @SerializedName("IsVip")
    @Expose
    private String isVip;
    @SerializedName("birthday")
    @Expose
    private String birthday;
    @SerializedName("medalInfos")
    @Expose
    private List<MedalInfosBean> medalInfos;

    /**
     * These flags have no SerializedName or Expose. They are carried in the parcel as bytes but
     * sit outside the annotated JSON mapping.
     */
    private boolean isFollow;
    private boolean isSearchOseaId;
    public UserBasic() {
    }



    /**
     * The write order is the contract: the Parcel constructor must read the same fields in the
     * same order, ten strings, the medal list, then two bytes. A new field has to go in at the same position in
     * both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(nickName);
        dest.writeString(userIcon);
        dest.writeString(summary);
        dest.writeString(status);
        dest.writeString(addTime);
        dest.writeString(sex);
        dest.writeString(birthday);
        // isVip is written after birthday even though it is declared before it; the constructor
        // reads in this same order.
        dest.writeString(isVip);
        // writeList writes each element through Parcel's generic value writer, so MedalInfosBean
        // entries must be of a type that writer accepts. A null list is written as a marker and
        // read back as null.
        dest.writeList(medalInfos);
        // Each boolean travels as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(isFollow ? (byte) 1 : (byte) 0);
        dest.writeByte(isSearchOseaId ? (byte) 1 : (byte) 0);
    }

    /**
     * Copies nine string fields by reference. isVip, medalInfos, isFollow, isSearchOseaId and the
     * spannable are not copied and keep their defaults of null or false. A null argument gives an
     * instance with every field unset.
     */
    public UserBasic(UserBasic other) {
        if (other != null) {
            this.userId = other.userId;
            this.userName = other.userName;
            this.nickName = other.nickName;
            this.userIcon = other.userIcon;
            this.summary = other.summary;
            this.status = other.status;
            this.addTime = other.addTime;
            this.sex = other.sex;
            this.birthday = other.birthday;
        }
    }


    protected UserBasic(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        nickName = in.readString();
        userIcon = in.readString();
        summary = in.readString();
        status = in.readString();
        addTime = in.readString();
        sex = in.readString();
        birthday = in.readString();
        isVip = in.readString();
        // Passing MedalInfosBean's class loader lets the parcel resolve the list's custom element
        // type when reading it back.
        medalInfos = in.readArrayList(MedalInfosBean.class.getClassLoader());
        isFollow = in.readByte() != 0;
        isSearchOseaId = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel to rebuild a UserBasic from the reading constructor, and
     * newArray to allocate a typed array.
     */
    public static final Creator<UserBasic> CREATOR = new Creator<UserBasic>() {
        @Override
        public UserBasic createFromParcel(Parcel source) {
            return new UserBasic(source);
        }

        @Override
        public UserBasic[] newArray(int size) {
            return new UserBasic[size];
        }
    };

    public String getAddTime() {
        return addTime;
    }

    public String getBirthday() {
        return birthday;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel contents include no file descriptors.
        return 0;
    }

    @Override
    public String getHightLightStr() {
        // The highlight text is userName; nickName is not consulted.
        return userName;
    }

    public String getIsVip() {
        return isVip;
    }

    public List<MedalInfosBean> getMedalInfos() {
        return medalInfos;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Being transient keeps the styled text out of Java serialization and out of Gson's default
     * handling, so a restored copy starts with null. It is also not written to the parcel.
     */
    private transient SpannableStringBuilder spannableStringBuilder;

    @Override
    public SpannableStringBuilder getSpannableStringBuilder() {
        return spannableStringBuilder;
    }

    public String getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public boolean isSearchOseaId() {
        return isSearchOseaId;
    }

    public boolean isSexOk() {
        // True only for exactly "1" or "2", because matches requires the whole string to fit the
        // pattern. So "12", " 1", an empty string and null all return false.
        return !TextUtils.isEmpty(sex) && sex.matches("[12]");
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setMedalInfos(List<MedalInfosBean> medalInfos) {
        this.medalInfos = medalInfos;
    }

    public void setSearchOseaId(boolean searchOseaId) {
        isSearchOseaId = searchOseaId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public void setSpannableStringBuilder(SpannableStringBuilder spannableStringBuilder) {
        this.spannableStringBuilder = spannableStringBuilder;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
