package com.fentafen.commonbusiness.tools.api.resolution;

/**
 * The size the recorder and editor produce videos at.
 */
public class CaptureConfig {
    public static int sRecordWidth = 720;
    public static int sRecordHeight = 1280;
}
