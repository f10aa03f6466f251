/*
 * Defines five recording speed multipliers and sends a speed through an Android Parcel as its raw
 * float, which CREATOR maps back to the constant with that value.
 */
package com.fentafen.videoedit.business.media.data.capture;

import android.os.Parcel;
import android.os.Parcelable;


public enum RecordSpeed implements Parcelable {

    SPEED_VERY_SLOW(0.33f),
    SPEED_SLOW(0.5f),
    SPEED_NORMAL(1.0f),
    SPEED_QUICK(2.0f),
    SPEED_VERY_QUICK(3.0f);

    private float mVideoSpeed;

    RecordSpeed(float speed) {
        mVideoSpeed = speed;
    }

    public float getVideoSpeed() {
        return mVideoSpeed;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Only the multiplier is written, so reading back depends on each constant having a distinct
     * value.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeFloat(mVideoSpeed);
    }

    public static final Parcelable.Creator<RecordSpeed> CREATOR = new Parcelable.Creator<RecordSpeed>() {

        @Override
        public RecordSpeed createFromParcel(Parcel source) {
            // Stays SPEED_NORMAL when the float matches no constant, e.g. 1.5f; exact float
            // equality still matches 0.33f because it is the same value that was written.
            RecordSpeed speed = SPEED_NORMAL;
            float s = source.readFloat();
            for (int i = 0; i < RecordSpeed.values().length; i++) {
                if (s == RecordSpeed.values()[i].getVideoSpeed()) {
                    speed = RecordSpeed.values()[i];
                }
            }
            return speed;
        }

        public RecordSpeed[] newArray(int size) {
            return new RecordSpeed[size];
        }
    };
}
