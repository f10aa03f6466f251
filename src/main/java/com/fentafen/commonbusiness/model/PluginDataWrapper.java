package com.fentafen.commonbusiness.model;

import java.util.List;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * Fields are public and also exposed through getters. Both routes touch the same value.
 */
public class PluginDataWrapper {

    @SerializedKey("list")
    @FieldAnnotation
    public List<UpdateInfoOsea> mList;

    public List<PluginDataWrapper.UpdateInfoOsea> getList() {
        return mList;
    }

    public void setList(List<PluginDataWrapper.UpdateInfoOsea> mList) {
        this.mList = mList;
    }

    /**
     * 升级数据对象
     */
    public static class UpdateInfoOsea {
        @SerializedKey("package")
        @FieldAnnotation
        public String mId; //插件id

        @FieldAnnotation
        @SerializedKey("downloadUrl")
        public String url; //插件下载地址

        @FieldAnnotation
        @SerializedKey("versionCode")
        public int vCode; //插件更新版本号

        @FieldAnnotation
        @SerializedKey("crc")
        public String crc; //插件校验码

        public String getCrc() {
            return crc;
        }

        public String getId() {
            return mId;
        }

        public String getUrl() {
            return url;
        }

        public int getvCode() {
            return vCode;
        }

        public void setCrc(String crc) {
            this.crc = crc;
        }

        public void setId(String mId) {
            this.mId = mId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setvCode(int vCode) {
            this.vCode = vCode;
        }
    }
}
