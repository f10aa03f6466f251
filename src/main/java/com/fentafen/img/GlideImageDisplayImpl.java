/*
 * Implements IImageDisplay on Glide. Each method gets a RequestManager from the context, activity,
 * fragment or view it is given, so each load follows that owner's lifecycle. Pre-cache downloads
 * started through a fragment are kept in a shared list, so cancelPreCacheTask can stop them
 * together; the activity and context variants are not tracked. Synchronous loads and cache lookups
 * block the caller on a Glide future and turn any failure into null. Asynchronous loads report
 * through ImageLoadCallBack. The cache and memory methods pass straight through to the Glide
 * singleton.
 */
package com.fentafen.img;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * Image loading on Glide.
 */
public class GlideImageDisplayImpl implements IImageDisplay {

    /** False for no context or a finishing or destroyed activity, where Glide must not be called. */
    public static boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        // Only activities are checked; an application or service context always counts as valid
        // here.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /** The feed's pre-cache downloads (by fragment) still running, so it can cancel them when it moves on. */
    private final List<FutureTarget<File>> preCacheTasks = new ArrayList<>();

    private void preCache(com.bumptech.glide.RequestManager manager, String url) {
        // A null or empty URL adds nothing, so the list holds only real requests.
        if (url == null || url.isEmpty()) {
            return;
        }
        // preCache and the cancel loop lock the same list, so a cancel never iterates while
        // another thread is adding to it.
        synchronized (preCacheTasks) {
            // submit starts the download at once and returns its future; keeping that future is
            // what lets cancelPreCacheTask stop it later.
            preCacheTasks.add(manager.downloadOnly().load(url).submit());
        }
    }

    /** Kept for later (the popups' pictures for the next start): the feed's cancel leaves it be. */
    @Override
    public void preCache(Activity activity, String url) {
        Glide.with(activity).downloadOnly().load(url).submit();
    }

    @Override
    public void preCache(Context context, String url) {
        Glide.with(context).downloadOnly().load(url).submit();
    }

    public void preCache(Fragment fragment, String url) {
        preCache(Glide.with(fragment), url);
    }

    @Override
    public void cancelPreCacheTask() {
        synchronized (preCacheTasks) {
            for (FutureTarget<File> task : preCacheTasks) {
                // cancel(true) lets a download that is already running be interrupted. The list is
                // cleared afterwards, so each future is cancelled only once.
                task.cancel(true);
            }
            preCacheTasks.clear();
        }
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int placeHolder) {
        // The placeholder also serves as the error image, so a failed load keeps showing it.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeHolder).error(placeHolder)).into(imageView);
    }

    public void loadImage(Context context, ImageView imageView, String url, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    @Override
    public void loadImage(Activity activity, ImageView imageView, String url, int placeHolder) {
        loadImage((Context) activity, imageView, url, placeHolder);
    }

    public void clearView(ImageView imageView) {
        Glide.with(imageView.getContext()).clear(imageView);
    }

    @Override
    public Bitmap loadImageSync(Context context, String url) {
        // Empty options load the bitmap at its original size.
        return loadImageSync(context, url, new RequestOptions());
    }

    @Override
    public Bitmap loadImageSync(Activity activity, String url) {
        return loadImageSync((Context) activity, url);
    }

    public Bitmap loadImageSync(Activity activity, String url, int placeHolder) {
        return loadImageSync((Context) activity, url);
    }

    /** Loads on the calling (background) thread; null on failure. */
    public Bitmap loadImageSync(Context context, String url, RequestOptions options) {
        try {
            // get() blocks until the load ends. Glide refuses a blocking get on the main thread
            // for an unfinished request; that exception falls into the catch and yields null.
            return Glide.with(context).asBitmap().load(url).apply(options).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void loadImageAsync(Context context, String url, final ImageLoadCallBack callBack) {
        // CustomTarget with no size loads the original size, and Glide calls it back on the main
        // thread.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callBack != null) {
                    callBack.onLoadComplete(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callBack != null) {
                    callBack.onLoadFailed();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadImageAsync(Activity activity, String url, ImageLoadCallBack callBack) {
        loadImageAsync((Context) activity, url, callBack);
    }

    /** The cached file of the image, without downloading; null when it is not cached. */
    @Override
    public File loadImageFromInDiskCache(Context context, String url) {
        try {
            // Glide hands the file over only off the main thread, where callers (the popups) ask
            FutureTask<File> cached = new FutureTask<>(Glide.with(context).downloadOnly().load(url).apply(new RequestOptions().onlyRetrieveFromCache(true)).submit()::get);
            // A new thread is created for each lookup to run the future's get, while the calling
            // thread waits on cached.get(), so the caller still blocks until the lookup ends.
            // Because onlyRetrieveFromCache is set, a cache miss fails instead of downloading;
            // that failure surfaces as an exception and becomes null.
            new Thread(cached, "disk-cache-lookup").start();
            return cached.get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Bitmap loadImageFromCache(Context context, String url) {
        try {
            // With DiskCacheStrategy.ALL the lookup may match either the original data or a
            // transformed copy. A miss fails rather than fetching and returns null.
            return Glide.with(context).asBitmap().load(url)
                    .apply(new RequestOptions().onlyRetrieveFromCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public File getDiskCache(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /** Clears the disk cache; Glide needs this off the main thread. */
    @Override
    public void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    @Override
    public boolean isFileExistInDiskCache(Context context, String url) {
        // Reuses the disk lookup, so it blocks in the same way; it returns true only when a cached
        // file comes back.
        return loadImageFromInDiskCache(context, url) != null;
    }

    @Override
    public void clearMemory(Context context) {
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(context).clearMemory();
    }

    @Override
    public void onTrimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    @Override
    public void onLowMemory(Context context) {
        Glide.get(context).onLowMemory();
    }

    @Override
    public void pauseImageLoader(Context context) {
        // Holds the requests of this context's RequestManager until resumeImageLoader is called
        // with the same context; a different context reaches a different manager.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeImageLoader(Context context) {
        Glide.with(context).resumeRequests();
    }
}
