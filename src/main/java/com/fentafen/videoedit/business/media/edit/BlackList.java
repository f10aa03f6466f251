package com.fentafen.videoedit.business.media.edit;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Whether exports may use the hardware encoder: only where the device has a hardware AVC encoder
 * (software codecs of the platform don't count).
 */
public class BlackList {

    public static boolean hardwareEncodeEnabled() {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (!info.isEncoder()) continue;
                String name = info.getName().toLowerCase();
                if (name.startsWith("omx.google.") || name.startsWith("c2.android.")) continue;
                for (String type : info.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type)) return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
