/*
 * Stand-in for the native video edit engine behind OseaVEInterface (a device library that is not
 * rebuilt here): a Robolectric shadow of the native methods the video jobs call, registered in
 * src/test/resources/robolectric.properties for the tests and the start runner alike. The scene
 * keeps each imported clip with its real length and picture size, read from the file's MP4 header
 * (mvhd, the video track's tkhd), and its trim; playing and seeking report the position asked for
 * and draw nothing; a project is saved and restored as a text file of its clips; compile copies
 * the source clip to the output file on a background thread, reporting progress and then
 * FileWriteComplete(), with the header's length set to the compiled range; thumbnails are one
 * solid colour. The other native members (and OSCodecInputSurface's, which only the engine
 * itself calls) keep the defaults of the instrumented packages.
 */
package com.fentafen.device;

import com.fentafen.videoedit.nativeAPI.OseaVEInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(OseaVEInterface.class)
public class ShadowOseaVEInterface {

    @RealObject
    private OseaVEInterface engine;

    private final List<Clip> clips = new ArrayList<>();
    private final Map<Long, Clip> thumbnailGetters = new ConcurrentHashMap<>();
    private final AtomicLong lastGetter = new AtomicLong();
    private float position;

    /** A clip of the scene: what its MP4 header says, and the part of it the scene plays. */
    static final class Clip {
        final String path;
        float duration;
        int width;
        int height;
        float trimIn;
        float trimOut;
        int rotation;
        /** Where the header's length fields are: {offset, 4 or 8 bytes, timescale}, one a box. */
        final List<long[]> durationFields = new ArrayList<>();
        private long movieTimescale = 1;
        private int trackWidth;
        private int trackHeight;
        private String trackHandler;

        Clip(String path) {
            this.path = path;
        }

        /** The clip as its file's header describes it, or null when the file holds no MP4 header. */
        static Clip read(String path) {
            if (path == null || !new File(path).isFile()) {
                return null;
            }
            Clip clip = new Clip(path);
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                clip.readBoxes(file, 0, file.length());
            } catch (IOException e) {
                return null;
            }
            if (clip.durationFields.isEmpty()) {
                return null;
            }
            clip.trimOut = clip.duration;
            return clip;
        }

        private void readBoxes(RandomAccessFile file, long from, long to) throws IOException {
            for (long at = from; at + 8 <= to; ) {
                file.seek(at);
                long size = file.readInt() & 0xffffffffL;
                byte[] name = new byte[4];
                file.readFully(name);
                String type = new String(name, StandardCharsets.US_ASCII);
                long body = at + 8;
                if (size == 1) {
                    size = file.readLong();
                    body += 8;
                } else if (size == 0) {
                    size = to - at;
                }
                if (size < 8) {
                    return;
                }
                boolean header = type.equals("mvhd") || type.equals("mdhd") || type.equals("tkhd");
                file.seek(body);
                boolean wide = header && file.readByte() == 1;
                if (type.equals("moov") || type.equals("mdia")) {
                    readBoxes(file, body, at + size);
                } else if (type.equals("trak")) {
                    readTrack(file, body, at + size);
                } else if (type.equals("mvhd") || type.equals("mdhd")) {
                    file.seek(body + (wide ? 20 : 12));
                    long timescale = file.readInt() & 0xffffffffL;
                    long length = wide ? file.readLong() : file.readInt() & 0xffffffffL;
                    durationFields.add(new long[]{body + (wide ? 24 : 16), wide ? 8 : 4, timescale});
                    if (type.equals("mvhd") && timescale > 0) {
                        movieTimescale = timescale;
                        duration = length / (float) timescale;
                    }
                } else if (type.equals("tkhd")) {
                    // a track's length counts in the movie's timescale
                    durationFields.add(new long[]{body + (wide ? 28 : 20), wide ? 8 : 4, movieTimescale});
                    file.seek(body + (wide ? 88 : 76));
                    trackWidth = file.readInt() >>> 16;
                    trackHeight = file.readInt() >>> 16;
                } else if (type.equals("hdlr")) {
                    byte[] handler = new byte[4];
                    file.seek(body + 8);
                    file.readFully(handler);
                    trackHandler = new String(handler, StandardCharsets.US_ASCII);
                }
                at += size;
            }
        }

