package com.fentafen.core.util;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * Reads facts about local media files.
 */
public class MediaUtils {

    /** The MIME type of the first video track (e.g. "video/avc", "video/hevc"), or null when there is none. */
    public static String getVideoFormatType(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    return mime;
                }
            }
            return null;
        } finally {
            extractor.release();
        }
    }
}
