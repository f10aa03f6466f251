/*
 * Mutable holder of one file's upload settings. DBManagerImpl.refreshConfig copies its fields onto
 * a stored data part and sets them all to empty when the config is null.
 */
package com.fentafen.upload.entities;

/**
 * Upload config of one file from media/token: where to PUT it (coverUrl), its headers, its key
 * and the URL it has once uploaded.
 */
public class VSConfigDataEntity {

    private String fileKey;
    private String uploadId;
    private String base64Key;
    private String token;
    /**
     * Copied into the data part's url field, not into fileUrl.
     */
    private String coverUrl;
    /**
     * The one field refreshConfig does not copy into the stored part.
     */
    private String fileName;
    private String fileUrl;
    /**
     * A single string, which DBManagerImpl stores unchanged.
     */
    private String headers;

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getBase64Key() {
        return base64Key;
    }

    public void setBase64Key(String base64Key) {
        this.base64Key = base64Key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getHeaders() {
        return headers;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }
}
