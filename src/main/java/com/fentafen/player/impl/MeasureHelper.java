/*
 * Computes the size the video view should take so that the video either fills the view or fits
 * inside it. Callers set the video size, canvas type and swap flag, then call setVideoViewSize and
 * read the result through the two getters.
 */
package com.fentafen.player.impl;

import com.fentafen.player.utils.DebugLog;

public class MeasureHelper {

    private int mVideoWidth, mVideoHeight;
    private int mVideoViewWidth, mVideoViewHeight;

    /**
     * Canvas type 3 always fills. Types 1 and 2 fill only when the aspect ratios differ by less
     * than 0.45 and 0.2; any other value uses 0.1.
     */
    private int mCanvasType = 0;
    private static final String TAG = "oseaPlayer";
    //计算前是否交换view的宽高
    private boolean mShouldExchangeWidthAndHeight;

    public int getVideoViewHeight() {
        return mVideoViewHeight;
    }

    public int getVideoViewWidth() {
        return mVideoViewWidth;
    }

    //设置画面填充类型
    public void setCanvasType(int type) {
        mCanvasType = type;
    }

    /**
     * 设置计算前是否交换view的宽高
     */
    public void setShouldExchangeWidthAndHeight(boolean shouldExchangeWidthAndHeight) {
        this.mShouldExchangeWidthAndHeight = shouldExchangeWidthAndHeight;
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public void setVideoViewSize(int w, int h) {

        int width = w;
        int height = h;
        // When the swap flag is set, the stored result is also in swapped order; it is not swapped
        // back.
        if (mShouldExchangeWidthAndHeight) {
            int temp = width;
            width = height;
            height = temp;
        }

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "setVideoViewScale before calculate>> width = " + width + "; height = " + height);
            DebugLog.d(TAG, "setVideoViewScale before calculate>> mVideoHeight = " + mVideoHeight + "; mVideoWidth = " + mVideoWidth);
        }

        // If any of the four sizes is zero or negative, the previous view size is kept unchanged.
        if (mVideoHeight > 0 && mVideoWidth > 0 && width > 0 && height > 0) {
            //阈值: 宽高比之差小于阈值时铺满, 否则完整显示
            boolean isFull;
            switch (mCanvasType) {
                case 3: {
                    isFull = true;
                    break;
                }
                case 1: {
                    float SMALL_THRESHOLD = 0.45f;
                    isFull = Math.abs(width * 1.0f / height - mVideoWidth * 1.0f / mVideoHeight) < SMALL_THRESHOLD;
                    break;
                }
                case 2: {
                    float SMALL_THRESHOLD = 0.2f;
                    isFull = Math.abs(width * 1.0f / height - mVideoWidth * 1.0f / mVideoHeight) < SMALL_THRESHOLD;
                    break;
                }
                default: {
                    float SMALL_THRESHOLD = 0.1f;
                    isFull = Math.abs(width * 1.0f / height - mVideoWidth * 1.0f / mVideoHeight) < SMALL_THRESHOLD;
                    break;
                }
            }

            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "setVideoViewScale calculate>> " + (width * 1.0f / height) + "; "
                        + (mVideoWidth * 1.0f / mVideoHeight) + "; full = " + isFull);
            }

            // Filling scales the video to cover the view, so one side overflows; fitting scales it
            // to sit inside, so one side shrinks. For a 1080x1920 view and a 1920x1080 video, the
            // ratios differ by about 1.22, so it fits: 1920*1920 > 1080*1080, and height becomes
            // 1080*1080/1920 = 607, giving 1080x607. With type 1 and a 720x1080 video, the
            // difference is about 0.10, so it fills: width becomes 720*1920/1080 = 1280, giving
            // 1280x1920.
            if (isFull) {
                if (mVideoWidth * height > width * mVideoHeight) {
                    width = (int) (mVideoWidth * height * 1.0f / mVideoHeight);
                } else {
                    height = (int) (mVideoHeight * width * 1.0f / mVideoWidth);
                }
            } else {
                if (mVideoWidth * height > width * mVideoHeight) {
                    height = (int) (mVideoHeight * width * 1.0f / mVideoWidth);
                } else {
                    width = (int) (mVideoWidth * height * 1.0f / mVideoHeight);
                }
            }

            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "setVideoViewScale after calculate>> width = " + width + "; height = " + height);
            }
            mVideoViewWidth = width;
            mVideoViewHeight = height;
        }

    }
}
