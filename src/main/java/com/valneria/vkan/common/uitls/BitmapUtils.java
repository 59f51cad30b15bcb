/*
 * Decodes local or downloaded images at a reduced size, and recompresses local images to a JPEG
 * size limit. Both decode paths first read only the image bounds, get a power-of-two factor from
 * sampleSize, and then decode again with that factor.
 */
package com.valneria.vkan.common.uitls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片解码与压缩
 */
public class BitmapUtils {

    /**
     * 按目标宽高缩小采样解码本地图片；失败为 null
     */
    public static Bitmap getBitmap(String path, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight and decodes no pixels; an unreadable file
        // leaves them at -1.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把本地图片压成不超过 maxKb 的 JPEG 写到 outPath；成功返回 true
     */
    public static boolean getBitmap(String path, int maxKb, String outPath) {
        // Decodes at roughly 1080x1920 or larger before compressing, so a very large photo is not
        // loaded at full resolution.
        Bitmap bitmap = getBitmap(path, 1080, 1920);
        if (bitmap == null || TextUtils.isEmpty(outPath)) return false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Lowers quality in steps of 10, from 90 down to 10. Integer division counts 200.9 KB as
        // 200, so with maxKb 200 that size passes. If quality 10 is still too large, that result
        // is written anyway.
        while (baos.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        File out = new File(outPath);
        File parent = out.getParentFile();
        // The result of mkdirs is not checked; a folder that cannot be created shows up as an
        // IOException from the stream and a false return.
        if (parent != null && !parent.exists()) parent.mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            baos.writeTo(fos);
            fos.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 下载网络图片并按目标宽高缩小采样解码（需在后台线程调用）；失败为 null
     */
    public static Bitmap loadImage(String url, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(url)) return null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // The whole body is held in memory so the same bytes can be decoded twice.
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) conn.disconnect();
        }
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Sizes of zero or less, including the -1 from a failed bounds read, mean no scaling.
        if (width <= 0 || height <= 0 || reqWidth <= 0 || reqHeight <= 0) return 1;
        // Doubles while both halved sides still reach the target size. For 4000x3000 with a
        // 1000x750 target: 2 fits, 4 fits (1000x750), 8 gives 375 < 750 and stops, so the result
        // is 4.
        while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
