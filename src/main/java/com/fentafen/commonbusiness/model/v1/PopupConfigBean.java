/*
 * Serializable bean for one popup configuration. Gson fills thirteen private fields by reflection,
 * each from the JSON key of the same name, and every field has a plain getter and setter with no
 * checks. The three int fields are continueTime, id and status; when their key is missing they
 * read as 0. The other ten values, including order, are strings and read as null when missing. The
 * class adds no logic, so any choice of which popup to show, or in what order, belongs to its
 * callers.
 */
package com.fentafen.commonbusiness.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopupConfigBean implements Serializable {

    @SerializedName("appId")
    @Expose
    private String appId;
    @SerializedName("continueTime")
    @Expose
    private int continueTime;
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("lang")
    @Expose
    private String lang;
    /**
     * Stored as text; if compared as strings, "10" comes before "9", so numeric ordering needs
     * parsing first.
     */
    @SerializedName("order")
    @Expose
    private String order;
    @SerializedName("schema")
    @Expose
    private String schema;
    @SerializedName("showType")
    @Expose
    private String showType;
    /**
     * An absent status reads as 0, the same as a status sent as 0.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("system")
    @Expose
    private String system;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;

    public String getAppId() {
        return appId;
    }

    public int getContinueTime() {
        return continueTime;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getLang() {
        return lang;
    }

    public String getOrder() {
        return order;
    }

    public String getSchema() {
        return schema;
    }

    public String getShowType() {
        return showType;
    }

    public int getStatus() {
        return status;
    }

    public String getSystem() {
        return system;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setContinueTime(int continueTime) {
        this.continueTime = continueTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
