/*
 * Blurs a bitmap in place. blur copies its pixels into an int array, runs three rounds of a
 * horizontal then a vertical sliding box average, and writes the result back. Each pass reads one
 * array and writes the other, so after every vertical pass the result is back in pixels.
 */
package com.lornelia.netbar.utils.blurkit;

import android.graphics.Bitmap;

/**
 * Software blur: three box-blur passes in each direction (close to a Gaussian blur), in place on an
 * ARGB_8888 bitmap. The cost does not depend on the radius.
 */
public final class BlurKit {

    private BlurKit() {
    }

    /** Blurs bitmap (mutable, ARGB_8888) in place with the given radius in pixels. */
    public static void blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (radius < 1 || w < 2 || h < 2) {
            return;
        }
        // A window wider than the bitmap only repeats clamped edge pixels. Capping r at the larger
        // side keeps div bounded, and each channel sum at most 255 × div.
        int r = Math.min(radius, Math.max(w, h));
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxHorizontal(pixels, buffer, w, h, r);
            boxVertical(buffer, pixels, w, h, r);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void boxHorizontal(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            // The first window, centred on x = 0, repeats the edge pixel for positions before the
            // row start.
            for (int i = -r; i <= r; i++) {
                int p = in[row + clamp(i, w)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Each output is the window sum divided by div, truncated. Then the pixel leaving
                // on the left is subtracted and the one entering on the right is added. With r = 1
                // and reds 0, 30, 60, the sums are 30, 90 and 150, giving 10, 30 and 50.
                out[row + x] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int pOut = in[row + clamp(x - r, w)];
                int pIn = in[row + clamp(x + r + 1, w)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static void boxVertical(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int x = 0; x < w; x++) {
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[clamp(i, h) * w + x];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int y = 0; y < h; y++) {
                out[y * w + x] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int pOut = in[clamp(y - r, h) * w + x];
                int pIn = in[clamp(y + r + 1, h) * w + x];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int size) {
        // Edge pixels stand in for positions outside the row or column.
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }
}
