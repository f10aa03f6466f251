package com.fentafen.videoedit.business.media.util;

/**
 * Aspect ratio helpers
 */
public class RatioUtils {

    /**
     * Calculate the aspect ratio by picture width and height; the default ratio is 9/16 when width or height is 0
     */
    public static float getRatio(int width, int height) {
        // E.g. 1080x1920 gives 0.5625.
        return width == 0 || height == 0 ? 9f / 16f : width * 1f / height;
    }

    /**
     * If the video needs to be rotated by 90° or 270°, the aspect ratio of the width and height will change
     */
    public static float rotateRatio(float ratio) {
        // Zero has no inverse, so the 9/16 default is returned instead.
        return ratio == 0f ? 9f / 16f : 1f / ratio;
    }

    /**
     * If the video needs to be rotated by 90° or 270°, the aspect ratio of the width and height will change
     */
    public static float rotateRatio(int rotation, float ratio) {
        // Rotation counts quarter turns: odd 1 or 3 inverts; 90 or 270 are even, and negative odds
        // give -1, so both keep the ratio.
        return rotation % 2 == 1 ? rotateRatio(ratio) : ratio;
    }

}
