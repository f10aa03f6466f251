package com.fentafen.download.task;

import android.content.Context;

import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.database.DBRequestController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;

/**
 * Downloads an m3u8 playlist to the save path, then every segment it names into the same
 * folder under the segment's own file name. The sizes and progress count the playlist and its
 * segments together as one download.
 */
public class M3u8DownloadTask extends SingleHttpDownloadTask {

    public M3u8DownloadTask(Context context, DownloadObject bean, DBRequestController dbController) {
        super(context, bean, dbController);
    }

    @Override
    protected void runTask() throws Exception {
        File playlist = new File(mBean.getSavePath());
        mDoneBefore = 0;
        if (!download(mBean.downloadRequestUrl, playlist)) {
            return;
        }
        mDoneBefore = playlist.length();
        URL base = new URL(mBean.downloadRequestUrl);
        try (BufferedReader reader = new BufferedReader(new FileReader(playlist))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                URL segment = new URL(base, line);
                String name = new File(segment.getPath()).getName();
                File target = new File(playlist.getParentFile(), name);
                if (!target.exists() && !download(segment.toString(), target)) {
                    return;
                }
                mDoneBefore += target.length();
            }
        }
        notifyComplete();
    }
}
