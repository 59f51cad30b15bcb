/*
 * Shows a swipeable preview of the photos passed in the starting Intent, with a "current/total"
 * counter. intentData reads the photo list and the start index, and builds one PreviewDialogPage
 * per photo. initView then gives those pages to a private PagerAdapter and updates the counter
 * whenever the page changes. Pages are built once, and the adapter reuses their root views as page
 * keys.
 */
package com.valneria.vkan.base.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.fragment.BasePage;
import com.valneria.vkan.domain.photo.PhotoInfo;
import com.valneria.vkan.ui.widgets.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */
public class PreviewDialogActivity extends BaseFragmentActivity {
	private static final String TAG = PreviewDialogActivity.class.getSimpleName();
	@Bind(R.id.viewpager)MyViewPager viewpager;
	@Bind(R.id.tv_page)TextView tv_page;
	public static final String EXTRA_NOWCURRENT = "extra_nowCurrent";
	public static final String EXTRA_PHOTOS = "extra_photos";
	private MyPagerAdapter mAdapter;
	private List<BasePage> pageList = null;
	private int totalPage;
	private int nowCurrent;
	private ArrayList<PhotoInfo> hasPhoto;
	@Override
	protected boolean intentData() {
		Intent in = getIntent();
		hasPhoto = (ArrayList<PhotoInfo>) in.getSerializableExtra(EXTRA_PHOTOS);
		nowCurrent = in.getIntExtra(EXTRA_NOWCURRENT, 0);
		// If the photo list is absent or empty, the activity finishes and returns false without
		// building pageList.
		if (hasPhoto == null || hasPhoto.size() == 0) {
			PreviewDialogActivity.this.finish();
			return false;
		}
		pageList = new ArrayList<>();
		for (PhotoInfo photoInfo : hasPhoto) {
			pageList.add(new PreviewDialogPage(PreviewDialogActivity.this, photoInfo));
		}
		return true;
	}
	@Override
	protected void setContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo_preview_dialog);
	}
	@Override
	protected void setUI() {
	}
	@Override
	protected void initView() {
		// Needs the pageList built by intentData; totalPage is fixed here and feeds the counter.
		totalPage = pageList.size();
		showPageNum();
		mAdapter = new MyPagerAdapter();
		viewpager.setSlideable(true);
		viewpager.setAdapter(mAdapter);
		// The limit equals the page count, so every page stays attached while swiping.
		viewpager.setOffscreenPageLimit(totalPage);

		// An out-of-range start index, e.g. 7 with 5 photos, selects the first page instead.
		if (nowCurrent >= pageList.size()) {
			nowCurrent = 0;
		}
		viewpager.setCurrentItem(nowCurrent);

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps nowCurrent in step with the page the user swiped to, so the counter
				// follows it.
				nowCurrent = position;
				showPageNum();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	protected void showPageNum(){
		// The counter is 1-based: nowCurrent 2 of 5 pages reads "3/5".
		tv_page.setText((nowCurrent+1)+"/"+totalPage);
	}
	
	@Override
	protected void loadInitData() {
		
	}
	@Override
	public void handleHttpResult(int responseCode, int what, Object data) {
		
	}
	
	@Override
	protected boolean toggleOverridePendingTransition() {
		return true;
	}

	@Override
	protected TransitionMode getOverridePendingTransitionMode() {
		return TransitionMode.RIGHT;
	}

	/**
	 * Uses each page's root view as its key. instantiateItem adds and returns that view,
	 * isViewFromObject matches it by identity, and destroyItem removes the same view, so a page
	 * can come back without being rebuilt.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		public MyPagerAdapter() {

		}

		@Override
		public int getCount() {
			return pageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			BasePage childAt = pageList.get(position);
			container.removeView(childAt.getRootView());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BasePage childAt = pageList.get(position);
			container.addView(childAt.getRootView());

			return childAt.getRootView();
		}
	}
}
