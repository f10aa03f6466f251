/*
 * Keeps the current media's pixel size and a target aspect ratio in static state set by init. From
 * these it derives how far the frame can shift on each axis and a media-to-screen scale. Until
 * init runs, the size stays zero.
 */
package com.fentafen.videoedit.player.utils;

import android.util.Log;

import com.fentafen.core.util.DeviceInfoUtils;
import com.fentafen.videoedit.business.media.edit.VideoEditManager;
import com.fentafen.videoedit.business.media.util.AndroidUtils;

public class OffsetCalculator {
    private static final String TAG = "OffsetCalculator";
    private static float sRatio = 1.0f;
    private static int[] sDimension = new int[2];

    public static float getHorizontalMaxPixelOffset(int index) {
        // Half the width left over after cropping to the target ratio; 1920x1080 at ratio 1.0
        // gives (1920-1080)/2 = 420.
        return (sDimension[0] - sRatio * sDimension[1]) / 2;
    }

    public static float getHorizontalOffset(int clip, float ndc) {
        float maxPixel = getHorizontalMaxPixelOffset(clip);
        // Zero room returns 0, which also avoids dividing by zero.
        return maxPixel == 0 ? 0 : ndc / maxPixel * VideoEditManager.getClipPosMaxOffset(clip, 0);
    }

    public static float getRatio() {
        return sRatio;
    }

    public static float getScale() {
        float videoWidth = sDimension[0];
        float videoHeight = sDimension[1];
        int screenWidth = DeviceInfoUtils.getScreenWidth();
        int screenHeight = DeviceInfoUtils.getScreenHeight();
        float scale;
        // Landscape or square media compare widths, portrait media compare heights; 1920 wide on a
        // 1080-wide screen gives about 1.78.
        if (videoWidth >= videoHeight) {
            scale = videoWidth / screenWidth;
        } else {
            scale = videoHeight / screenHeight;
        }
        return scale;
    }

    /**
     * In target aspect ratio, the maximum limit on vertical orientation
     */
    public static float getVerticalMaxPixelOffset(int clip) {
        // 1080x1920 at ratio 1.0 gives (1920-1080)/2 = 420.
        return (sDimension[1] - sDimension[0] / sRatio) / 2;
    }

    public static float getVerticalOffset(int clip, float ndc) {
        float maxPixel = getVerticalMaxPixelOffset(clip);
        return maxPixel == 0 ? 0 : ndc / maxPixel * VideoEditManager.getClipPosMaxOffset(clip, 1);
    }

    public static void init(String filePath, float ratio, int rotation) {
        int[] tmp = new int[2];
        // Only paths ending in mp4, jpg or jpeg are probed. Any other path leaves zeros, so every
        // offset and the scale come out 0.
        if (filePath.endsWith("mp4")) {
            tmp = AndroidUtils.getVideoDimension(filePath);
        } else if (filePath.endsWith("jpg") || filePath.endsWith("jpeg")) {
            tmp = AndroidUtils.getPictureDimension(filePath);
        }
        if (rotation == 0 || rotation == 2) {
            sDimension[0] = tmp[0];
            sDimension[1] = tmp[1];
        } else {
            // rotated by a quarter turn: width and height swap
            sDimension[0] = tmp[1];
            sDimension[1] = tmp[0];
        }
        Log.d(TAG, "Width: " + sDimension[0] + ", height: " + sDimension[1]);

        sRatio = ratio;
    }
}
