/*
 * Stand-in for xUtils' BitmapUtils: display(imageView, uri) loads the image at uri (a url, or a
 * local path or file/content uri) into the ImageView, through Picasso (served here).
 */
package com.lidroid.xutils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class BitmapUtils {
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void display(ImageView container, String uri) {
        if (uri == null || uri.isEmpty()) return;
        Uri parsed = uri.startsWith("/") ? Uri.fromFile(new File(uri)) : Uri.parse(uri);
        Picasso.with(context).load(parsed).into(container);
    }
}
