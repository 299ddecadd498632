/*
 * Box-blurs a bitmap in two passes over an int pixel array: first along each row into temp, then
 * along each column back into pixels. The result is a new ARGB_8888 bitmap, and the source bitmap
 * is never written to.
 */
package com.galbeto.sdk.ui.widget.util;

import android.content.Context;
import android.graphics.Bitmap;

/** Blurs bitmaps in plain Java (a box blur, run horizontally then vertically). */
public final class BlurUtils {

    private BlurUtils() {
    }

    public static Bitmap blur(Context context, Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Row pass: positions step 1 apart within a row, and each row starts w further on.
        pass(pixels, temp, w, h, radius, 1, w);
        // Column pass: length and lines swap, positions step w apart, and each column starts 1
        // further on.
        pass(temp, pixels, h, w, radius, w, 1);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Averages each pixel with its neighbours along one direction (step) of every line. */
    private static void pass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so edge pixels average fewer neighbours.
                // With radius 2, i = 0 averages k = 0..2 (n = 3), while inner pixels average 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would sign-extend
                    // opaque pixels.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel is averaged separately and repacked as ARGB.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
