/*
 * Shows a full-screen, swipe-to-page gallery of the images passed in the intent's
 * "extra_data_vkan" extra, with a caption for the current image and a page indicator. initView
 * fills the shared photo list, builds the ImageScanAdapter, wires a page listener that updates the
 * caption and the end-of-list tag, and picks a page indicator by image count. The adapter inflates
 * one zoomable PhotoView per page and also acts as its touch and tap listener. Dragging a photo
 * vertically fades its background, and releasing it closes the activity or springs it back.
 * Tapping a photo toggles the bottom caption panel.
 */
package com.valneria.vkan.ui.activitys.doings;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.common.tool.MD5Tool;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.domain.thinktank.ThinkImageScanDomain;
import com.valneria.vkan.support.photoview.OnPhotoTapListener;
import com.valneria.vkan.support.photoview.OnViewDragListener;
import com.valneria.vkan.support.photoview.PhotoView;
import com.valneria.vkan.ui.view.ScaleCircleNavigator;
import com.valneria.vkan.ui.view.magicindicator.MagicIndicator;
import com.valneria.vkan.ui.view.magicindicator.ViewPagerHelper;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.NetworkUtils;
import com.valneria.vkan.ui.widgets.vkan.VkanViewPager;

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

public class ActivityImageDisplayActivity extends BaseSwipeBackActivity {

	private FrameLayout frame_bottom;
	private ImageView iv_back;
	private VkanViewPager view_pager;
	private TextView tv_desc;
	private ImageView iv_tag;
	private LinearLayout layout_desc;
	private FrameLayout frame_text;

	private ImageScanAdapter scanAdapter;
	/**
	 * Holds the same list instance that is passed to the adapter. It stays null unless the intent
	 * carries a non-empty list, and both the page listener and initMagicIndicator read it.
	 */
	private List<ThinkImageScanDomain.ImageInfo> photoList;

	@Override
	protected boolean intentData() {
		return true;
	}

