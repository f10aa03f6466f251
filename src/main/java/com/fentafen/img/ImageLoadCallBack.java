package com.fentafen.img;

import android.graphics.Bitmap;

/**
 * The end of an image load in the background.
 */
public interface ImageLoadCallBack {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed();
}
