/*
 * Stand-in for ijkplayer's IjkMediaPlayer (the native FFmpeg player is not available here): plays
 * through android.media.MediaPlayer, and its preload fetches the first bytes of each queued url
 * into the preload folder on a small thread pool.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In this stub playback goes through android.media.MediaPlayer, unlike ijkplayer, whose
 * IjkMediaPlayer plays media through its own native FFmpeg-based core.
 */
public class IjkMediaPlayer extends MediaPlayer {
    private static ExecutorService sPreLoadPool;
    private static String sPreLoadDir;
    private static boolean sPreLoadEnabled = true;

    public static synchronized void initPreLoad(int maxTasks, String cacheDir) {
        sPreLoadDir = cacheDir;
        sPreLoadPool = Executors.newFixedThreadPool(Math.max(1, Math.min(maxTasks, 4)));
    }

    public static synchronized void executePreLoad(ArrayList<String> urls, int preSize) {
        if (sPreLoadPool == null || !sPreLoadEnabled || urls == null) {
            return;
        }
        for (String url : urls) {
            final File target = new File(sPreLoadDir, Integer.toHexString(url.hashCode()));
            sPreLoadPool.execute(() -> preLoad(url, target, preSize));
        }
    }

    public static synchronized void releasePreLoad() {
        if (sPreLoadPool != null) {
            sPreLoadPool.shutdownNow();
            sPreLoadPool = null;
        }
    }

    public static synchronized void enablePreLoad(boolean enable) {
        sPreLoadEnabled = enable;
    }

    private static void preLoad(String url, File target, int preSize) {
        if (target.exists() && target.length() >= preSize) {
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("Range", "bytes=0-" + (preSize - 1));
            target.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int total = 0;
                int n;
                while (total < preSize && (n = in.read(buf, 0, Math.min(buf.length, preSize - total))) > 0) {
                    out.write(buf, 0, n);
                    total += n;
                }
            }
        } catch (Exception e) {
            target.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
