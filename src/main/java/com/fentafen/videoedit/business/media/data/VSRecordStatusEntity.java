/*
 * Holds recording state (camera direction, beauty value, flicker flag, speed, and filter id, title
 * and name) and parcels it after the base entity's draft and action ids. CREATOR builds an empty
 * instance and calls readParcel, which reads the base ids before delegating to readParcelImpl for
 * the fields declared here.
 */
package com.fentafen.videoedit.business.media.data;

import android.os.Parcel;
import android.os.Parcelable;

public class VSRecordStatusEntity extends VSBaseEntity {

    private int cameraDirection; // 摄像头方向
    private int beauty; // 美颜值
    private boolean flicker; // 是否开启闪光灯
    private int recordSpeed; // 录制速度
    private String filterId;//滤镜id
    private String filterTitle;//滤镜标题
    private String filterName;//滤镜名称

    public int getBeauty() {
        return beauty;
    }

    public int getCameraDirection() {
        return cameraDirection;
    }

    public String getFilterId() {
        return filterId;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getFilterTitle() {
        return filterTitle;
    }

    public int getRecordSpeed() {
        return recordSpeed;
    }

    public boolean isFlicker() {
        return flicker;
    }

    @Override
    protected void readParcelImpl(Parcel in) {
        setCameraDirection(in.readInt());
        setBeauty(in.readInt());
        // The boolean travels as an int; only 1 reads back as true, matching the 1 or 0 written in
        // writeToParcelImpl.
        setFlicker(in.readInt() == 1);
        setFilterId(in.readString());
        setFilterTitle(in.readString());
        setFilterName(in.readString());
        // Speed is read last because it is written last; reads must mirror writeToParcelImpl's
        // order exactly, or every later value lands in the wrong field.
        setRecordSpeed(in.readInt());
    }

    public void setBeauty(int beauty) {
        this.beauty = beauty;
    }

    public void setCameraDirection(int cameraDirection) {
        this.cameraDirection = cameraDirection;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setFilterTitle(String filterTitle) {
        this.filterTitle = filterTitle;
    }

    public void setFlicker(boolean flicker) {
        this.flicker = flicker;
    }

    public void setRecordSpeed(int recordSpeed) {
        this.recordSpeed = recordSpeed;
    }

    @Override
    protected void writeToParcelImpl(Parcel dest, int flags) {
        // The order here defines the parcel layout: three ints, then three strings, then the speed
        // int. Any change must be made in readParcelImpl as well.
        dest.writeInt(getCameraDirection());
        dest.writeInt(getBeauty());
        dest.writeInt(isFlicker() ? 1 : 0);
        dest.writeString(getFilterId());
        dest.writeString(getFilterTitle());
        dest.writeString(getFilterName());
        dest.writeInt(getRecordSpeed());
    }

    public static final Parcelable.Creator<VSRecordStatusEntity> CREATOR = new Parcelable.Creator<VSRecordStatusEntity>() {

        @Override
        public VSRecordStatusEntity createFromParcel(Parcel in) {
            VSRecordStatusEntity entity = new VSRecordStatusEntity();
            entity.readParcel(in);
            return entity;
        }

        @Override
        public VSRecordStatusEntity[] newArray(int size) {
            // Returns an array of nulls sized for the framework to fill.
            return new VSRecordStatusEntity[size];
        }
    };

}
