/*
 * Stand-in for xUtils' BitmapUtils: display(imageView, uri) loads the image at uri (a url, or a
 * local path or file/content uri) into the ImageView, through Picasso (served here). With a
 * BitmapLoadCallBack, the loaded bitmap (or the failure) goes to the callback instead. Default
 * loading and failure images may be set.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    /** Picasso holds targets weakly: each container keeps its pending target here. */
    private static final Map<View, Target> PENDING = new WeakHashMap<>();

    private final Context context;
    private int defaultLoadingImage;
    private int defaultLoadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Picasso keeps its own disk cache; the folder is made so that callers' files under it can go there. */
    public BitmapUtils(Context context, String diskCachePath) {
        this(context);
        if (diskCachePath != null) new File(diskCachePath).mkdirs();
    }

    /** Shown in the container while an image loads (0: none). */
    public BitmapUtils configDefaultLoadingImage(int resId) {
        defaultLoadingImage = resId;
        return this;
    }

    /** Shown in the container when an image cannot be loaded (0: none). */
    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        defaultLoadFailedImage = resId;
        return this;
    }

    public void display(ImageView container, String uri) {
        if (uri == null || uri.isEmpty()) {
            if (defaultLoadFailedImage != 0) container.setImageResource(defaultLoadFailedImage);
            return;
        }
        Uri parsed = uri.startsWith("/") ? Uri.fromFile(new File(uri)) : Uri.parse(uri);
        RequestCreator request = Picasso.with(context).load(parsed);
        if (defaultLoadingImage != 0) request.placeholder(defaultLoadingImage);
        if (defaultLoadFailedImage != 0) request.error(defaultLoadFailedImage);
        request.into(container);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        if (uri == null || uri.isEmpty()) {
            callBack.onLoadFailed(container, uri, null);
            return;
        }
        // The target holds the container weakly, so the map's weak key can still go.
        final WeakReference<T> ref = new WeakReference<>(container);
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                T c = ref.get();
                if (c == null) return;
                PENDING.remove(c);
                callBack.onLoadCompleted(c, uri, bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                T c = ref.get();
                if (c == null) return;
                PENDING.remove(c);
                callBack.onLoadFailed(c, uri, errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        PENDING.put(container, target);
        Uri parsed = uri.startsWith("/") ? Uri.fromFile(new File(uri)) : Uri.parse(uri);
        Picasso.with(context).load(parsed).into(target);
    }
}
