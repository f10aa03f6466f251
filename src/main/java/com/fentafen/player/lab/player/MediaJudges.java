/*
 * Chooses the decoder type for a video from its per-video flag and its URLs. judgeDecodeType
 * applies the rules of judgeDecodeTypeBelow16: a forced system play wins; next, an M3U8 address
 * goes to System when TS support is reported and neither URL ends in a listed extension;
 * everything else gets Soft. judgeDecodeTypeAbove16 applies the same rules and turns System into
 * EXO.
 */
package com.fentafen.player.lab.player;

import android.text.TextUtils;

import com.fentafen.player.lab.simpleplayer.DecodeType;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.utils.utils.StringUtils;

import java.util.Locale;

/**
 * 判断播放器类型等（ffmpeg、exoplayer、系统播放器）
 */
public class MediaJudges {

    public static final boolean USE_EXO_PLAYER = false;

    private static boolean isSystemSupportM3U8(String url) {
        // Both the M3U8 check and the TS support switch must pass.
        if (StringUtils.isM3U8Uri(url) && PlayerExtrasBusiness.isSupportTs()) {
            return true;
        }
        return false;
    }

    private static boolean isSystemSupportVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Locale.US keeps the lowercasing independent of the device language.
        String lowerUrl = url.toLowerCase(Locale.US);
        return lowerUrl.endsWith(".mp4")
                || lowerUrl.endsWith(".3gp")
                || lowerUrl.endsWith(".webm")
                || lowerUrl.endsWith(".mp3");
    }

    public DecodeType judgeDecodeType(PerVideoData perVideoData, Result result) {
        return judgeDecodeTypeBelow16(perVideoData, result);
    }

    /**
     * android 4.1以上适用
     */
    public DecodeType judgeDecodeTypeAbove16(PerVideoData perVideoData, Result result) {
        DecodeType decodeType = judgeDecodeTypeBelow16(perVideoData, result);
        return decodeType == DecodeType.System ? DecodeType.EXO : decodeType;
    }

    /**
     * android 4.1以下适用
     */
    public DecodeType judgeDecodeTypeBelow16(PerVideoData perVideoData, Result result) {
        if (perVideoData.isUseSystemPlay()) {
            return DecodeType.System;
        }

        boolean isSystemSupportType = false;
        // A listed extension on either the model URL or the resolved URI counts; such a video
        // skips the M3U8 branch and ends up Soft.
        if (isSystemSupportVideo(perVideoData.getVideo_url()) || isSystemSupportVideo(result.getUriStr())) {
            isSystemSupportType = true;
        }
        if (!isSystemSupportType && isSystemSupportM3U8(result.getUriStr())) {
            return DecodeType.System;
        }

        // Everything else goes to the software player, which follows the decode setting.
        return DecodeType.Soft;
    }

}