        /** A track: its size is the picture's when its handler is video. */
        private void readTrack(RandomAccessFile file, long from, long to) throws IOException {
            trackHandler = "";
            readBoxes(file, from, to);
            if (trackHandler.equals("vide")) {
                width = trackWidth;
                height = trackHeight;
            }
        }

        float length() {
            return trimOut - trimIn;
        }
    }

    // ---- the scene ----

    @Implementation
    protected boolean initEngine(boolean projectMode) {
        clips.clear();
        position = 0;
        return true;
    }

    @Implementation
    protected void destroy() {
        clips.clear();
        position = 0;
    }

    @Implementation
    protected boolean createScene(String[] videoSources, int performanceScore, int fitMode) {
        clips.clear();
        position = 0;
        return addClips(videoSources);
    }

    /** The scene built again from the clips, the first of them starting trimDuration seconds in. */
    @Implementation
    protected boolean rebuildTrimScene(String[] videoSources, float trimDuration) {
        if (videoSources == null || videoSources.length == 0) {
            return false;
        }
        clips.clear();
        boolean added = addClips(videoSources);
        if (!clips.isEmpty()) {
            clips.get(0).trimIn = Math.min(Math.max(trimDuration, 0), clips.get(0).trimOut);
        }
        return added;
    }

    private boolean addClips(String[] videoSources) {
        if (videoSources == null) {
            return false;
        }
        boolean all = true;
        for (String source : videoSources) {
            all &= importClip(source, clips.size());
        }
        return all && !clips.isEmpty();
    }

    @Implementation
    protected boolean importClip(String clipPath, int index) {
        Clip clip = Clip.read(clipPath);
        if (clip == null) {
            return false;
        }
        clips.add(Math.max(0, Math.min(index, clips.size())), clip);
        return true;
    }

    @Implementation
    protected boolean deleteClip(int clipIndex) {
        if (clip(clipIndex) == null) {
            return false;
        }
        clips.remove(clipIndex);
        return true;
    }

    @Implementation
    protected int getClipNumbers() {
        return clips.size();
    }

    private Clip clip(int index) {
        return index >= 0 && index < clips.size() ? clips.get(index) : null;
    }

    @Implementation
    protected float getClipRealDuration(int clipIndex) {
        Clip clip = clip(clipIndex);
        return clip == null ? 0 : clip.duration;
    }

    @Implementation
    protected float getSequenceDuration() {
        return getClipSequenceOut(clips.size() - 1);
    }

    @Implementation
    protected float getClipSequenceIn(int clipIndex) {
        float in = 0;
        for (int i = 0; i < clipIndex && i < clips.size(); i++) {
            in += clips.get(i).length();
        }
        return in;
    }

    @Implementation
    protected float getClipSequenceOut(int clipIndex) {
        Clip clip = clip(clipIndex);
        return clip == null ? 0 : getClipSequenceIn(clipIndex) + clip.length();
    }

    @Implementation
    protected float getClipTrimIn(int clipIndex) {
        Clip clip = clip(clipIndex);
        return clip == null ? 0 : clip.trimIn;
    }

    @Implementation
    protected float getClipTrimOut(int clipIndex) {
        Clip clip = clip(clipIndex);
        return clip == null ? 0 : clip.trimOut;
    }

    @Implementation
    protected boolean setTrimIn(int clipIndex, float trimIn) {
        Clip clip = clip(clipIndex);
        if (clip == null || trimIn < 0 || trimIn >= clip.trimOut) {
            return false;
        }
        clip.trimIn = trimIn;
        return true;
    }

    @Implementation
    protected boolean setTrimOut(int clipIndex, float trimOut) {
        Clip clip = clip(clipIndex);
        if (clip == null || trimOut <= clip.trimIn || trimOut > clip.duration) {
            return false;
        }
        clip.trimOut = trimOut;
        return true;
    }

    @Implementation
    protected boolean setVideoExtraRotation(int clipIndex, int rotateDegree) {
        Clip clip = clip(clipIndex);
        if (clip == null) {
            return false;
        }
        clip.rotation = rotateDegree;
        return true;
    }

    // ---- playing: the position asked for; nothing is drawn ----

    @Implementation
    protected void precisePlay(long startTime, long endTime, int decodeMode, int keepLastImg) {
        position = startTime / 1000000f;
    }

    @Implementation
    protected void preciseSeek(long time, int mode, int videoIndex, int status) {
        position = time / 1000000f;
    }

    @Implementation
    protected float getCurrentPlayProgress() {
        return position;
    }

    // ---- projects: one line a clip, "rotation trimIn trimOut path" ----

    @Implementation
    protected boolean saveProject(String path) {
        StringBuilder text = new StringBuilder();
        for (Clip clip : clips) {
            text.append(clip.rotation).append(' ').append(clip.trimIn).append(' ').append(clip.trimOut)
                    .append(' ').append(clip.path).append('\n');
        }
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected boolean restoreProject(String path) {
        List<String> lines;
        try {
            lines = Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return false;
        }
        clips.clear();
        position = 0;
        for (String line : lines) {
            String[] part = line.split(" ", 4);
            Clip clip = part.length == 4 ? Clip.read(part[3]) : null;
            if (clip == null) {
                return false;
            }
            clip.rotation = Integer.parseInt(part[0]);
            clip.trimIn = Float.parseFloat(part[1]);
            clip.trimOut = Float.parseFloat(part[2]);
            clips.add(clip);
        }
        return !clips.isEmpty();
    }

    // ---- export ----

    /**
     * Writes outFullPath from the scene's first clip on a background thread: its bytes copied, with
     * progress as they go, and the header's length set to endTime - beginTime; then
     * FileWriteComplete(), as the engine ends every compile.
     */
    @Implementation
    protected void compile(float beginTime, float endTime, String outFullPath, int decodeMode, int encodeMode) {
        final Clip source = clip(0);
        final float length = Math.max(0, endTime - beginTime);
        new Thread(() -> {
            try {
                if (source != null) {
                    File out = new File(outFullPath);
                    out.getParentFile().mkdirs();
                    long total = new File(source.path).length();
                    long copied = 0;
                    try (InputStream in = new FileInputStream(source.path); OutputStream os = new FileOutputStream(out)) {
                        byte[] buffer = new byte[64 * 1024];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            os.write(buffer, 0, n);
                            copied += n;
                            engine.FileWriteProgress((int) (copied * 99 / Math.max(total, 1)));
                        }
                    }
                    setLength(out, source, length);
                    engine.FileWriteProgress(100);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            engine.FileWriteComplete();
        }, "video-compile").start();
    }

    private static void setLength(File out, Clip source, float seconds) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(out, "rw")) {
            for (long[] field : source.durationFields) {
                long value = Math.round(seconds * (double) field[2]);
                file.seek(field[0]);
                if (field[1] == 8) {
                    file.writeLong(value);
                } else {
                    file.writeInt((int) value);
                }
            }
        }
    }

    // ---- thumbnails: one solid colour ----

    @Implementation
    protected long initMulInstanceThumbnailGetter(String videoPath, int targetWidth, int targetHeight) {
        Clip clip = Clip.read(videoPath);
        if (clip == null) {
            return 0;
        }
        long getter = lastGetter.incrementAndGet();
        thumbnailGetters.put(getter, clip);
        return getter;
    }

    @Implementation
    protected boolean releaseMulInstanceThumbnailGetter(long getter) {
        return thumbnailGetters.remove(getter) != null;
    }

    @Implementation
    protected int getMulInstanceThumbnailVideoWidth(long getter) {
        Clip clip = thumbnailGetters.get(getter);
        return clip == null ? 0 : clip.width;
    }

    @Implementation
    protected int getMulInstanceThumbnailVideoHeight(long getter) {
        Clip clip = thumbnailGetters.get(getter);
        return clip == null ? 0 : clip.height;
    }

    /** Fills the caller's RGBA buffer with one grey. */
    @Implementation
    protected boolean getMulInstanceThumbnail(byte[] bmpBuffer, long getter, long timeStamp) {
        if (bmpBuffer == null || !thumbnailGetters.containsKey(getter)) {
            return false;
        }
        for (int i = 0; i + 3 < bmpBuffer.length; i += 4) {
            bmpBuffer[i] = bmpBuffer[i + 1] = bmpBuffer[i + 2] = (byte) 0x80;
            bmpBuffer[i + 3] = (byte) 0xff;
        }
        return true;
    }

}
