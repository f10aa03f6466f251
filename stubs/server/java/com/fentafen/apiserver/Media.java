/*
 * Stand-in API server (stubs/server): the media files it serves. Covers, avatars and other
 * pictures are small solid-colour PNGs whose colour follows the file name, so different pictures
 * look different; videos are a minimal MP4 container (ftyp, moov with one empty video track,
 * mdat) of the size the video's record names.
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

    /** An MP4 of the given size and duration in seconds, with one (sample-less) video track. */
    static byte[] mp4(int width, int height, int seconds) {
        try {
            byte[] ftyp = box("ftyp", concat(ascii("isom"), int32(512), ascii("isomiso2mp41")));
            byte[] mvhd = box("mvhd", concat(int32(0), int32(0), int32(0), int32(1000), int32(seconds * 1000),
                    int32(0x00010000), new byte[]{1, 0}, new byte[10], matrix(), new byte[24], int32(2)));
            byte[] tkhd = box("tkhd", concat(int32(3), int32(0), int32(0), int32(1), int32(0), int32(seconds * 1000),
                    new byte[8], new byte[4], new byte[4], matrix(), int32(width << 16), int32(height << 16)));
            byte[] mdhd = box("mdhd", concat(int32(0), int32(0), int32(0), int32(1000), int32(seconds * 1000),
                    new byte[]{0x55, (byte) 0xc4, 0, 0}));
            byte[] hdlr = box("hdlr", concat(int32(0), int32(0), ascii("vide"), new byte[12], ascii("VideoHandler"), new byte[1]));
            byte[] vmhd = box("vmhd", concat(int32(1), new byte[8]));
            byte[] dinf = box("dinf", box("dref", concat(int32(0), int32(1), box("url ", int32(1)))));
            byte[] stbl = box("stbl", concat(
                    box("stsd", concat(int32(0), int32(0))),
                    box("stts", concat(int32(0), int32(0))),
                    box("stsc", concat(int32(0), int32(0))),
                    box("stsz", concat(int32(0), int32(0), int32(0))),
                    box("stco", concat(int32(0), int32(0)))));
            byte[] minf = box("minf", concat(vmhd, dinf, stbl));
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
