/*
 * Starts a Glide load of a URL into a PhotoView and reports how it ended to an optional callback,
 * flagging whether the picture came from anywhere but the network. A destroyed flag, set by
 * onDestroy, stops new loads and silences the callback for loads already running, while the view
 * still gets the picture.
 */
package com.pelteno.view.photoview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads full-size pictures into PhotoViews with Glide and says how each load ended (and whether it came
 * from the cache).
 */
public class LargeImageLoader {
    private boolean mDestroyed;

    public interface IPhotonImageLoadCall {
        void onLoadSucc(String url, boolean isCache);

        void onLoadErr(String url, boolean isCache, String msg);
    }

    public LargeImageLoader(Context context) {
        // Glide takes its context from each load's Activity.
    }

    public void load(Activity activity, PhotoView view, final String url, RequestOptions options, final IPhotonImageLoadCall call) {
        // Nothing is loaded and no callback fires once the loader is destroyed or the activity is
        // finishing.
        if (mDestroyed || activity.isFinishing()) {
            return;
        }
        Glide.with(activity).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (!mDestroyed && call != null) {
                    call.onLoadErr(url, false, e == null ? "" : e.getMessage());
                }
                // Returning false leaves Glide to handle the failure in the view as usual (for
                // example an error drawable).
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (!mDestroyed && call != null) {
                    // Any source but REMOTE, such as the memory or disk cache, is reported as
                    // cached.
                    call.onLoadSucc(url, dataSource != DataSource.REMOTE);
                }
                return false;
            }
        }).into(view);
    }

    /** Later loads and pending results are dropped. */
    public void onDestroy() {
        mDestroyed = true;
    }
}
