/*
 * Loads images into ImageViews through Picasso or Glide, choosing per method the placeholder and
 * error drawables, bitmap config and caching. Each load call is wrapped so that any exception is
 * swallowed and the view keeps what it showed. An empty path is either skipped or replaced by a
 * placeholder resource. getBitmap instead returns an Observable that fetches one http bitmap on
 * the io scheduler and delivers it on the main thread.
 */
package com.valneria.vkan.common.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valneria.vkan.R;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.rxTool.RxFileUtils;
import com.valneria.vkan.common.uitls.glide.CropCircleTransformation;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

/**
 * 图片加载工具类
 */
public class ImgUtils {

    public static void loadBitmap(String path, ImageView iv) {
        // iv_replace serves for both loading and failure, so a non-empty path takes the Picasso
        // branch with placeholders.
        ImgUtils.loadBitmap(path, R.drawable.iv_replace, R.drawable.iv_replace, iv);
    }

    /**
     * glide加载头像
     */
    public static void loadHeadDefBitmap(String path, final ImageView imageView) {
        try {
            // Glide first shows a thumbnail at 5% of full size, caches the original source data on
            // disk, and applies CropCircleTransformation with no animation, with img_head_default
            // covering both loading and failure.
            Glide.with(imageView.getContext())
                    .load(path)
                    .thumbnail(0.05f)
                    .placeholder(R.drawable.img_head_default)
                    .error(R.drawable.img_head_default)
                    .bitmapTransform(new CropCircleTransformation(imageView.getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .into(imageView);
        } catch (Exception e) {
        }
    }


    /**
     * 加载手机本地图片
     */
    public static void loadFileUrl(ImageView img, String file) {
        try {
            // The path is turned into a File before loading; ARGB_8888 keeps alpha and full color,
            // unlike the RGB_565 used elsewhere in this class.
            Picasso.with(img.getContext()).load(RxFileUtils.getFileByPath(file)).placeholder(R.drawable.iv_replace).error(R.drawable.iv_replace).config(Bitmap.Config.ARGB_8888).into(img);
        } catch (Exception e) {
        }
    }

    /**
     * 加载

     */
    public static void loadBitmap(String path, int loadingImgId, int errorImgId, ImageView iv) {

        try {
            // An empty path loads nothing and leaves the view unchanged.
            if (!StringUtils.isEmpty(path)) {
                // Passing 0 for both ids means no placeholder or error image is set.
                if (loadingImgId == 0 && errorImgId == 0) {
                    // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory at
                    // the cost of alpha.
                    Picasso.with(iv.getContext()).load(path).config(Bitmap.Config.RGB_565).into(iv);
                } else {
                    Picasso.with(iv.getContext()).load(path).placeholder(loadingImgId).error(errorImgId).config(Bitmap.Config.RGB_565).into(iv);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载资源图片
     *
     * @param resId  资源图片id
     * @param target imageView
     */
    public static void loadResource(int resId, ImageView target) {
        try {
            // NO_CACHE skips reading and NO_STORE skips writing the memory cache, so each call
            // decodes the resource again; noFade shows it without Picasso's fade-in.
            Picasso.with(target.getContext()).load(resId).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565).noFade().into(target);
        } catch (Exception e) {
        }
    }

    /**
     * Loads a resource image like loadResource, but through Picasso's memory cache, for icons
     * shown again and again (list rows).
     */
    public static void loadResourceWithCache(int resId, ImageView target) {
        try {
            Picasso.with(target.getContext()).load(resId).config(Bitmap.Config.RGB_565).noFade().into(target);
        } catch (Exception e) {
        }
    }

    /**
     * 加载url图片
     *
     * @param path  url地址
     * @param iv imageView
     */
    public static void loadResource(String path, ImageView iv) {
        try {
            // The same memory-cache bypass applies to a URL: every call decodes again rather than
            // reusing a memory-cached bitmap.
            Picasso.with(iv.getContext()).load(path).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565).into(iv);
        } catch (Exception e) {
        }
    }


    /**
     * 加载图片
     *
     * @param path       图片路径
     * @param placeImgId 占位图片
     */
    public static void loadBitmap(String path, int placeImgId, ImageView target) {
        // An empty or null path shows the placeholder resource directly; otherwise that one id
        // serves as both loading and error image.
        if (TextUtils.isEmpty(path))
            loadResource(placeImgId, target);
        else
            loadBitmap(path, placeImgId, placeImgId, target);
    }

    /**
     * 获取bitmap
     *
     * @param url    图片路径
     * @param target
     */
    public static Observable<Bitmap> getBitmap(final String url, final ImageView target) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                // Only URLs beginning with http, which also covers https, are fetched; any other
                // string completes without emitting.
                if (url.startsWith("http")) {
                    Bitmap bitmap = null;
                    try {
                        // get() loads synchronously, and Picasso refuses it on the main thread,
                        // hence subscribeOn(Schedulers.io()) below; target only supplies the
                        // Context.
                        bitmap = Picasso.with(target.getContext())
                                .load(url).config(Bitmap.Config.RGB_565).get();
                    } catch (IOException e1) {
                        e.onComplete();
                    }
                    // The bitmap is emitted only while the subscriber is still attached; a null
                    // bitmap completes empty, so subscribers see at most one bitmap.
                    if (e != null && !e.isDisposed()) {
                        if (bitmap == null) {
                            LogHelper.e("获取图片错误");
                            e.onComplete();
                        } else {
                            e.onNext(bitmap);
                            e.onComplete();
                        }
                    }
                } else {
                    e.onComplete();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static void showVagueConnersImg(final Context context, String path, final ImageView iv) {

    }


    /**
     * glide加载图片
     *
     * @param path       图片路径
     * @param loadingImg 占位图Id
     * @param errorImg   失败图Id
     */
    public static void loadImg(String path, int loadingImg, int errorImg, final ImageView imageView) {
        try {
            // Works like loadHeadDefBitmap, but with caller-chosen placeholder and error ids and a
            // crossfade instead of the circle crop.
            Glide.with(imageView.getContext())
                    .load(path)
                    .thumbnail(0.05f)
                    .placeholder(loadingImg)
                    .error(errorImg)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
        }
    }


    /**
     * 加载图片，默认占位，失败图为 R.drawable.img_bitmap
     */
    public static void loadImg(String path, ImageView iv) {
        try {
            Picasso.with(iv.getContext()).load(path).placeholder(R.drawable.img_bitmap).error(R.drawable.img_bitmap).config(Bitmap.Config.RGB_565).into(iv);
        } catch (Exception e) {
        }
    }

    /**
     * 加载图片
     */
    public static void loadImg(String path, final ImageView imageView, int width, int heigth) {
        try {
            // override fixes the decoded size to width by heigth pixels, whatever the view's
            // measured size.
            Glide.with(imageView.getContext())
                    .load(path)
                    .override(width, heigth)
                    .thumbnail(0.05f)
                    .placeholder(R.drawable.img_bitmap)
                    .error(R.drawable.img_bitmap)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

}
