/*
 * Carries the outcome of resolving one video for playback: the main, backup and local proxy URLs,
 * the quality list, subtitles, an expiry time, and on failure an error message, an error code and
 * a preferred retry play mode. Each play mode creates a fresh instance on every execute call,
 * fills it while working, and hands it to the listener in onPostExecute or onError, where the
 * caller reads it back through these accessors.
 */
package com.fentafen.player.lab.player;

import java.util.HashMap;
import java.util.List;

/**
 * 基础结果类
 */
public class Result {

    /**
     * 真实播放地址
     */
    private String uriStr;

    /**
     * 播放失败原因，业务上来说，是一个实际上的error
     */
    private String error;

    /**
     * 备用线路地址
     */
    private String backupUriStr;

    /**
     * 本地代理播放地址
     */
    private String proxyUri;

    /**
     * 清晰度
     */
    private List<CodeRate> codeRateList;

    /**
     * 标记出现error的时候的错误码。
     */
    private int errorCode = 0;

    /**
     * 字幕文件
     */
    private HashMap<String, String> subtitles;

    /**
     * 当播放失败的时候，希望执行的播放模式
     */
    private PlayModeEnum retryPlayMode = null;

    /**
     * 视频的过期时间（服务器时间戳），或者说过了该时间，就不可以播放了
     */
    private long videoUrlValidTime;

    public String getBackupUriStr() {
        return backupUriStr;
    }

    public void setBackupUriStr(String backupUriStr) {
        this.backupUriStr = backupUriStr;
    }

    public List<CodeRate> getCodeRateList() {
        return codeRateList;
    }

    public void setCodeRateList(List<CodeRate> codeRateList) {
        this.codeRateList = codeRateList;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Zero until an error is recorded; OnlinePlayTask sets -1 whenever it cannot obtain a play
     * URL.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * OnlinePlayTask sets this only when the proxy URL differs from uriStr, so null there means
     * uriStr is played directly.
     */
    public String getProxyUri() {
        return proxyUri;
    }

    public void setProxyUri(String proxyUri) {
        this.proxyUri = proxyUri;
    }

    public PlayModeEnum getRetryPlayMode() {
        return retryPlayMode;
    }

    public void setRetryPlayMode(PlayModeEnum retryPlayMode) {
        this.retryPlayMode = retryPlayMode;
    }


    /**
     * Returns the stored map itself, so changes made by the caller are seen by every other holder
     * of this result.
     */
    public HashMap<String, String> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(HashMap<String, String> subtitles) {
        this.subtitles = subtitles;
    }

    /**
     * 视频的播放地址
     */
    public String getUriStr() {
        return uriStr;
    }

    /**
     * 视频的播放地址
     */
    public void setUriStr(String uriStr) {
        this.uriStr = uriStr;
    }

    /**
     * Absolute server-time timestamp; OnlinePlayTask fills it only when the server sent a positive
     * timeout, so otherwise it stays 0.
     */
    public long getVideoUrlValidTime() {
        return videoUrlValidTime;
    }

    public void setVideoUrlValidTime(long videoUrlValidTime) {
        this.videoUrlValidTime = videoUrlValidTime;
    }

    @Override
    public String toString() {
        // Only the URLs, the error text and the error code appear here; the quality list,
        // subtitles, retry mode and expiry time are left out of log output.
        return "Result{" +
                "uriStr='" + uriStr + '\'' +
                ", error='" + error + '\'' +
                ", backupUriStr='" + backupUriStr + '\'' +
                ", proxyUri='" + proxyUri + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
