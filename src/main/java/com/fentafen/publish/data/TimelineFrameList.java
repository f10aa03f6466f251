package com.fentafen.publish.data;

import android.media.MediaMetadataRetriever;

import com.fentafen.videoedit.business.media.edit.thumbnailsloader.TimelineFrame;

import java.util.ArrayList;

/**
 * count frames of the video at localPath, evenly over its length (each from the middle of its
 * part): the strip of the cover picker.
 */
public class TimelineFrameList extends ArrayList<TimelineFrame> {

    public TimelineFrameList(String localPath, int count) {
        long durationMs = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localPath);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationMs = d == null ? 0 : Long.parseLong(d);
        } catch (Exception e) {
            durationMs = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
        for (int i = 0; i < count; i++) {
            long timeUs = (long) ((i + 0.5) * durationMs * 1000L / count);
            add(new TimelineFrame(localPath, timeUs));
        }
    }
}
