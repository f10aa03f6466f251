package com.fentafen.commonbusiness.utils;

import android.widget.ImageView;

/**
 * Shows a picture by url; the loading is ImageLoadUtils'.
 */
public class ImageUtils {

    public static void loadImage(ImageView imageView, String url) {
        ImageLoadUtils.loadImage(imageView, url);
    }
}
