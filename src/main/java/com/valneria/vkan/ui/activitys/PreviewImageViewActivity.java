/*
 * Shows a full-screen, swipeable list of images, starting at a chosen index. initView reads a
 * JsImageDomain list from the intent and, if a ThinkLocalDomain with a map is present, swaps each
 * URL for its local file path, drops unmapped entries and shifts the start index to match.
 * PreAdapter builds one PhotoView page per entry and loads it with Picasso, from the network or
 * from a file. Tapping a photo closes the screen, and so does dragging a page vertically past a
 * quarter of the screen height; a shorter drag springs back. save writes the current page's bitmap
 * as a JPEG on an io thread and reports the result in a toast on the main thread.
 */
package com.valneria.vkan.ui.activitys;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseActivity;
import com.valneria.vkan.common.tool.MD5Tool;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.common.uitls.ToastUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.domain.JsImageDomain;
import com.valneria.vkan.domain.thinktank.ThinkLocalDomain;
import com.valneria.vkan.support.photoview.OnPhotoTapListener;
import com.valneria.vkan.support.photoview.OnViewDragListener;
import com.valneria.vkan.support.photoview.PhotoView;
import com.valneria.vkan.ui.widgets.vkan.VkanViewPager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreviewImageViewActivity extends BaseActivity {

    /**
     * Intent key for the JsImageDomain; the local domain travels under the literal key
     * "extra_data_vkan", used in both start and initView.
     */
    private final static String IMAGE_LIST = "image_list";

    /**
     * This is the same list object as extra.list, and PreAdapter holds the same reference, so
     * changes made here are what the pager shows.
     */
    private List<String> mImageList;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.view_pager)
    VkanViewPager viewPager;

    @BindView(R.id.tv_index)
    TextView tvIndex;

    private PreAdapter adapter;

    /**
     * Maps an image URL to a file name stored under the local domain's path.
     */
    private HashMap<String, String> mapData;
    private List<String> tempList;

    @BindView(R.id.tv_save)
    TextView tvSave;

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_pre_imageview, null);
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    /**
     * The close button finishes the activity, and the click is still passed on to the base class.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        }
        super.onClick(v);
    }

    @Override
    public void initView() {
        ivClose.setOnClickListener(this);
        JsImageDomain extra = getIntent().getParcelableExtra(IMAGE_LIST);
        ThinkLocalDomain domain = (ThinkLocalDomain) getIntent().getSerializableExtra("extra_data_vkan");
        if (domain != null) {
            mapData = domain.mapData;
        }
        // With no list to show, a "failed to load images" toast appears and the activity closes;
        // the return keeps the rest of setup from running.
        if (extra == null || extra.list == null) {
            ToastUtils.showMessage("加载图片失败！！");
            finish();
            return;
        } else {
            mImageList = extra.list;
            String index = extra.index;
            // An empty index defaults to the first page.
            if (TextUtils.isEmpty(index)) {
                index = "0";
            }
            if (null != mapData) {
                // replace remote urls with their locally stored copies
                tempList = new ArrayList<>();
                // kept counts the mapped entries before the tapped one, which gives the tapped
                // image's position in the filtered list. Example: list [a,b,c,d], tapped 2, b
                // unmapped, gives [a',c',d'] and kept 1, so c' still opens.
                int tapped = Integer.valueOf(index);
                int kept = 0;
                for (int i = 0; i < mImageList.size(); i++) {
                    String key = mImageList.get(i);
                    if (!TextUtils.isEmpty(key)) {
                        String value = mapData.get(key);
                        if (!TextUtils.isEmpty(value)) {
                            if (i < tapped) {
                                kept++;
                            }
                            // An entry survives only if its URL is non-empty and has a non-empty
                            // mapping; its path is the domain path, a slash, then the mapped name.
                            tempList.add(domain.path + "/" + value);
                        }
                    }
                }
                // The list is refilled in place, so extra.list also ends up holding the local
                // paths.
                mImageList.clear();
                mImageList.addAll(tempList);
                // Clamps to a valid page. If the tapped entry was unmapped and everything before
                // it was kept, kept equals the size: [a,b], tapped 1, b unmapped gives kept 1
                // against size 1, so 0. An empty list gives min(0,-1) = -1, raised to 0.
                index = String.valueOf(Math.max(0, Math.min(kept, mImageList.size() - 1)));
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The counter is 1-based: the third page of five reads "3/5".
                    tvIndex.setText((position + 1) + "/" + mImageList.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            adapter = new PreAdapter(mImageList);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(Integer.valueOf(index));
            // The counter for the starting page is set directly, in the same 1-based form.
            tvIndex.setText((Integer.valueOf(index) + 1) + "/" + mImageList.size());
        }
    }

    @Override
    public boolean isFullScreamNoStatusBar() {
        return true;
    }


    /**
     * localDomain may be null; initView then shows the URLs unchanged.
     */
    public static void start(Context context, JsImageDomain imgUrl, ThinkLocalDomain localDomain) {
        Intent starter = new Intent(context, PreviewImageViewActivity.class);
        starter.putExtra(IMAGE_LIST, imgUrl);
        starter.putExtra("extra_data_vkan", localDomain);
        context.startActivity(starter);
    }

    /**
     * Builds a PhotoView page for each path, and also acts as the touch listener that closes the
     * screen or springs a page back when a vertical drag ends.
     */
    private static class PreAdapter extends PagerAdapter implements View.OnTouchListener {

        private List<String> mImageList;

        public PreAdapter(List<String> imageList) {
            this.mImageList = imageList;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return mImageList == null ? 0 : mImageList.size();
        }

        /**
         * The page the pager last reported as primary; it stays null until the first
         * setPrimaryItem, and save reads it through getCurrentItem.
         */
        private View itemView;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            itemView = (View) object;
        }

        public View getCurrentItem() {
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Entries starting with "http" (https too) load from the network; any other entry is
         * treated as a file path.
         */
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View inflate;
            final String s = mImageList.get(position);
            try {
                inflate = View.inflate(container.getContext(), R.layout.item_preview_image, null);
                final PhotoView photoView = (PhotoView) inflate.findViewById(R.id.iv_image);
                if (s.startsWith("http")) {
                    Picasso.with(container.getContext())
                            .load(s)
                            .into(photoView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    // The tag is set only after a successful load; save checks for
                                    // it before reading the drawable, so a page that failed or is
                                    // still loading cannot be saved.
                                    photoView.setTag(PhotoView.class.getSimpleName());
                                }

                                @Override
                                public void onError() {

                                }
                            });
                } else {
                    Picasso.with(container.getContext())
                            .load(new File(s))
                            .into(photoView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    photoView.setTag(PhotoView.class.getSimpleName());
                                }

                                @Override
                                public void onError() {

                                }
                            });
                }

                photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(ImageView view, float x, float y) {
                        // A tap on the photo closes the host screen when the view's context is an
                        // Activity.
                        if (view.getContext() instanceof Activity) {
                            ((Activity) view.getContext()).finish();
                        }
                    }
                });
                // The adapter itself handles release events for every page.
                photoView.setOnPhotoTouchListener(this);
                photoView.setOnViewDragListener(new OnViewDragListener() {
                    @Override
                    public void onDrag(float dx, float dy) {
                        // Only the vertical component is used: scrolling by -dy moves the page
                        // content along with the finger, and dx is ignored.
                        photoView.scrollBy(0, -(int) dy);
                    }
                });
                container.addView(inflate);
            } catch (Exception e) {
                // On any exception a blank view is returned without being added to the container.
                inflate = new View(container.getContext());
            }
            return inflate;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // scrollY is the vertical offset built up by the drag handler. Example: on a
                    // 2000 px screen the threshold is 500, so an offset of 600 closes the screen
                    // and 300 animates back.
                    int scrollY = v.getScrollY();
                    // dragged far enough vertically: close, otherwise snap back
                    if (Math.abs(scrollY) > UIUtils.getScreenHeight(v.getContext()) * 0.25) {
                        if (v.getContext() instanceof Activity) {
                            ((Activity) v.getContext()).finish();
                        }
                        // Returning false leaves the event for PhotoView's own handling.
                        return false;
                    } else {
                        // The spring-back runs only when a single pointer is down, and animates
                        // the offset from scrollY to 0 over 150 ms.
                        if (event.getPointerCount() == 1) {
                            final ValueAnimator valueAnimator = ObjectAnimator.ofInt(scrollY, 0);
                            valueAnimator.setDuration(150);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int value = (Integer) animation.getAnimatedValue();
                                    v.scrollTo(0, value);
                                }
                            });
                            valueAnimator.start();
                        }
                    }
                    break;
            }
            return false;
        }
    }


    /**
     * Saves the page currently shown, but only once its image has loaded, as marked by the tag;
     * otherwise a "save failed, try again later" toast appears.
     */
    @OnClick(R.id.tv_save)
    public void save() {
        View item = adapter.getCurrentItem();
        if (item == null) return;
        final PhotoView viewById = (PhotoView) item.findViewById(R.id.iv_image);
        if (viewById == null || !PhotoView.class.getSimpleName().equals(viewById.getTag())) {
            showToast("保存失败稍后重试");
            return;
        }
        // The drawable is read on the main thread, while encoding and writing happen on an io
        // thread.
        final BitmapDrawable drawable = (BitmapDrawable) viewById.getDrawable();
        if (drawable == null) return;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                Bitmap bitmap = drawable.getBitmap();
                File cacheDir = FileUtils.getImageDir();
                // The file name is the MD5 of the wall-clock time in ms, written as a JPEG.
                File file = new File(cacheDir, MD5Tool.getMD5(System.currentTimeMillis() + "") + ".jpg");
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    // Compresses at JPEG quality 100 into the image directory from FileUtils.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    // Asks the media scanner to index the new file so that galleries can list it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    e.onNext(true);
                    e.onComplete();
                } catch (Exception e1) {
                    // Any failure while writing emits false, which leads to the failure toast.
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
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Boolean>() {
                    // Shows the failure toast for false and drops that value, so only true reaches
                    // the consumer.
                    @Override
                    public boolean test(@NonNull Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            showToast("保存失败稍后重试");
                        }
                        return aBoolean;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        // Shows the "saved successfully" toast on the main thread.
                        showToast("保存成功");
                    }
                });
    }
}
