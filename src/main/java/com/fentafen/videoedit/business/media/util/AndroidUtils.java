package com.fentafen.videoedit.business.media.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;

public class AndroidUtils {

    /**
     * A folder of that name in the app's private files, created when missing.
     */
    public static File getPrivateDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * {width, height} of a video file as stored (rotation not applied); {0, 0} when unreadable.
     */
    public static int[] getVideoDimension(String path) {
        int[] size = new int[2];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            size[0] = w == null ? 0 : Integer.parseInt(w);
            size[1] = h == null ? 0 : Integer.parseInt(h);
        } catch (Exception e) {
            size[0] = 0;
            size[1] = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
        return size;
    }

    /**
     * {width, height} of a picture file; {0, 0} when unreadable.
     */
    public static int[] getPictureDimension(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
