package com.fentafen.core.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Frames of local videos as bitmaps.
 */
public class ImageUtils {

    /** The frame nearest timeUs (microseconds) of the video at path, or null when it can't be read. */
    public static Bitmap getFrameAtTime(String path, long timeUs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Cuts the centre square of the bitmap and scales it to size x size. */
    public static Bitmap cutBitmap(Bitmap bitmap, int size) {
        if (bitmap == null || size <= 0) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, size, size, true);
    }
}
