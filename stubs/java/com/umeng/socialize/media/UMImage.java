/*
 * Stand-in for UMeng share's UMImage: an image to share, given as a url, a file or a bitmap.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    private final String url;
    private final File file;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this(url, null, null);
    }

    public UMImage(Context context, File file) {
        this(null, file, null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(null, null, bitmap);
    }

    private UMImage(String url, File file, Bitmap bitmap) {
        this.url = url;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "UMImage[" + (url != null ? url : file != null ? file.getPath() : bitmap != null ? "bitmap" : "empty") + "]";
    }
}
