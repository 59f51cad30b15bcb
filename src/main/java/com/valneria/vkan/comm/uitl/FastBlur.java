package com.valneria.vkan.comm.uitl;

import android.graphics.Bitmap;

/**
 * Blur by repeated box blurs (three passes of a horizontal and a vertical running sum, close to a
 * Gaussian blur of the same radius).
 */
public class FastBlur {

	/**
	 * Blurs bitmap with the given radius. With canReuseInBitmap the pixels are written back into
	 * bitmap (it must be mutable); otherwise a copy is blurred and returned. Null when radius < 1.
	 */
	public static Bitmap doBlur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
		if (bitmap == null || radius < 1) {
			return null;
		}
		Bitmap out = canReuseInBitmap ? bitmap : bitmap.copy(bitmap.getConfig() != null
				? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
		int w = out.getWidth();
		int h = out.getHeight();
		int[] pix = new int[w * h];
		out.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		for (int pass = 0; pass < 3; pass++) {
			boxPass(pix, tmp, w, h, radius, true);
			boxPass(tmp, pix, w, h, radius, false);
		}
		out.setPixels(pix, 0, w, 0, 0, w, h);
		return out;
	}

	/** One box pass along rows (horizontal) or columns, from src into dst. */
	private static void boxPass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			long a = 0, rd = 0, g = 0, b = 0;
			int count = 0;
			// window [i - r, i + r] clamped to the line
			for (int k = 0; k <= Math.min(r, len - 1); k++) {
				int p = src[index(line, k, w, horizontal)];
				a += p >>> 24; rd += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
				count++;
			}
			for (int i = 0; i < len; i++) {
				dst[index(line, i, w, horizontal)] = (int) ((a / count) << 24 | (rd / count) << 16
						| (g / count) << 8 | (b / count));
				int add = i + r + 1;
				if (add < len) {
					int p = src[index(line, add, w, horizontal)];
					a += p >>> 24; rd += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
					count++;
				}
				int rem = i - r;
				if (rem >= 0) {
					int p = src[index(line, rem, w, horizontal)];
					a -= p >>> 24; rd -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
					count--;
				}
			}
		}
	}

	private static int index(int line, int pos, int w, boolean horizontal) {
		return horizontal ? line * w + pos : pos * w + line;
	}
}
