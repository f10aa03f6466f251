/*
 * Wraps Glide calls that put images into ImageView targets, plus one that warms the cache for a
 * full-window image. Each loader returns early on a null view, and most also return on an empty
 * URL, so callers can pass values without checking them first. The shared base options from
 * getRequestOptions apply center-crop, caching of decoded resources and no animation. The URL
 * overload with a fallback id builds its own options so that the fallback shows while loading and
 * on failure. The cover and user helpers only choose which fallback resource to pass to it.
 */
package com.fentafen.commonbusiness.utils;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.pelteno.view.CircleImageView;
import com.fentafen.commonbusiness.R;
import com.fentafen.core.util.SystemUtils;

public class ImageLoadUtils {

    /**
     * 加载礼物
     */
    public static void asGift(ImageView img, int resId) {
        if (img == null) {
            return;
        }
        // On API 28 and up, ImageDecoder decodes the resource itself, which yields an animated
        // drawable for animated images; older versions hand the resource to Glide as a GIF
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(img.getResources(), resId));
                img.setImageDrawable(drawable);

                // An Animatable drawable does not play until started; the check on the decoded
                // drawable guards the cast of the view's current drawable, which was set to it
                // just above.
                if (drawable instanceof Animatable) {
                    ((Animatable) img.getDrawable()).start();
                }
            } catch (Exception e) {
                // A decode failure is only logged, and the view keeps whatever image it had
                // before.
                e.printStackTrace();
            }
        } else {
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(img.getContext())
                    .asGif()
                    .load(resId)
                    .apply(requestOptions)
                    .into(img);
        }


    }




    /**
     * A new options object is built on each call, so a caller that adds to it, as the placeholder
     * overload does, does not affect other callers.
     */
    public static RequestOptions getRequestOptions() {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop().
                diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
        return requestOptions;
    }

    /**
     * Adds a placeholder, shown while the request runs, on top of the base options.
     */
    private static RequestOptions getRequestOptions(int placeResId) {
        RequestOptions requestOptions = getRequestOptions();
        requestOptions.placeholder(placeResId);
        return requestOptions;
    }

    public static void loadCropImage(ImageView iv, String url) {
        if (null == iv) {
            return;
        }

        // An empty URL leaves the view unchanged rather than clearing it.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context context = iv.getContext();
        Glide.with(context)
                .load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(iv);
    }

    public static void loadImage(ImageView imageView, int resId) {
        if (null == imageView) {
            return;
        }

        Context context = imageView.getContext();
        Glide.with(context)
                .load(resId)
                .apply(getRequestOptions())
                .transition(new DrawableTransitionOptions().withCrossFade())
                .centerCrop()
                .dontAnimate()
                .into(imageView);
    }

    public static void loadImage(ImageView imageView, String url) {
        if (null == imageView) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context context = imageView.getContext();
        Glide.with(context)
                .load(url)
                .apply(getRequestOptions())
                .transition(new DrawableTransitionOptions().withCrossFade())
                .centerCrop()
                .dontAnimate()
                .into(imageView);
    }

    public static void loadImage(ImageView imageView, String url, int defId) {
        if (null == imageView) {
            return;
        }
        // An empty url shows defId directly and starts no Glide request.
        if (TextUtils.isEmpty(url + "")) {
            imageView.setImageResource(defId);
            return;
        }

        // The same resource serves as the placeholder while loading and as the error image if the
        // load fails, so the view does not stay blank.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(defId)
                .error(defId)
                .dontAnimate();

        Context context = imageView.getContext();
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);

    }

    public static void loadImageDefImage(ImageView imgCover, String cover) {
        if (imgCover != null) {
            // The fallback is a color resource, so the view shows a solid fill until the cover
            // loads, or permanently if the load fails.
            loadImage(imgCover, cover, R.color.red);
        }
    }

    public static void loadImageDefImage1(ImageView imageView, String url) {
        if (imageView != null) {
            loadImage(imageView, url, R.color.red);
        }
    }

    public static void loadImageDefUser(com.pelteno.view.CircleImageView userImg, String imgUrl) {
        if (userImg != null)
            loadImage(userImg, imgUrl, R.mipmap.user_info_icon_default);
    }

    public static void loadImageDefUser1(com.pelteno.view.CircleImageView headIcon, String headUrl) {
        // There is no null check here, but loadImage already returns on a null view, so this
        // behaves the same as loadImageDefUser.
        ImageLoadUtils.loadImage(headIcon, headUrl, R.mipmap.user_info_icon_default);
    }

    /**
     * 预加载splash
     */
    public static void preloadSplash(Context context, String url) {
        if (context != null) {
            // The window size is read so that the preloaded image is decoded and center-cropped at
            // full-window dimensions.
            final int height = SystemUtils.getWindowHeight(context);
            final int width = SystemUtils.getWindowWidth(context);
            RequestOptions requestOptions = getRequestOptions();
            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .transition(new DrawableTransitionOptions().withCrossFade())
                    .centerCrop()
                    .dontAnimate()
                    .preload(width, height);
        }
    }
}
