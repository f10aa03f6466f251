package com.fentafen.videoedit.business.media.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import com.fentafen.videoedit.nativeAPI.OseaVEInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Video frames as pictures (covers, thumbnails) and the size a video is exported at.
 */
public class BitmapUtil {

    private static final int MAX_EXPORT_SHORT_SIDE = 720;

    public static int[] getVideoExportSize(String path) {
        return getVideoExportSize(path, 1);
    }

    /**
     * The size the video at path is exported at: as shown (rotation applied), its short side at
     * most 720, both even. {0, 0} when the file can't be read.
     */
    public static int[] getVideoExportSize(String path, int index) {
        int[] size = AndroidUtils.getVideoDimension(path);
        int w = size[0];
        int h = size[1];
        int rotation = getRotation(path);
        if (rotation == 90 || rotation == 270) {
            int t = w;
            w = h;
            h = t;
        }
        int shortSide = Math.min(w, h);
        if (shortSide > MAX_EXPORT_SHORT_SIDE) {
            w = w * MAX_EXPORT_SHORT_SIDE / shortSide;
            h = h * MAX_EXPORT_SHORT_SIDE / shortSide;
        }
        return new int[]{w / 2 * 2, h / 2 * 2};
    }

    /**
     * Saves the frame at timeUs (µs) of the video, turned by rotation degrees and cut to
     * ratio (width / height), as a JPEG at out; width and height are the video's.
     */
    public static boolean saveThumbnail(String video, String out, int width, int height, long timeUs, float rotation, float ratio) {
        Bitmap frame = getEngineFrame(video, timeUs);
        if (frame == null) {
            return false;
        }
        if (rotation != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotation);
            frame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), m, true);
        }
        return save(crop(frame, ratio), out);
    }

    /**
     * Saves the frame at timestamp (ms) of the video, cut to frameRatio and at most screenWidth
     * wide, as a JPEG at thumbnail.
     */
    public static boolean saveCroppedThumbnailUsingSdkApi(String video, String thumbnail, int width, int height,
                                                         int screenWidth, long timestamp, float frameRatio) {
        Bitmap frame = getFrame(video, timestamp * 1000);
        if (frame == null) {
            return false;
        }
        Bitmap cropped = crop(frame, frameRatio);
        if (screenWidth > 0 && cropped.getWidth() > screenWidth) {
            cropped = Bitmap.createScaledBitmap(cropped, screenWidth, cropped.getHeight() * screenWidth / cropped.getWidth(), true);
        }
        return save(cropped, thumbnail);
    }

    private static int getRotation(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String r = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return r == null ? 0 : Integer.parseInt(r);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * The frame at timeUs as the editor engine's thumbnail getter gives it, RGBA at the video's
     * size; null when the engine can't read the video.
     */
    private static Bitmap getEngineFrame(String video, long timeUs) {
        OseaVEInterface engine = OseaVEInterface.getInstance();
        long getter = engine.initMulInstanceThumbnailGetter(video, 0, 0);
        if (getter == 0) {
            return null;
        }
        try {
            int w = engine.getMulInstanceThumbnailVideoWidth(getter);
            int h = engine.getMulInstanceThumbnailVideoHeight(getter);
            byte[] rgba = new byte[Math.max(w, 0) * Math.max(h, 0) * 4];
            if (rgba.length == 0 || !engine.getMulInstanceThumbnail(rgba, getter, timeUs)) {
                return null;
            }
            Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            frame.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
            return frame;
        } finally {
            engine.releaseMulInstanceThumbnailGetter(getter);
        }
    }

    private static Bitmap getFrame(String video, long timeUs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video);
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }

    private static Bitmap crop(Bitmap bitmap, float ratio) {
        if (ratio <= 0 || Float.isNaN(ratio) || Float.isInfinite(ratio)) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w * 1f / h > ratio) {
            int nw = Math.max(1, (int) (h * ratio));
            return Bitmap.createBitmap(bitmap, (w - nw) / 2, 0, nw, h);
        }
        int nh = Math.max(1, (int) (w / ratio));
        return Bitmap.createBitmap(bitmap, 0, (h - nh) / 2, w, nh);
    }

    private static boolean save(Bitmap bitmap, String out) {
        File file = new File(out);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream os = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            return false;
        }
    }
}
