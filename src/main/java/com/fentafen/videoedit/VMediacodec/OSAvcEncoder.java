package com.fentafen.videoedit.VMediacodec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the native editor engine's hardware encoder objects: the engine is not rebuilt, so
 * these are only the holders its Java factories hand out. The profile list is read from the
 * platform's codec list.
 */
public class OSAvcEncoder {

    public static OSAvcEncoder createEncoderObject() {
        return new OSAvcEncoder();
    }

    /**
     * "profile/level" of each AVC encoder the platform offers.
     */
    public List<String> getSupportedProfile() {
        List<String> list = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if (!"video/avc".equalsIgnoreCase(type)) continue;
                for (MediaCodecInfo.CodecProfileLevel pl : info.getCapabilitiesForType(type).profileLevels) {
                    list.add(info.getName() + ": " + pl.profile + "/" + pl.level);
                }
            }
        }
        return list;
    }

    public static class CodecData {
    }

    public static class CodecInputSurface {
        private final Surface surface;

        public CodecInputSurface(Surface surface, Object sharedContext) {
            this.surface = surface;
        }
    }

    public static class S2DTextureRender {
    }
}
