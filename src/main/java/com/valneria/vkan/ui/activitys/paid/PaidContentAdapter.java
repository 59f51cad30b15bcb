/*
 * Builds the swipeable pages of a paid album and the full-screen image viewer opened from them.
 * Each entry in the list becomes one page. In simple mode, the entry with index 1 becomes a text
 * preface page; every other entry becomes an image page whose bitmap arrives through a
 * subscription and is then sized and placed. Tapping a page image lays a zoomable copy over the
 * host's content layout, and its save button writes that bitmap to a PNG file off the main thread.
 * The photoView field links the most recently opened viewer to the save handler, and each page's
 * view tag holds its pending image subscription until destroyItem disposes of it.
 */
package com.valneria.vkan.ui.activitys.paid;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.tool.DeviceInfoManager;
import com.valneria.vkan.common.tool.MD5Tool;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.domain.magazine.AlbumSegmentEntity;
import com.valneria.vkan.support.photoview.OnPhotoTapListener;
import com.valneria.vkan.support.photoview.PhotoView;
import com.valneria.vkan.ui.activitys.paid.view.PaidContentView;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PaidContentAdapter extends PagerAdapter implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Smallest top margin an image page may get, in the same units as the layout margins it is
     * written into.
     */
    private double minTop;
    /**
     * Target vertical position for the middle of an image; a short image is pushed down so that
     * its centre lands here.
     */
    private double centerTop;
    private List<AlbumSegmentEntity.AlbumContentDetail> mData;
    /**
     * Viewer added by the latest tap on a page image; the save branch of onClick reads it, so each
     * new tap replaces the image that save will write.
     */
    private PhotoView photoView;
    private PaidContentView paidContentView;

    /**
     * Keeps the list by reference rather than copying it, so getCount and instantiateItem see
     * whatever the caller later puts in it.
     */
    PaidContentAdapter(PaidContentView paidContentView, double centerTop, double minTop,
                       List<AlbumSegmentEntity.AlbumContentDetail> content_detail_list) {
        this.mData = content_detail_list;
        this.minTop = minTop;
        this.centerTop = centerTop;
        this.paidContentView = paidContentView;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the right match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AlbumSegmentEntity.AlbumContentDetail contentDetailListBean = mData.get(position);

        View v;

        // In simple mode the entry with index 1 is shown as a preface page with the title marker
        // and divider hidden, not as an image page.
        if (contentDetailListBean.index == 1 && paidContentView.isSimple()) {
            v = View.inflate(container.getContext(), R.layout.paid_preface, null);
            v.findViewById(R.id.tv_in).setVisibility(View.GONE);
            v.findViewById(R.id.view_line).setVisibility(View.GONE);
            TextView tv_desc = (TextView) v.findViewById(R.id.tv_desc);
            tv_desc.setText(contentDetailListBean.content);
            ImageView iv_bg = (ImageView) v.findViewById(R.id.iv_bg);
            // An empty or null picture URL leaves the background as the layout defines it instead
            // of starting a load.
            if (!TextUtils.isEmpty(contentDetailListBean.pic_url)) {
                Picasso.with(container.getContext()).load(contentDetailListBean.pic_url).into(iv_bg);
            }

            container.addView(v);
        } else {
            v = View.inflate(container.getContext(), R.layout.item_paid, null);
            final ImageView iv_item = (ImageView) v.findViewById(R.id.iv_item);
            final TextView tv_desc = (TextView) v.findViewById(R.id.tv_desc);
            final ImageView iv_arrow_top = (ImageView) v.findViewById(R.id.iv_arrow_top);
            // These params are changed here and again inside the callback below, then applied with
            // setLayoutParams once the bitmap's size is known.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_item.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tv_desc.setText(contentDetailListBean.content);
            // The subscription is kept so destroyItem can cancel it if the page leaves before the
            // image arrives.
            Disposable disposable = ImgUtils.getBitmap(contentDetailListBean.pic_url, iv_item)
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(@NonNull Bitmap bitmap) throws Exception {
                            int bitmapHeight = bitmap.getHeight();
                            float bitmapWidth = bitmap.getWidth();
                            // scale the height so the image fills the screen width
                            if (DeviceInfoManager.INSTANCE.getScreenWidth() != 0) {
                                // Scales the height by screen width over bitmap width. For a
                                // 540x960 bitmap on a 1080-wide screen the ratio is 0.5, so the
                                // height becomes 960 / 0.5 = 1920. With a screen width of 0 the
                                // raw height is kept and the params height is not changed.
                                bitmapHeight = (int) (bitmapHeight / (bitmapWidth / DeviceInfoManager.INSTANCE.getScreenWidth()));
                                layoutParams.height = bitmapHeight;
                            }

                            // Centres short images on centerTop but never above minTop. With
                            // centerTop 800 and minTop 100, a 600-high image gives 300 + 100 <
                            // 800, so topMargin = 800 - 300 = 500. A 1600-high image gives 800 +
                            // 100, which is not below 800, so topMargin = 100. The halving is
                            // integer division.
                            if (bitmapHeight / 2 + minTop < centerTop) {
                                layoutParams.topMargin = (int) (centerTop - bitmapHeight / 2);
                            } else {
                                layoutParams.topMargin = (int) minTop;
                            }
                            iv_item.setLayoutParams(layoutParams);
                            iv_item.setImageBitmap(bitmap);
                            // The description and arrow are made visible only once a bitmap has
                            // arrived.
                            tv_desc.setVisibility(View.VISIBLE);
                            iv_arrow_top.setVisibility(View.VISIBLE);
                        }
                    });
            // destroyItem reads this tag to dispose of the load.
            v.setTag(disposable);
            // The adapter itself handles taps, dispatching on view id in onClick.
            iv_item.setOnClickListener(this);
            container.addView(v);
        }

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Disposing first stops a late callback from sizing and filling a view that has already
        // been removed from the pager.
        Object tag = ((View) object).getTag();
        if (tag instanceof Disposable) {
            if (!((Disposable) tag).isDisposed()) {
                ((Disposable) tag).dispose();
            }
        }
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_item:
                // The viewer is added to the host's content layout, so it covers the pager until
                // it is tapped.
                final RelativeLayout flContent = paidContentView.getFlContent();
                if (v instanceof ImageView) {
                    Drawable drawable = ((ImageView) v).getDrawable();
                    // Only a loaded bitmap can be shown; before the image arrives, or with another
                    // drawable type, the tap does nothing.
                    if (drawable instanceof BitmapDrawable) {
                        final View inflate = View.inflate(v.getContext(), R.layout.item_paid_detail, null);
                        photoView = (PhotoView) inflate.findViewById(R.id.photo_view);
                        View save = inflate.findViewById(R.id.tv_save);
                        // The save button shares this listener and is handled by the tv_save case.
                        save.setOnClickListener(this);

                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        photoView.setImageBitmap(bitmap);
                        int bitmapWidth;
                        int bitmapHeight;
                        int parentExtraWidth;
                        float diff;
                        if (bitmap.getHeight() < DeviceInfoManager.INSTANCE.getScreenHeight() && bitmap.getWidth() < DeviceInfoManager.INSTANCE.getScreenWidth()) {
                            diff = (DeviceInfoManager.INSTANCE.getScreenHeight() - bitmap.getHeight()) / 2;
                        }
                        int[] xy1 = new int[2];
                        v.getLocationOnScreen(xy1);
                        bitmapWidth = bitmap.getWidth();
                        parentExtraWidth = Math.max(DeviceInfoManager.INSTANCE.getScreenWidth() - bitmapWidth, 0);

                        // The viewer fills its parent, and PhotoView handles zooming within that
                        // area.
                        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        photoView.setLayoutParams(layoutParams);
                        flContent.addView(inflate);


                        bitmapHeight = photoView.getHeight();
                        bitmapWidth = photoView.getWidth();
                        int[] xy = new int[2];
                        photoView.getLocationOnScreen(xy);

                        // A single tap on the photo closes the viewer by removing the inflated
                        // overlay.
                        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                            @Override
                            public void onPhotoTap(ImageView view, float x, float y) {
                                flContent.removeView(inflate);
                            }
                        });
                    }
                }
                break;

            case R.id.tv_save:
                // Guards against a save before any viewer has been opened.
                if (photoView != null) {
                    final BitmapDrawable photoDrawable = (BitmapDrawable) photoView.getDrawable();
                    if (photoDrawable != null) {
                        // The file is written on an io thread, and the result is delivered to the
                        // main thread so the toasts can be shown.
                        Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> e) {
                                Bitmap bitmap = photoDrawable.getBitmap();
                                File imageDir = FileUtils.getImageDir();
                                // The name is the MD5 of the wall-clock time in milliseconds.
                                File image_path = new File(imageDir, MD5Tool.getMD5(System.currentTimeMillis() + "") + ".png");
                                FileOutputStream fileOutputStream = null;
                                try {
                                    fileOutputStream = new FileOutputStream(image_path);
                                    // Compresses the bitmap as PNG, a lossless format, into the
                                    // image directory; the name makes each save a new file.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                    fileOutputStream.flush();
                                    e.onNext(true);
                                    e.onComplete();
                                } catch (Exception e1) {
                                    e.onNext(false);
                                    e.onComplete();
                                } finally {
                                    if (fileOutputStream != null) {
                                        try {
                                            fileOutputStream.close();
                                        } catch (IOException e1) {
                                        }
                                    }
                                    e.onNext(false);
                                }
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .filter(new Predicate<Boolean>() {
                                    @Override
                                    public boolean test(@NonNull Boolean aBoolean) throws Exception {
                                        // A false result shows the failure toast and is then
                                        // dropped, so the subscriber below runs only for a
                                        // successful write.
                                        if (!aBoolean) {
                                            ToastSingle.showToast("保存失败稍后重试");
                                        }
                                        return aBoolean;
                                    }
                                })
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                                        // Runs on the main thread and only after a true result has
                                        // passed the filter.
                                        ToastSingle.showToast("保存成功");
                                    }
                                });
                    }
                }
                break;
        }
    }
}
