/*
 * Computes on-screen pixel sizes for a video from its own width and height and the screen size,
 * returning each result as a two-element array of width then height.
 */
package com.fentafen.player.extra;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.player.R;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.SystemProperty;

/**
 * 视频播放过程中，辅助Util方法
 */
public class PlayerUtils {

    private static final String TAG = "player";


    /**
     * Videos with height/width up to 1.1 span the screen width minus 30dp, with height scaled by
     * that ratio. Taller videos are capped at half the screen height, with width kept in
     * proportion. For example, a 720x1280 video on a 1920-pixel-tall screen gives 540x960. A
     * non-positive dimension returns a square whose side is 0.55 of the screen width.
     */
    public static int[] getCoverWidth(int mVideoWidth, int mVideoHeight) {

        int screenWidth = Constants.getScreenWidth();
        int screenHeight = Constants.getScreenHeight();
        int defaultCoverWidth = screenWidth - Global.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.dp_30);
        int maxHeight = (int) (0.5f * screenHeight);
        int defaultCoverHeight = (int) (screenWidth * 0.55f);
        int[] cover = new int[]{defaultCoverHeight, defaultCoverHeight};
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            float ratio = (mVideoHeight * 1.0f / mVideoWidth);
            if (ratio <= 1.1f) {
                defaultCoverHeight = (int) (ratio * defaultCoverWidth);
            } else {
                defaultCoverWidth = mVideoWidth * maxHeight / mVideoHeight;
                defaultCoverHeight = maxHeight;
            }
            cover = new int[]{defaultCoverWidth, defaultCoverHeight};
        }
        return cover;
    }


    /**
     * The area is the screen minus the status bar. The array stays {0, 0} when any video or area
     * dimension is non-positive.
     */
    public static int[] getVideoViewScale(int mVideoWidth, int mVideoHeight) {
        int[] size = new int[2];
        int width = Constants.getScreenWidth();
        int height = Constants.getScreenHeight() - SystemProperty.getStatusBarHeight(Global.getGlobalContext());
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "setVideoViewScale before calculate>> width = " + width + "; height = " + height);
            DebugLog.d(TAG, "setVideoViewScale before calculate>> mVideoHeight = " + mVideoHeight + "; mVideoWidth = " + mVideoWidth);
        }
        if (mVideoHeight > 0 && mVideoWidth > 0 && width > 0 && height > 0) {
            float canvasRatio = width * 1.0f / height;
            float videoRatio = mVideoWidth * 1.0f / mVideoHeight;
            float diffValue = canvasRatio - videoRatio;
            // Ratios within 0.2 of each other fill the area and let one side overflow. Otherwise
            // the video is fitted inside with bars.
            boolean isFullScreen = Math.abs(diffValue) < 0.2f;
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "setVideoViewScale calculate>> canvas = " + canvasRatio + "; video = "
                        + videoRatio + "; gap = " + Math.abs(diffValue) + "; full = " + isFullScreen);
            }
            if (isFullScreen) {
                int a = mVideoWidth * height;
                int b = mVideoHeight * width;
                if (a > b) {
                    width = (int) ((a * 1.0f) / mVideoHeight);
                } else {
                    height = (int) ((b * 1.0f) / mVideoWidth);
                }
            } else {
                // The code compares aspect ratios by cross-multiplying, so a > b means the video
                // is wider than the area. For a 1920x1080 video in a 1080x1920 area, a = 3686400
                // and b = 1166400, so the height becomes 1166400 / 1920 = 607.
                int a = mVideoWidth * height;
                int b = mVideoHeight * width;
                if (a <= b) {
                    width = (int) ((a * 1.0f) / mVideoHeight);
                } else {
                    height = (int) ((b * 1.0f) / mVideoWidth);
                }
            }
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "setVideoViewScale after calculate>> width = " + width + "; height = " + height);
            }
            size[0] = width;
            size[1] = height;
        }
        return size;
    }
}
