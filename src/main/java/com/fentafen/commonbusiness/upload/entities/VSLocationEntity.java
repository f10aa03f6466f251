/*
 * Parcelable location attached to an upload: latitude, longitude, accuracy and a text label, with
 * chained setters. The parcel carries accuracy first, then latitude, longitude and text.
 * readFromParcel and writeToParcel must keep that order, because Parcel values are read back by
 * position. useable() treats the all-default state as having no location.
 */
package com.fentafen.commonbusiness.upload.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class VSLocationEntity implements Parcelable {

    private double latitude;
    private double longitude;
    private float accuracy;
    private String text;

    public VSLocationEntity() {
    }

    /**
     * Private, so only CREATOR uses it. It fills a freshly constructed instance and returns it,
     * which lets createFromParcel be a single expression.
     */
    private VSLocationEntity readFromParcel(Parcel in) {
        setAccuracy(in.readFloat());
        setLatitude(in.readDouble());
        setLongitude(in.readDouble());
        setText(in.readString());
        return this;
    }

    public static final Creator<VSLocationEntity> CREATOR = new Creator<VSLocationEntity>() {
        @Override
        public VSLocationEntity createFromParcel(Parcel in) {
            return new VSLocationEntity().readFromParcel(in);
        }

        @Override
        public VSLocationEntity[] newArray(int size) {
            return new VSLocationEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(getAccuracy());
        dest.writeDouble(getLatitude());
        dest.writeDouble(getLongitude());
        dest.writeString(getText());
    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getText() {
        return text;
    }

    /**
     * Each setter returns this, so a location can be built in one chained expression.
     */
    public VSLocationEntity setAccuracy(float accuracy) {
        this.accuracy = accuracy;
        return this;
    }

    public VSLocationEntity setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public VSLocationEntity setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public VSLocationEntity setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * Returns false only when every field is still at its default. For example, latitude 0,
     * longitude 0, accuracy 0 and null or empty text gives false. A point at latitude 0, longitude
     * 0 with accuracy 5 gives true.
     */
    public boolean useable() {
        if (latitude == 0 && longitude == 0 && accuracy == 0 && TextUtils.isEmpty(text)) {
            return false;
        }
        return true;
    }
}
