/*
 * Plain mutable holder with no validation: strings not set read as null and numbers as 0. It
 * carries a task's answer-level values, while per-file settings live in VSConfigDataEntity.
 */
package com.fentafen.upload.entities;

/**
 * Common part of a media/token answer: result code and message, server time, bucket and
 * storage of the task.
 */
public class VSConfigBaseEntity {

    /**
     * Stored as received; this class gives no meaning to any value.
     */
    private int code;
    private String msg;
    /**
     * Kept exactly as set; no unit conversion happens here.
     */
    private long time;
    private String folder;
    private String sts;
    private String storage;
    private String scid;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }
}
