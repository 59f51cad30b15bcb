package com.zalvolor.app.sdk.tool;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

/**
 * Puts a loaded bitmap into its ImageView, or the default image when the load fails.
 */
public class MyBitmapCallBack extends BitmapLoadCallBack<ImageView> {
    private final int defaultResId;

    public MyBitmapCallBack(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap) {
        container.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable failedDrawable) {
        if (defaultResId != 0) {
            container.setImageResource(defaultResId);
        } else {
            container.setImageDrawable(failedDrawable);
        }
    }
}
