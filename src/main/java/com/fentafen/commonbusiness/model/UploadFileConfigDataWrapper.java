package com.fentafen.commonbusiness.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where to upload files: per file its presigned "url", the "headers" to send and the "fileUrl" it
 * will have (kept as Gson's maps).
 */
public class UploadFileConfigDataWrapper {

    @SerializedName("files")
    @Expose
    private List<Object> files;

    public List<Object> getFiles() {
        return files;
    }
}
