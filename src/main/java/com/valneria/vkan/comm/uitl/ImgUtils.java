/*
 * Loads remote or resource images into views through Picasso, always decoding as RGB_565. Apart
 * from the Target form, every overload ends in either the four-argument URL loader or
 * loadResource. The Context-taking forms drop the context and use the view's own. The short forms
 * supply R.drawable.iv_replace or R.drawable.img_head_default as both placeholder and error image.
 */
package com.valneria.vkan.comm.uitl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valneria.vkan.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImgUtils {

    /**
     * 加载网络图片
     */
    public static void loadBitmap(String url, ImageView iv_net_picture) {
        // The same drawable serves as placeholder while loading and as error image if the download
        // fails.
        loadBitmap(url, R.drawable.iv_replace, R.drawable.iv_replace, iv_net_picture);
    }

    /**
     * 加载网络图片
     */
    public static void loadBitmapFind(String url, ImageView iv_net_picture) {
        // Same call as loadBitmap(String, ImageView), with the same drawable for both roles.
        loadBitmap(url, R.drawable.iv_replace, R.drawable.iv_replace, iv_net_picture);
    }

    /** The older screens' forms of loadBitmap, loadBitmapFind and loadHeadDefBitmap (the context is not needed). */
    public static void loadbitmap(Context context, String url, ImageView iv_net_picture) {
        loadBitmap(url, iv_net_picture);
    }

    public static void loadbitmapFind(Context context, String url, ImageView iv_net_picture) {
        loadBitmapFind(url, iv_net_picture);
    }

    public static void loadHeadDefaultbitmap(Context context, String url, ImageView iv_net_picture) {
        loadHeadDefBitmap(url, iv_net_picture);
    }

    /** The older screens' forms that pass a context first (the view's own context is used). */
    public static void loadbitmapFindSpecialList(Context context, String url, ImageView iv_net_picture) {
        loadBitmapFind(url, iv_net_picture);
    }

    public static void loadBitmap(Context context, String url, ImageView iv) {
        loadBitmap(url, iv);
    }

    public static void loadBitmap(Context context, String url, int defaultAndErrorId, ImageView iv) {
        loadBitmap(url, defaultAndErrorId, iv);
    }

    public static void loadBitmap(Context context, String url, int defaultId, int errorId, ImageView iv) {
        loadBitmap(url, defaultId, errorId, iv);
    }

    public static void loadResource(Context context, int res, ImageView target) {
        loadResource(res, target);
    }

    /**
     * 加载网络头像图片
     */
    public static void loadHeadDefBitmap(String url, ImageView iv_net_picture) {
        // A null view is skipped here, so no request is made.
        if (iv_net_picture != null) {
            loadBitmap(url, R.drawable.img_head_default, R.drawable.img_head_default, iv_net_picture);
        }
    }

    /**
     * 加载bitmap
     */
    public static void loadBitmap(Context context, String url, Drawable defDrawable, Drawable errDrawable,
                                  Target target) {
        // When StringUtils.isEmpty reports the url empty, nothing is requested and the target is
        // left untouched, so not even the placeholder appears.
        if (!StringUtils.isEmpty(url)) {
            // RGB_565 stores each pixel in two bytes with no alpha, half the memory of ARGB_8888.
            Picasso.with(context).load(url).placeholder(defDrawable).error(errDrawable).config(Bitmap.Config.RGB_565)
                .into(target);
        }
    }

    /**
     * 加载网络图片
     */
    public static void loadBitmap(String url, int defaultId, int errorId, ImageView iv) {
        if (!StringUtils.isEmpty(url)) {
            // Zero for both ids means no placeholder or error image is attached, since 0 is never
            // a valid resource id.
            if (defaultId == 0 && errorId == 0) {
                Picasso.with(iv.getContext()).load(url).config(Bitmap.Config.RGB_565).into(iv);
            } else {
                Picasso.with(iv.getContext()).load(url).placeholder(defaultId).error(errorId)
                    .config(Bitmap.Config.RGB_565).into(iv);
            }
        }
    }

    /**
     * 加载本地图片
     */
    public static void loadResource(int res, ImageView targer) {
        Picasso.with(targer.getContext()).load(res).config(Bitmap.Config.RGB_565).into(targer);
    }

    /**
     * 加载网络图片或者本地
     */
    public static void loadBitmap(String url, int defaultAndErrorId, ImageView targer) {
        // Unlike the four-argument form, an empty or null url is not a no-op: the given drawable
        // is loaded as the image itself. Otherwise that drawable becomes both the placeholder and
        // the error image.
        if (TextUtils.isEmpty(url)) {
            loadResource(defaultAndErrorId, targer);
        } else {
            loadBitmap(url, defaultAndErrorId, defaultAndErrorId, targer);
        }
    }
}
