/*
 * Stand-in API server (stubs/server): the media files it serves. Covers, avatars and other
 * pictures are small solid-colour PNGs whose colour follows the file name, so different pictures
 * look different; a GIF picture is two such colours shown in turn; videos are a minimal MP4 container (ftyp, moov with one empty video track,
 * mdat) of the size the video's record names, and a video's sound the same with one empty sound track.
 */
package com.fentafen.apiserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {

    private Media() {
    }

    /** A width x height PNG filled with one colour picked from name. */
    static byte[] png(String name, int width, int height) {
        int h = name.hashCode();
        int r = 60 + (h & 0x7f), g = 60 + ((h >> 8) & 0x7f), b = 60 + ((h >> 16) & 0x7f);
        byte[] raw = new byte[(width * 3 + 1) * height];
        for (int y = 0; y < height; y++) {
            int row = y * (width * 3 + 1);
            for (int x = 0; x < width; x++) {
                raw[row + 1 + x * 3] = (byte) r;
                raw[row + 2 + x * 3] = (byte) g;
                raw[row + 3 + x * 3] = (byte) b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(width);
            d.writeInt(height);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A width x height GIF of two frames, each filled with one colour picked from name, shown half a
     * second each, looping. Each frame's pixels are coded as uncompressed LZW: 3-bit codes, a clear
     * code before every two pixels, so the code table never grows past 3 bits.
     */
    static byte[] gif(String name, int width, int height) {
        int h = name.hashCode();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ascii("GIF89a"));
        out.writeBytes(new byte[]{(byte) width, (byte) (width >> 8), (byte) height, (byte) (height >> 8), (byte) 0xf0, 0, 0});
        out.writeBytes(new byte[]{(byte) (h & 0xff), (byte) (h >> 8), (byte) (h >> 16), (byte) ~h, (byte) ~(h >> 8), (byte) ~(h >> 16)});
        out.writeBytes(new byte[]{0x21, (byte) 0xff, 11});
        out.writeBytes(ascii("NETSCAPE2.0"));
        out.writeBytes(new byte[]{3, 1, 0, 0, 0});
        for (int colour = 0; colour < 2; colour++) {
            out.writeBytes(new byte[]{0x21, (byte) 0xf9, 4, 0, 50, 0, 0, 0});
            out.writeBytes(new byte[]{0x2c, 0, 0, 0, 0, (byte) width, (byte) (width >> 8), (byte) height, (byte) (height >> 8), 0, 2});
            ByteArrayOutputStream codes = new ByteArrayOutputStream();
            int bits = 0, count = 0;
            for (int pair = 0; pair <= width * height / 2; pair++) {
                // a clear code and two pixels, then after the last pair the end code
                boolean end = pair == width * height / 2;
                bits |= (end ? 5 : 4 | colour << 3 | colour << 6) << count;
                for (count += end ? 3 : 9; count >= 8; count -= 8, bits >>>= 8) {
                    codes.write(bits);
                }
            }
            if (count > 0) {
                codes.write(bits);
            }
            byte[] data = codes.toByteArray();
            for (int at = 0; at < data.length; at += 255) {
                int len = Math.min(255, data.length - at);
                out.write(len);
                out.write(data, at, len);
            }
            out.write(0);
        }
        out.write(0x3b);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** An MP4 of the given size and duration in seconds, with one (sample-less) video track; of no size (0 x 0), a sound track. */
    static byte[] mp4(int width, int height, int seconds) {
        boolean sound = width == 0 && height == 0;
        try {
            byte[] ftyp = box("ftyp", concat(ascii("isom"), int32(512), ascii("isomiso2mp41")));
            byte[] mvhd = box("mvhd", concat(int32(0), int32(0), int32(0), int32(1000), int32(seconds * 1000),
                    int32(0x00010000), new byte[]{1, 0}, new byte[10], matrix(), new byte[24], int32(2)));
            byte[] tkhd = box("tkhd", concat(int32(3), int32(0), int32(0), int32(1), int32(0), int32(seconds * 1000),
                    new byte[8], new byte[4], new byte[4], matrix(), int32(width << 16), int32(height << 16)));
            byte[] mdhd = box("mdhd", concat(int32(0), int32(0), int32(0), int32(1000), int32(seconds * 1000),
                    new byte[]{0x55, (byte) 0xc4, 0, 0}));
            byte[] hdlr = box("hdlr", concat(int32(0), int32(0), ascii(sound ? "soun" : "vide"), new byte[12], ascii(sound ? "SoundHandler" : "VideoHandler"), new byte[1]));
            byte[] mediaHeader = sound ? box("smhd", new byte[8]) : box("vmhd", concat(int32(1), new byte[8]));
            byte[] dinf = box("dinf", box("dref", concat(int32(0), int32(1), box("url ", int32(1)))));
            byte[] stbl = box("stbl", concat(
                    box("stsd", concat(int32(0), int32(0))),
                    box("stts", concat(int32(0), int32(0))),
                    box("stsc", concat(int32(0), int32(0))),
                    box("stsz", concat(int32(0), int32(0), int32(0))),
                    box("stco", concat(int32(0), int32(0)))));
            byte[] minf = box("minf", concat(mediaHeader, dinf, stbl));
            byte[] mdia = box("mdia", concat(mdhd, hdlr, minf));
            byte[] trak = box("trak", concat(tkhd, mdia));
            byte[] moov = box("moov", concat(mvhd, trak));
            return concat(ftyp, moov, box("mdat", new byte[0]));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] matrix() throws IOException {
        return concat(int32(0x00010000), int32(0), int32(0), int32(0), int32(0x00010000), int32(0), int32(0), int32(0), int32(0x40000000));
    }

    private static byte[] box(String type, byte[] body) throws IOException {
        return concat(int32(8 + body.length), ascii(type), body);
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p);
        }
        return out.toByteArray();
    }
}
