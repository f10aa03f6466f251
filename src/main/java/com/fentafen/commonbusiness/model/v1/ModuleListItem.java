/*
 * Serializable bean for one module list entry. Gson fills twelve private fields by reflection from
 * matching JSON keys. Keys written in snake case (app_ids, data_source, data_type, page_name) keep
 * that form in the field and accessor names. Each getter returns its field as stored and each
 * setter overwrites it with no checks. When a key is missing, the ints count and id stay 0 and
 * every string stays null.
 */
package com.fentafen.commonbusiness.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModuleListItem implements Serializable {

    /**
     * Kept as one string exactly as received; this class does not split it into separate ids.
     */
    @Expose
    @SerializedName("app_ids")
    private String app_ids;

    /**
     * 0 when the key is absent and also when it is sent as 0, so the two cases look the same to
     * callers.
     */
    @Expose
    @SerializedName("count")
    private int count;

    @Expose
    @SerializedName("data_source")
    private String data_source;

    @Expose
    @SerializedName("data_type")
    private String data_type;

    @Expose
    @SerializedName("desc")
    private String desc;

    @Expose
    @SerializedName("ext")
    private String ext;

    @Expose
    @SerializedName("icon")
    private String icon;

    /**
     * Same default rule as count: a missing id reads as 0.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Snake-case JSON key kept in the accessor names getPage_name and setPage_name.
     */
    @Expose
    @SerializedName("page_name")
    private String page_name;

    @Expose
    @SerializedName("schema")
    private String schema;

    @Expose
    @SerializedName("type")
    private String type;

    public String getApp_ids() {
        return app_ids;
    }

    public int getCount() {
        return count;
    }

    public String getData_source() {
        return data_source;
    }

    public String getData_type() {
        return data_type;
    }

    public String getDesc() {
        return desc;
    }

    public String getExt() {
        return ext;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPage_name() {
        return page_name;
    }

    public String getSchema() {
        return schema;
    }

    public String getType() {
        return type;
    }

    public void setApp_ids(String app_ids) {
        this.app_ids = app_ids;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setType(String type) {
        this.type = type;
    }
}
