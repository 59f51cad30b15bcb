package com.valneria.vkan.common.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Blurs a bitmap into an ImageView: GaussianBlur.with(context).put(bitmap, imageView). The bitmap
 * is scaled down, then three box-blur passes (close to a Gaussian) run over it; the ImageView
 * scales the small result back up, which blurs it further.
 */
public class GaussianBlur {

    private static final int SCALE = 4;
    private static final int RADIUS = 8;
    private static final int PASSES = 3;

    private GaussianBlur() {
    }

    /** The context is not needed for the CPU blur; the form follows the callers. */
    public static GaussianBlur with(Context context) {
        return new GaussianBlur();
    }

    public void put(Bitmap source, ImageView target) {
        if (source == null || target == null) {
            return;
        }
        target.setImageBitmap(blur(source));
    }

    private Bitmap blur(Bitmap source) {
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pixels, buffer, w, h, RADIUS, true);
            boxBlur(buffer, pixels, w, h, RADIUS, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        if (small != source) {
            small.recycle();
        }
        return out;
    }

    /** One running-sum box blur along rows (horizontal) or columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int c = src[index(line, clamp(k, length), w, horizontal)];
                a += c >>> 24;
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            for (int pos = 0; pos < length; pos++) {
                dst[index(line, pos, w, horizontal)] =
                        ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int out = src[index(line, clamp(pos - radius, length), w, horizontal)];
                int in = src[index(line, clamp(pos + radius + 1, length), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    private static int clamp(int pos, int length) {
        return pos < 0 ? 0 : (pos >= length ? length - 1 : pos);
    }

    private static int index(int line, int pos, int w, boolean horizontal) {
        return horizontal ? line * w + pos : pos * w + line;
    }
}
