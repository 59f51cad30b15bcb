package com.zalvolor.app.sdk.tool;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * Makes the image loaders the screens and ad views display pictures with.
 */
public class BitmapHelp {

    public static BitmapUtils getBitmapUtils(Context context) {
        return new BitmapUtils(context);
    }

    /**
     * A loader caching under cacheDir, showing defaultImage while loading and when a load fails.
     */
    public static BitmapUtils getBitmapUtils(Context context, String cacheDir, int defaultImage) {
        BitmapUtils bitmapUtils = new BitmapUtils(context, cacheDir);
        bitmapUtils.configDefaultLoadingImage(defaultImage);
        bitmapUtils.configDefaultLoadFailedImage(defaultImage);
        return bitmapUtils;
    }
}
