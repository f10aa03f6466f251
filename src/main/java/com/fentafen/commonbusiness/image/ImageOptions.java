/*
 * Builds every option through withPlaceholder, which sets one drawable as both the loading and the
 * error image. The user variants add circleCrop on top of the user placeholder. The public getters
 * are aliases: three return the video-placeholder options and five return the round user options.
 */
package com.fentafen.commonbusiness.image;

import com.bumptech.glide.request.RequestOptions;
import com.fentafen.commonbusiness.R;

/**
 * Glide options of the app's images: the placeholder each kind shows, round for user pictures.
 */
public class ImageOptions {

    /**
     * Each call makes a new RequestOptions, so a caller that changes the result does not change
     * what other callers get.
     */
    private static RequestOptions withPlaceholder(int placeholder) {
        return new RequestOptions().placeholder(placeholder).error(placeholder);
    }

    private static RequestOptions user() {
        return withPlaceholder(R.drawable.placeholder_user).circleCrop();
    }

    public static RequestOptions getDefaultOptions() {
        return withPlaceholder(R.drawable.placeholder_video);
    }

    public static RequestOptions defaultOptions() {
        return getDefaultOptions();
    }

    public static RequestOptions getDefault() {
        return getDefaultOptions();
    }

    public static RequestOptions getUserAvatarOptions() {
        return user();
    }

    public static RequestOptions avatarOptions() {
        return user();
    }

    public static RequestOptions getDefaultAvatar() {
        return user();
    }

    public static RequestOptions getUserIconPlaceholder() {
        return user();
    }

    public static RequestOptions getUserLogoPlaceholder() {
        return user();
    }
}
