/*
 * Shows a full-screen, swipeable gallery of images handed over in an Intent, with a description
 * line and a page indicator in a bottom bar. start packs a ThinkImageScanDomain into the Intent,
 * and initView reads it back, builds the pager adapter and selects the first page shown. Each page
 * is a PhotoView with three gestures: drag it vertically to dismiss (past a quarter of the screen
 * height the activity finishes, otherwise it springs back), tap it to slide the bottom bar in or
 * out, and long-press it to save its bitmap as a PNG on a background thread. The static adapter
 * reaches the bottom bar by walking up the view tree from the tapped image, not through the
 * activity.
 */
package com.valneria.vkan.ui.activitys.think.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseActivity;
import com.valneria.vkan.common.tool.MD5Tool;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.domain.thinktank.ThinkImageScanDomain;
import com.valneria.vkan.support.photoview.OnPhotoTapListener;
import com.valneria.vkan.support.photoview.OnViewDragListener;
import com.valneria.vkan.support.photoview.PhotoView;
import com.valneria.vkan.ui.widgets.vkan.ImageIndicator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 脑库帖子详情  图片预览界面
 */

public class ThinkImageScanActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.indicator)
    ImageIndicator indicator;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    /**
     * Set only when the Intent carries a non-empty list; the page listener and initData index into
     * it by pager position.
     */
    private List<ThinkImageScanDomain.ImageInfo> mData;

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_think_image_scan, null);
    }

    @Override
    public void initView() {
        // The key must match the one written by start, otherwise data is null and the empty branch
        // runs.
        ThinkImageScanDomain data = getIntent().getParcelableExtra("extra_data_vkan");
        // With no images, no adapter is set and the pager stays empty, but the back button below
        // is still wired.
        if (data == null || data.list == null || data.list.size() == 0) {
            showDebugToast("没图片");
        } else {
            int index = data.index;
            mData = data.list;
            ImageScanAdapter adapter = new ImageScanAdapter(mData);
            // Added before setAdapter so that every later page change, including the one made by
            // initData, updates the description.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    //如果底部隐藏  切换view的时候  恢复现实
                    if (llBottom.getTranslationY() != 0) llBottom.animate().translationY(0).setDuration(50).start();
                    // mData is the same list the adapter pages through, so the position maps
                    // straight to its ImageInfo.
                    tvDesc.setText(mData.get(position).info);
                }
            });
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
            // An out-of-range start index falls back to the first page, e.g. index 5 with 3 images
            // shows page 0.
            if (index < 0 || index >= mData.size()) {
                initData(0);
            } else initData(index);
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets the pager, description and indicator together, because setCurrentItem(0) on a fresh
     * pager may not fire onPageSelected and the text would stay empty.
     */
    private void initData(int index) {
        viewPager.setCurrentItem(index);
        tvDesc.setText(mData.get(index).info);
        indicator.setCurrentItem(index);
    }


    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    public boolean isFullScreamNoStatusBar() {
        return true;
    }

    @Override
    public boolean closeSwipeBack() {
        return true;
    }

    /**
     * 界面入口
     */
    public static void start(Activity activity, ThinkImageScanDomain data) {
        // The domain object travels as a Parcelable under the key that initView reads.
        Intent starter = new Intent(activity, ThinkImageScanActivity.class);
        starter.putExtra("extra_data_vkan", data);
        activity.startActivity(starter);
    }

    /**
     * 适配器类
     */
    private static class ImageScanAdapter extends PagerAdapter implements View.OnTouchListener, View.OnLongClickListener, OnPhotoTapListener {
        /**
         * Unused by the code shown.
         */
        private final String TAG = getClass().getSimpleName();
        private List<ThinkImageScanDomain.ImageInfo> mData;

        private ImageScanAdapter(List<ThinkImageScanDomain.ImageInfo> mData) {
            this.mData = mData;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of a crash.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated root view itself as the page key, so identity
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with no parent; it is attached by addView below, which keeps the root's
            // LayoutParams from the container.
            final View rootView = View.inflate(container.getContext(), R.layout.item_image_scan, null);
            final PhotoView view = (PhotoView) rootView.findViewById(R.id.iv_item);
            view.setOnPhotoTapListener(this);
            view.setOnPhotoTouchListener(this);
            // Each page gets its own drag listener capturing that page's view and root, since the
            // colour fade must change this page's background only.
            view.setOnViewDragListener(new OnViewDragListener() {
                @Override
                public void onDrag(float dx, float dy) {
                    //拖动使用ScrollY来进行
                    view.scrollBy(0, -(int) dy);
                    //根据拖动距离渐变背景颜色
                    ArgbEvaluator evaluator = new ArgbEvaluator();
                    // The fade fraction is the vertical scroll as a share of the screen height; it
                    // runs from opaque black at rest toward a translucent black as the image is
                    // dragged further.
                    int evaluate = (int) evaluator.evaluate(Math.abs(view.getScrollY()) / (float) UIUtils.getScreenHeight(view.getContext()), 0xFF000000, 0xA6000000);
                    rootView.setBackgroundColor(evaluate);
                }
            });
            view.setOnLongClickListener(this);
            view.setOnPhotoTapListener(this);
            // The image loads asynchronously; until it arrives the drawable may be null, which
            // saveImage checks for.
            ImgUtils.loadBitmap(mData.get(position).imageSRC, view);
            container.addView(rootView);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            // The item layout's root, whose background colour was faded during the drag and is
            // restored here.
            final ViewGroup rootView = (ViewGroup) v.getParent();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    // A finger moving down gives a negative scrollY, because onDrag scrolls by the
                    // negated dy; Math.abs treats both directions alike.
                    final int scrollY = v.getScrollY();
                    // Example: on a 1920 px screen the threshold is 480, so releasing at scrollY
                    // -500 closes the activity and at -300 springs back.
                    if (Math.abs(scrollY) > 0.25 * UIUtils.getScreenHeight(v.getContext())) {
                        //滑动距离大于4分之一... 滑出  关闭界面
                        if (v.getContext() instanceof Activity) {
                            ((Activity) v.getContext()).finish();
                        }
                    } else {
                        //滑动距离小于4分之一  但是仍然保持单手指触摸状态 返回
                        if (event.getPointerCount() == 1) {
                            //回到原来为止
                            ValueAnimator animator = ObjectAnimator.ofInt(scrollY, 0);
                            animator.setDuration(150);//滑回
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int value = (Integer) animation.getAnimatedValue();
                                    v.scrollTo(0, value);
                                    // The cast relies on setBackgroundColor from onDrag having
                                    // given the root a ColorDrawable.
                                    ColorDrawable background = (ColorDrawable) rootView.getBackground();
                                    int color = background.getColor();
                                    // A colour of 0 means no fade was applied, so the background
                                    // is left alone.
                                    if (color != 0) {
                                        ArgbEvaluator evaluator = new ArgbEvaluator();
                                        // Interpolates from the faded colour back to opaque black
                                        // as the spring-back runs.
                                        int evaluate = (int) evaluator.evaluate(animation.getAnimatedFraction(), color, 0xFF000000);
                                        rootView.setBackgroundColor(evaluate);
                                    }
                                }
                            });
                            animator.start();
                        }
                    }
                    break;
            }

            // Returning false lets PhotoView still handle the event for zoom, drag and tap.
            return false;
        }

        @Override
        public boolean onLongClick(final View v) {
            // One-item menu; choosing its only entry saves the pressed image.
            new AlertDialog.Builder(v.getContext()).setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveImage(v);
                }
            }).show();
            // Consumes the long press so no click follows it.
            return true;
        }


        private void showToast(String s) {
            ToastSingle.showToast(s);
        }

        /**
         * 保存图片
         */
        private void saveImage(View v) {
            PhotoView imageView = (PhotoView) v;
            // Saving continues only when the view's tag equals the simple class name "PhotoView";
            // any other tag shows the failure toast.
            if (imageView == null || !PhotoView.class.getSimpleName().equals(imageView.getTag())) {
                showToast("保存失败稍后重试");
                return;
            }
            final BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            // If nothing has loaded yet the long press does nothing and no toast is shown.
            if (drawable != null) //图片已加载
            {
                // The bitmap is compressed and written on the IO scheduler so disk work stays off
                // the main thread; results come back on the main thread for the toasts.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        Bitmap bitmap = drawable.getBitmap();
                        File dirFile = FileUtils.getImageDir();
                        // The file name is the MD5 of the wall-clock time in
                        // milliseconds, plus ".png".
                        File file = new File(dirFile, MD5Tool.getMD5("" + System.currentTimeMillis()) + ".png");
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            // PNG is lossless, so the quality value of 100 does not change the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            emitter.onNext(true);
                            emitter.onComplete();
                        } catch (Exception e) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    //ig
                                }
                            }
                            emitter.onNext(false);
                        }
                    }
                }).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        filter(new Predicate<Boolean>() {
                            @Override
                            public boolean test(@NonNull Boolean aBoolean) throws Exception {
                                if (!aBoolean) showToast("保存失败稍后重试");
                                return aBoolean;
                            }
                        }).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        showToast("保存成功");
                    }
                });
            }
        }

        /**
         * The tap toggles the bottom bar: if it is shown it slides down by its own height out of
         * view, and if it is offset it slides back to 0.
         */
        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            // Walks image → page root → ViewPager → the activity's FrameLayout, which holds
            // ll_bottom.
            ViewParent parent = view.getParent();
            if (parent == null) return;
            ViewParent viewPager = parent.getParent();
            if (viewPager == null) return;
            ViewParent frameLayout = viewPager.getParent();
            // If the pager's parent is not a FrameLayout, the tap does nothing.
            if (frameLayout instanceof FrameLayout) {
                LinearLayout llBottom = (LinearLayout) ((FrameLayout) frameLayout).findViewById(R.id.ll_bottom);

                float translationY = llBottom.getTranslationY();
                // A half-finished slide counts as hidden, so the bar returns to 0.
                if (translationY != 0) llBottom.animate().translationY(0).setDuration(150).start();
                else llBottom.animate().translationY(llBottom.getHeight()).setDuration(150).start();
            }
        }
    }

}
