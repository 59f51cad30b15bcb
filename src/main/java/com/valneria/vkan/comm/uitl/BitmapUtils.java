package com.valneria.vkan.comm.uitl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap loading and blurring.
 */
public class BitmapUtils {

	private static final int BLUR_RADIUS = 8;

	/** A blurred copy of bitmap scaled down to a quarter (blurring is cheaper, and it hides the loss). */
	public static Bitmap blurBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = Math.max(1, bitmap.getWidth() / 4);
		int h = Math.max(1, bitmap.getHeight() / 4);
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
		return FastBlur.doBlur(small, BLUR_RADIUS, small != bitmap);
	}

	/**
	 * Downloads the image at url, decoded at the smallest power-of-two sample size that keeps it
	 * at least reqWidth x reqHeight. Null on any failure. Must not run on the main thread.
	 */
	public static Bitmap getBitmapFromUrl(String url, int reqWidth, int reqHeight) {
		if (url == null || url.length() == 0) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			decode(url, opts);
			int sample = 1;
			while (opts.outWidth / (sample * 2) >= reqWidth && opts.outHeight / (sample * 2) >= reqHeight) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			return decode(url, opts);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decode(String url, BitmapFactory.Options opts) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		InputStream in = conn.getInputStream();
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
			conn.disconnect();
		}
	}
}
