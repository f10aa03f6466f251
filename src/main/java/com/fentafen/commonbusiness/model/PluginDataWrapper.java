/*
 * Parses a list of plugin update entries from the "list" key. Each entry gives a package id, a
 * download URL, an integer version code and a check string. The list field is public and is also
 * reachable through getList and setList, so both paths read and write the same reference.
 */
package com.fentafen.commonbusiness.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PluginDataWrapper {

    @SerializedName("list")
    @Expose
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
        /**
         * Filled from the JSON key "package", which is a reserved word in Java and cannot be used
         * as a field name.
         */
        @SerializedName("package")
        @Expose
        public String mId; //插件id

        @Expose
        @SerializedName("downloadUrl")
        public String url; //插件下载地址

        /**
         * An int, so a missing "versionCode" reads as 0.
         */
        @Expose
        @SerializedName("versionCode")
        public int vCode; //插件更新版本号

        @Expose
        @SerializedName("crc")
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
