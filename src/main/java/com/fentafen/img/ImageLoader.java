/*
 * A singleton that puts a URL into an ImageView through Glide, using RequestOptions supplied by
 * the caller. display, load and the Context loadImage all delegate to displayImage, so they behave
 * identically. The Fragment overload ties the request to the fragment instead of a context. It
 * also offers a blocking bitmap load, clearing of a view, and Glide's photo cache folder.
 */
package com.fentafen.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Shows images in views with Glide, with the given options.
 */
public class ImageLoader {

    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public void displayImage(Context context, ImageView imageView, String url, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public void display(Context context, ImageView imageView, String url, RequestOptions options) {
        displayImage(context, imageView, url, options);
    }

    public void load(Context context, ImageView imageView, String url, RequestOptions options) {
        displayImage(context, imageView, url, options);
    }

    public void loadImage(Context context, ImageView imageView, String url, RequestOptions options) {
        displayImage(context, imageView, url, options);
    }

    /** Tied to the fragment's lifecycle: the load stops when the fragment goes away. */
    public void loadImage(Fragment fragment, ImageView imageView, String url, RequestOptions options) {
        Glide.with(fragment).load(url).apply(options).into(imageView);
    }

    public void loadImageWithPlaceholder(Context context, ImageView imageView, String url, int placeholder) {
        // The same drawable serves as both the placeholder and the error image.
        displayImage(context, imageView, url, new RequestOptions().placeholder(placeholder).error(placeholder));
    }

    public void clear(ImageView imageView) {
        // Cancels any pending load for the view and frees what it showed, using the view's own
        // context to reach a RequestManager.
        Glide.with(imageView.getContext()).clear(imageView);
    }

    /** Loads on the calling (background) thread; null on failure. */
    public Bitmap loadBitmapSync(Context context, String url, RequestOptions options) {
        try {
            // Blocks until the load is done; any failure, including a blocking call made too early
            // on the main thread, returns null.
            return Glide.with(context).asBitmap().load(url).apply(options).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    public File getCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }
}
