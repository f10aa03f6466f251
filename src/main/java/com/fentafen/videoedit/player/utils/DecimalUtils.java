/*
 * Converts float seconds into microsecond timestamps, optionally clamped to the sequence span of a
 * clip range taken from VideoEditManager.
 */
package com.fentafen.videoedit.player.utils;

import com.fentafen.videoedit.business.media.edit.VideoEditManager;

import java.math.BigDecimal;

public class DecimalUtils {
    private static final String TAG = "DecimalUtils";
    private static final int OFFSET = 1;
    private static final BigDecimal sMultiple = new BigDecimal(1000000L);


    public static long secs2microSecs(float seconds) {
        // Float.toString keeps the short decimal form, so 0.7f becomes 700000, not the 699999 its
        // binary value would truncate to.
        BigDecimal sourceTime = new BigDecimal(Float.toString(seconds));
        return sourceTime.multiply(sMultiple).longValue();
    }

    public static long secs2microSecs(float seconds, int startClipIndex, int endClipIndex) {
        long originTime = secs2microSecs(seconds);
        // A start index of -1 drops the lower bound; only the cap one microsecond before the last
        // clip's out point applies.
        if (startClipIndex == -1) {
            long limitedEnd = VideoEditManager.getPreciseClipSequenceOut(VideoEditManager.getClipNumbers() - 1) - 1;
            return Math.min(originTime, limitedEnd);
        }
        long limitedStart = VideoEditManager.getPreciseClipSequenceIn(startClipIndex);
        long limitedEnd = VideoEditManager.getPreciseClipSequenceOut(endClipIndex) - 1;
        return Math.min(Math.max(originTime, limitedStart), limitedEnd);
    }

}
