package com.fentafen.player.utils;

import android.content.res.Resources;

/**
 * The size a video or picture shows at in a full-width card: the screen width, with the height
 * from the media's aspect ratio. Unknown dimensions give 0x0.
 */
public class ImageSizeCalculator {

    private ImageSizeCalculator() {
    }

    public static int[] calculate(int width, int height) {
        if (width <= 0 || height <= 0) {
            return new int[]{0, 0};
        }
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        return new int[]{screenWidth, (int) ((long) screenWidth * height / width)};
    }
}
