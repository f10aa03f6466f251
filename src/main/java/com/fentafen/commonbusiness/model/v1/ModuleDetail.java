/*
 * Serializable bean for one module entry. Gson fills its eight private fields by reflection from
 * the JSON keys desc, ext, id, img, module_id, schema, tag and title. Each field has a plain
 * getter and setter with no checks or conversion. When a key is missing, the int fields stay 0 and
 * the string fields stay null, so callers cannot tell a missing id or module_id from a sent 0.
 */
package com.fentafen.commonbusiness.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModuleDetail implements Serializable {

    @Expose
    @SerializedName("desc")
    private String desc;

    @Expose
    @SerializedName("ext")
    private String ext;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("img")
    private String img;

    /**
     * The snake-case JSON key is kept in the field and accessor names (getModule_id,
     * setModule_id).
     */
    @Expose
    @SerializedName("module_id")
    private int module_id;

    @Expose
    @SerializedName("schema")
    private String schema;

    @Expose
    @SerializedName("tag")
    private String tag;

    @Expose
    @SerializedName("title")
    private String title;

    public String getDesc() {
        return desc;
    }

    public String getExt() {
        return ext;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getModule_id() {
        return module_id;
    }

    public String getSchema() {
        return schema;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setModule_id(int module_id) {
        this.module_id = module_id;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
