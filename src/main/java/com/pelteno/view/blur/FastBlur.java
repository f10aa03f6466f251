/*
 * Blurs a bitmap by running a sliding-window box blur over its pixel array, writing rows into a
 * temporary buffer and columns back into the original. Each pass keeps per-channel sums over a
 * window of 2 * radius + 1 pixels. The sums are updated by one pixel out and one pixel in per
 * step, so a line costs the same whatever the radius.
 */
package com.pelteno.view.blur;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in memory: three box-blur passes of the given radius, horizontal then vertical,
 * which come close to a Gaussian blur.
 */
public class FastBlur {

    /**
     * @param canReuseInBitmap blur the given bitmap itself (if mutable) instead of a copy
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns null rather than a bitmap.
        if (radius < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        // Horizontal passes write into tmp and vertical passes read tmp back into pix, so each
        // pass reads input it does not change.
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            // Primes the window around position 0; indices past an edge reuse the edge pixel, so
            // count always ends at 2 * r + 1.
            for (int i = -r; i <= r; i++) {
                int c = in[index(line, clamp(i, len), w, horizontal)];
                // The alpha is taken with an unsigned shift so it stays in 0..255.
                a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                count++;
            }
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (red / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                // Slides the window one step: the pixel at i - r leaves and the one at i + r + 1
                // enters; with r 1 at i 0, the window moves from pixels 0,0,1 to 0,1,2.
                int cOut = in[index(line, clamp(i - r, len), w, horizontal)];
                int cIn = in[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (cIn >>> 24) - (cOut >>> 24);
                red += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                b += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
