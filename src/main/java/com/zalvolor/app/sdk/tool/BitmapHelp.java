package com.zalvolor.app.sdk.tool;

import android.content.Context;

import com.a.a.a_2;

/**
 * Makes the image loaders the screens and ad views display pictures with.
 */
public class BitmapHelp {

    public static a_2 getBitmapUtils(Context context) {
        return new a_2(context);
    }

    /**
     * A loader caching under cacheDir, showing defaultImage while loading and when a load fails.
     */
    public static a_2 getBitmapUtils(Context context, String cacheDir, int defaultImage) {
        a_2 bitmapUtils = new a_2(context, cacheDir);
        bitmapUtils.configDefaultLoadingImage(defaultImage);
        bitmapUtils.configDefaultLoadFailedImage(defaultImage);
        return bitmapUtils;
    }
}
