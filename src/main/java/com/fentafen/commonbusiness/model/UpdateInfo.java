package com.fentafen.commonbusiness.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.fentafen.utils.logger.DebugLog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateInfo {
    /**
     * Values for updateType; 2 is the default assigned below.
     */
    public static final int WAY_UPDATE_FROM_MARKET = 1;        //应用市场更新
    public static final int WAY_UPDATE_FROM_DOWNLAOD = 2;    //下载页更新
    public static final int WAY_UPDATE_FROM_WEB = 3;          //网页更新

    /**
     * Values for toastType; 1 is the default assigned below.
     */
    public static final int NOTIFY_DOWNLAOD_DIALOG = 1;        //下载提示对话框模式
    public static final int NOTIFY_DOWNLAOD_NOTIFY = 2;        //下载提示通知栏模式
    public static final int NOTIFY_DOWNLAOD_SLIENT = 3;        //下载提示静默模式

    @SerializedName("version")
    @Expose
    public int versionCode;

    @SerializedName("name")
    @Expose
    public String versionName;   //字符串

    @SerializedName("description")
    @Expose
    public String updateInfo;    //更新内容

    /**
     * No SerializedName here, so downloadSign, toastType, downloadPage and updateType are never
     * read from the update JSON. They keep their initial values until code sets them.
     */
    public String downloadSign;       //下载的关联id

    @SerializedName("download")
    @Expose
    public String downloadUrl;     //更新地址

    /**
     * Despite the name, this is an int read from "mode", not a boolean.
     */
    @SerializedName("mode")
    @Expose
    public int isForceUpdate;           //是否强制更新

    @SerializedName("suggest")
    @Expose
    public String updateInfoSimple;     //更新内容--简要

    public int toastType = NOTIFY_DOWNLAOD_DIALOG; //下载提示方式

    public String downloadPage = null; //下载页 地址

    public int updateType = WAY_UPDATE_FROM_DOWNLAOD; //更新途径

    public UpdateInfo() {


    }

    @Override
    public String toString() {
        // When DebugLog.isDebug() is false this returns an empty string, so the update text and
        // download URL never reach logs.
        if (DebugLog.isDebug()) {
            return "UpdateInfo{" +
                    "versionCode=" + versionCode +
                    ", versionName='" + versionName + '\'' +
                    ", updateInfo='" + updateInfo + '\'' +
                    ", downloadUrl='" + downloadUrl + '\'' +
                    ", updateInfoSimple='" + updateInfoSimple + '\'' +
                    '}';
        } else {
            return "";
        }

    }

    /**
     * SOURCE retention drops these annotations at compile time. They only mark which constants
     * apply and check nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UPDATE_WAY {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DOWNLAOD_TIP_WAY {
    }
}
