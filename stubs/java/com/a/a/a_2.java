/*
 * Stand-in for xUtils' BitmapUtils under the name it has in the obfuscated (com.a.a) form of the
 * library: a(imageView, uri) is display(imageView, uri). It is a BitmapUtils, so one factory can
 * hand the same loader to code of either form.
 */
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

public class a_2 extends BitmapUtils {

    public a_2(Context context) {
        super(context);
    }

    public a_2(Context context, String diskCachePath) {
        super(context, diskCachePath);
    }

    public void a(ImageView container, String uri) {
        display(container, uri);
    }
}
