/*
 * Holds String constants that the class comment names as parameters of the external interface. As
 * interface fields they are implicitly public static final.
 */
package com.fentafen.commonbusiness.component.precache;

/**
 * 该类定义了对外接口的参数
 */
public interface PreCacheDeliver {
    String videoId = "videoId";
    String videoUrl = "videoUrl";
    String videoUrlIp = "videoUrlIp";
    String success = "success";
    String notHint = "notHint";
    String useTimeFetchHead = "useTimeFetchHead";
    String useTimeReadData = "useTimeReadData";
    String errInfo = "errInfo";
    String errCode = "errCode";
    String errExtra = "errExtra";

    /**
     * Its value differs from its name, so match on the value when reading events.
     */
    String EVENT_MP4_preCacheErrorEnough = "mp4PreCacheErr";

    String requestCount = "requestCount";
    String redirectUrl = "redirectUrl";
    String network = "network";
    String preCacheStatus = "preCacheStatus";
}
