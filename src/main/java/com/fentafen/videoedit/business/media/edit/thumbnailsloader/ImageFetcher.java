/*
 * Resolves a frame object to a path and time, shows a cached thumbnail at once if there is one,
 * and otherwise decodes the frame on a shared background thread. The decoded bitmap is cached and
 * then posted to the main thread. The view's tag holds the key of the latest request, so only the
 * newest result is shown when views are reused.
 */
package com.fentafen.videoedit.business.media.edit.thumbnailsloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes the thumbnails of video frames (TimelineFrame, ScaleFrame) at a fixed size off the main
 * thread, and puts each in its ImageView unless the view was given another frame meanwhile.
 */
public class ImageFetcher {

    /**
     * One static thread for every fetcher: frames are decoded one at a time, in the order they
     * were asked for.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final int width;
    private final int height;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageCache imageCache;

    public ImageFetcher(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Until this is called imageCache stays null, and every loadImage decodes the frame again.
     */
    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams params) {
        imageCache = ImageCache.getInstance(fragmentManager, params);
    }

    public void loadImage(Object frame, final ImageView imageView) {
        final String path;
        final long timeUs;
        if (frame instanceof TimelineFrame) {
            path = ((TimelineFrame) frame).path;
            timeUs = ((TimelineFrame) frame).timeUs;
        } else if (frame instanceof ScaleFrame) {
            path = ((ScaleFrame) frame).getFilePath();
            timeUs = ((ScaleFrame) frame).getTimeUs();
        } else {
            // Objects of any other type are ignored, and the view keeps whatever it showed before.
            return;
        }
        // The size is part of the key, so one frame fetched at two sizes is cached twice, e.g.
        // "/a.mp4@2000000@120x80".
        final String key = path + "@" + timeUs + "@" + width + "x" + height;
        imageView.setTag(key);
        Bitmap cached = imageCache == null ? null : imageCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears the old picture so a reused view shows no stale frame while it waits.
        imageView.setImageDrawable(null);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = frameAt(path, timeUs);
                if (bitmap == null) {
                    // On failure nothing is posted and the view stays empty.
                    return;
                }
                if (imageCache != null) {
                    imageCache.put(key, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A later loadImage on the same view has changed the tag, so this stale
                        // result is dropped; the bitmap stays in the cache.
                        if (key.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap frameAt(String path, long timeUs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Takes the sync frame nearest to timeUs, which may not be exactly at that time, then
            // scales it to the fixed size without keeping its aspect ratio.
            Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            return frame == null ? null : Bitmap.createScaledBitmap(frame, width, height, true);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }
}
