/*
 * Three display strings, text, textColor and bgColor, filled by Gson and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move the same three strings
 * in the same order. Reordering one side without the other would shift values into the wrong
 * fields. Colors stay raw strings; nothing here parses or checks them.
 */
package com.fentafen.commonbusiness.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserConstellation implements Parcelable {
    public UserConstellation() {
    }


    /**
     * Each field is null when its JSON key is missing, and writeString and readString carry that
     * null through the parcel unchanged.
     */
    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("textColor")
    private String textColor;

    @Expose
    @SerializedName("bgColor")
    private String bgColor;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(textColor);
        dest.writeString(bgColor);
    }

    protected UserConstellation(Parcel in) {
        text = in.readString();
        textColor = in.readString();
        bgColor = in.readString();
    }

    /**
     * Android rebuilds instances through createFromParcel. newArray only allocates an array whose
     * slots start as null.
     */
    public static final Creator<UserConstellation> CREATOR = new Creator<UserConstellation>() {
        @Override
        public UserConstellation createFromParcel(Parcel source) {
            return new UserConstellation(source);
        }

        @Override
        public UserConstellation[] newArray(int size) {
            return new UserConstellation[size];
        }
    };

    public String getBgColor() {
        return bgColor;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }


    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
