/*
 * Stand-in for xUtils' BitmapLoadCallBack: told, for BitmapUtils.display(container, uri, callBack),
 * the bitmap loaded for the container, or that the load failed (failedDrawable may be null). The
 * callback, not BitmapUtils, puts the result into the container.
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap);

    public abstract void onLoadFailed(T container, String uri, Drawable failedDrawable);
}
