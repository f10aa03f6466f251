/*
 * Maps each kind of image to a drawable id: user and system portraits get the user placeholder,
 * and every other kind gets the video placeholder.
 */
package com.fentafen.commonbusiness.image;

import com.bumptech.glide.request.RequestOptions;
import com.fentafen.commonbusiness.R;

/**
 * The placeholder each kind of image shows while it loads or when it fails.
 */
public class ImageDisplayOption {

    public static int getDefaultOptionForUserPortrait() {
        return R.drawable.placeholder_user;
    }

    public static int getDefaultOptionForSysPortrait() {
        return R.drawable.placeholder_user;
    }

    public static int getDafaultOptionForUserVideo() {
        return R.drawable.placeholder_video;
    }

    public static int getDefaultOptionForFrameVideo() {
        return R.drawable.placeholder_video;
    }

    /**
     * Builds new Glide options on each call, with the video placeholder used both while loading
     * and on error.
     */
    public static RequestOptions getRequestOptionsForSquarePlay() {
        return new RequestOptions().placeholder(R.drawable.placeholder_video).error(R.drawable.placeholder_video);
    }

    /**
     * Returns the drawable id itself, not Glide options.
     */
    public static int getRequestOptionsForPlayerPoster() {
        return R.drawable.placeholder_video;
    }

    public static int getDefaultOptionForDefault() {
        return R.drawable.placeholder_video;
    }

    public static int getDefaultOptionForPush() {
        return R.drawable.placeholder_video;
    }
}