	@Override
	protected void setContentView(Bundle savedInstanceState) {
		// The full-screen flag is set before the layout is inflated, so the gallery covers the
		// status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_image_display);
		frame_bottom = (FrameLayout) findViewById(R.id.frame_bottom);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		view_pager = (VkanViewPager) findViewById(R.id.view_pager);

		tv_desc = (TextView) findViewById(R.id.tv_desc);
		iv_tag = (ImageView) findViewById(R.id.iv_tag);
		layout_desc = (LinearLayout) findViewById(R.id.layout_desc);
		frame_text = (FrameLayout) findViewById(R.id.frame_text);
		iv_back.setAlpha(0.8f);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		final ThinkImageScanDomain data = intent.getParcelableExtra("extra_data_vkan");
		// When the extra is missing or its list is empty, no adapter or indicator is set up and
		// only the back button is wired.
		if (data != null && !ListUtils.isEmpty(data.list)) {
			photoList = data.list;
			int index = data.index;
			scanAdapter = new ImageScanAdapter(photoList);

			view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// A photo tap can slide the bottom panel down off screen, so changing page
					// brings it back into view.
					if (frame_bottom.getTranslationY() != 0) {
						frame_bottom.animate().translationY(0).setDuration(150).start();
					}
					if (!ListUtils.isEmpty(photoList)) {
						tv_desc.setText((photoList.get(position)).info);
						// Only the last and second-to-last positions change the tag. With 5
						// photos, arriving at position 4 slides it in and returning to position 3
						// slides it out.
						if (position == (photoList.size() - 1)) {
							startAnimator(true);
						} else if (position == (photoList.size() - 2)) {
							startAnimator(false);
						}
					}
				}
			});

			view_pager.setAdapter(scanAdapter);
			initMagicIndicator();

			// An out-of-range start index falls back to the first page. For example, index 7 with
			// 5 photos opens page 0.
			if (index >= 0 && index < photoList.size()) {
				initData(index);
			} else {
				initData(0);
			}
		}
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Must run after the adapter is set and photoList is filled, because it reads the list size
	 * and binds the indicator to the pager.
	 */
	private void initMagicIndicator() {
		final int length = photoList.size();
		// More than 27 images would give too many circles, so a strip of untitled cells with a
		// grey wrap indicator is shown instead. Adjust mode spreads the cells across the full
		// width. For 27 or fewer, one clickable circle per image jumps straight to that page.
		if (length > 27) {
			FrameLayout frame_layer = (FrameLayout) findViewById(R.id.frame_layer);
			ViewUtils.viewVisible(frame_layer);
			MagicIndicator indicator = (MagicIndicator) findViewById(R.id.indicator);
			CommonNavigator commonNavigator = new CommonNavigator(this);
			commonNavigator.setAdjustMode(true);
			commonNavigator.setAdapter(new CommonNavigatorAdapter() {
				@Override
				public int getCount() {
					return length;
				}

				@Override
				public IPagerTitleView getTitleView(Context context, final int index) {
					SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
					simplePagerTitleView.setText("");
					return simplePagerTitleView;
				}

				@Override
				public IPagerIndicator getIndicator(Context context) {
					WrapPagerIndicator indicator = new WrapPagerIndicator(context);
					indicator.setFillColor(Color.parseColor("#666666"));
					return indicator;
				}
			});
			indicator.setNavigator(commonNavigator);
			ViewPagerHelper.bind(indicator, view_pager);
		} else {
			MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
			ViewUtils.viewVisible(magicIndicator);
			ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(this);
			scaleCircleNavigator.setCircleCount(length);
			scaleCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
				@Override
				public void onClick(int index) {
					view_pager.setCurrentItem(index);
				}
			});
			magicIndicator.setNavigator(scaleCircleNavigator);
			ViewPagerHelper.bind(magicIndicator, view_pager);
		}
	}

	/**
	 * true slides the tag in. false slides it out only when it is not already invisible. View
	 * animations do not change visibility, so the end listener hides the tag; without it, the tag
	 * would reappear once the out animation finished.
	 */
	private void startAnimator(boolean start) {
		if (start) {
			ViewUtils.viewVisible(iv_tag);
			Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.right_in);
			animation.setDuration(500);
			iv_tag.startAnimation(animation);
		} else {
			if (iv_tag.getVisibility() != View.INVISIBLE) {
				Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.right_out);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						ViewUtils.viewInvisible(iv_tag);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
				animation.setDuration(500);
				iv_tag.startAnimation(animation);
			}
		}
	}

	/**
	 * The index must be within photoList. The caption is set here directly because setting the
	 * pager to the item it already shows, such as page 0 on a fresh pager, does not notify
	 * onPageSelected.
	 */
	private void initData(int index) {
		view_pager.setCurrentItem(index);
		tv_desc.setText(photoList.get(index).info);
	}

	@Override
	protected void loadInitData() {

	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return true;
	}

	@Override
	protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
		return BaseFragmentActivity.TransitionMode.RIGHT;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Creates one inflated page per image. The same adapter instance is registered as the touch
	 * and tap listener of every PhotoView, so those callbacks work out their page from the view
	 * they receive.
	 */
	private class ImageScanAdapter extends PagerAdapter implements View.OnTouchListener, OnPhotoTapListener {
		private List<ThinkImageScanDomain.ImageInfo> mData;
		/**
		 * The page the pager currently treats as primary, updated in setPrimaryItem and read when
		 * saving the shown image.
		 */
		private View mRootView;


		private ImageScanAdapter(List<ThinkImageScanDomain.ImageInfo> data) {
			mData = data;
		}


		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its inflated view itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final View view = View.inflate(container.getContext(), R.layout.item_figure_scan, null);
			final PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_item);
			photoView.setOnPhotoTapListener(this);
			photoView.setOnPhotoTouchListener(this);
			view.setBackgroundColor(ContextCompat.getColor(ctx, R.color.color_white));
			photoView.setAlpha(1.0f);
			photoView.setOnViewDragListener(new OnViewDragListener() {
				@Override
				public void onDrag(float dx, float dy) {
					// A drag moves the photo vertically by scrolling its content opposite to dy,
					// so the image follows the finger.
					photoView.scrollBy(0, -(int) dy);

					// fade the background from white towards translucent as the photo is dragged
					ArgbEvaluator evaluator = new ArgbEvaluator();
					// The fraction is the scroll distance over the screen height. A 480 px drag on
					// a 1920 px screen gives 0.25, a quarter of the way from opaque white to white
					// with alpha 0xA6.
					int eval = (int) evaluator.evaluate((float) Math.abs(photoView.getScrollY()) / (float) (UIUtils.getScreenHeight(photoView.getContext())), 0xffff_ffff, 0xA6FF_FFFF);
					view.setBackgroundColor(eval);
				}
			});

			photoView.setOnPhotoTapListener(this);
			// Connectivity is checked each time a page is created. Offline pages show the
			// placeholder drawable instead of loading the remote image.
			if (NetworkUtils.isConnected(ctx)){
				ImgUtils.loadBitmap(mData.get(position).imageSRC, photoView);
			}else {
				photoView.setImageResource(R.drawable.iv_replace);
			}
			// The view must be added to the container here. The same view is returned as the key
			// that isViewFromObject compares against.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean onTouch(final View view, MotionEvent event) {
			// The parent of the touched photo, whose background colour is eased back to white
			// during the spring-back.
			final ViewGroup rootView = (ViewGroup) view.getParent();
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// dragged far enough: close, otherwise scroll the photo back
					int scrollY = view.getScrollY();
					// The release threshold is a quarter of the screen height. On a 1920 px
					// screen, a drag beyond 480 px either way closes the activity.
					if (Math.abs(scrollY) > UIUtils.getScreenHeight(view.getContext()) * 0.25) {
						Context context = view.getContext();
						if (context instanceof Activity) {
							((Activity) context).finish();
						}
					} else {
						// Springing back only on a single-pointer release keeps the end of a pinch
						// gesture from triggering the scroll animation.
						if (event.getPointerCount() == 1) {
							// With no target object, this animator only produces ints from the
							// current scroll back to 0 over 150 ms, and the listener applies them.
							ValueAnimator valueAnimator = ObjectAnimator.ofInt(scrollY, 0);
							valueAnimator.setDuration(150);
							valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
								@Override
								public void onAnimationUpdate(ValueAnimator animation) {
									int animatedValue = (int) animation.getAnimatedValue();
									view.scrollTo(0, animatedValue);

									// The cast expects a ColorDrawable background. A colour of 0
									// is left as is; otherwise it is blended toward opaque white
									// by the animation's progress.
									ColorDrawable background = (ColorDrawable) rootView.getBackground();
									int color = background.getColor();
									if (color != 0) {
										ArgbEvaluator argbEvaluator = new ArgbEvaluator();
										int eval = (int) argbEvaluator.evaluate(animation.getAnimatedFraction(), color, 0xffff_ffff);
										rootView.setBackgroundColor(eval);
									}
								}
							});
							valueAnimator.start();
						}
					}
					break;
			}
			// Returning false leaves the event for PhotoView's own zoom and drag handling.
			return false;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			mRootView = (View) object;
			super.setPrimaryItem(container, position, object);
		}

		public View getCurrItem() {
			return mRootView;
		}

		/**
		 * Requires a primary item to have been set. The drawable is cast to BitmapDrawable, and
		 * encoding runs on the io scheduler while results arrive on the main thread. The filter
		 * shows the failure toast for false and drops it, so the consumer only sees true and shows
		 * the success toast.
		 */
		private void saveImage(){
			View currentView = getCurrItem();
			final PhotoView photoView = (PhotoView) currentView.findViewById(R.id.iv_item);
			if (photoView!=null){
				Drawable drawable = photoView.getDrawable();
				if (drawable!=null){
					final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
					Observable.create(new ObservableOnSubscribe<Boolean>() {
						@Override
						public void subscribe(ObservableEmitter<Boolean> emitter) {
							Bitmap bitmap = bitmapDrawable.getBitmap();
							File imageDir = FileUtils.getImageDir();
							// The file name is the MD5 of the wall-clock time in
							// milliseconds.
							File file = new File(imageDir, MD5Tool.getMD5(""+System.currentTimeMillis()) + ".png");
							FileOutputStream fos = null;
							try {
								fos = new FileOutputStream(file);
								// PNG is lossless, so the quality value of 100 has no effect on
								// the output.
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
								fos.flush();
								emitter.onNext(true);
								emitter.onComplete();
							} catch (Exception e) {
								emitter.onNext(false);
								emitter.onComplete();
							}finally {
								if (fos!=null){
									try {
										fos.close();
									} catch (IOException e) {
									}
								}
								emitter.onNext(false);
							}
						}
					}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<Boolean>() {
						@Override
						public boolean test(@NonNull Boolean aBoolean) throws Exception {
							if (!aBoolean){
								showToast("保存失败稍后重试");
							}
							return aBoolean;
						}
					}).subscribe(new Consumer<Boolean>() {
						@Override
						public void accept(@NonNull Boolean aBoolean) throws Exception {
							showToast("保存成功");
						}
					});
				}
			}else {
				showToast("保存失败稍后重试");
			}
		}

		@Override
		public void onPhotoTap(ImageView view, float x, float y) {
			ViewParent parent = view.getParent();
			if (parent != null) {
				parent = parent.getParent();
				if (parent != null) {
					parent = parent.getParent();
					if (parent instanceof FrameLayout) {
						FrameLayout layout = (FrameLayout) parent;

						FrameLayout frameBottom = (FrameLayout) layout.findViewById(R.id.frame_bottom);
						float translationY = frameBottom.getTranslationY();
						if (translationY != 0) {
							frameBottom.animate().translationY(0).setDuration(200).start();
						} else {
							frameBottom.animate().translationY(frameBottom.getHeight()).setDuration(200).start();
						}
					}
				}
			}
		}

		/**
		 * Routes every message from the adapter through ToastSingle.
		 */
		private void showToast(String text){
			ToastSingle.showToast(text);
		}
	}
}
