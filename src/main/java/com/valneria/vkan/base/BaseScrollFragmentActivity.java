package com.valneria.vkan.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ScrollView;

import com.valneria.vkan.R;
import com.valneria.vkan.support.pullrefresh.PullToRefreshBase;
import com.valneria.vkan.support.pullrefresh.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base for screens with a pull-to-refresh scroll view. The layout must contain R.id.scrollview.
 */
public abstract class BaseScrollFragmentActivity<T> extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener{
	protected ScrollView actualScrollView;
	public PullToRefreshScrollView mPullRefreshScrollView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set by the time super.onCreate returns, or initScrollView
		// throws.
		initScrollView();
	}

	private void initScrollView() {
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		if (mPullRefreshScrollView == null) {
			throw new NullPointerException(
					"mPullRefreshScrollView can not empty");
		}
		// Pulling starts enabled in both directions. closePullUpRefresh and closePullDownRefresh
		// turn each one off again.
		mPullRefreshScrollView.setAwaysPullUpDownEnable(true);
		actualScrollView = mPullRefreshScrollView.getRefreshableView();
		mPullRefreshScrollView.setOnRefreshListener(this);
	}


	/**
	 * Ends both animations and sets the last-updated label to the current month, day and 24-hour
	 * time.
	 */
	protected void onPullDownUpRefreshComplete() {
		if (mPullRefreshScrollView != null) {
			mPullRefreshScrollView.onPullDownRefreshComplete();
			mPullRefreshScrollView.onPullUpRefreshComplete();

			mPullRefreshScrollView.setLastUpdatedLabel(getTime());
		}
	}

	protected void onPullDownRefreshComplete() {
		if (mPullRefreshScrollView != null)
			mPullRefreshScrollView.onPullDownRefreshComplete();
	}

	protected void onPullUpLoadComplete() {
		if (mPullRefreshScrollView != null)
			mPullRefreshScrollView.onPullUpRefreshComplete();
	}

	// 关闭上拉
	protected void closePullUpRefresh() {
		if (mPullRefreshScrollView != null) {
			mPullRefreshScrollView.setPullLoadEnabled(false);
			mPullRefreshScrollView.setAutoLoadOnBottomEnabled(false);
		}
	}

	// 关闭下拉
	protected void closePullDownRefresh() {
		if (mPullRefreshScrollView != null) {
			mPullRefreshScrollView.setPullRefreshEnabled(false);
		}

	}

	@SuppressLint("SimpleDateFormat")
	protected String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}

	/**
	 * Unlike the list bases, no load state is reset before a pull-down refresh.
	 */
	public void onPullDownToRefresh() {
		loadNewData();
	}

	public void onPullUpToRefresh() {
		loadMoreData();
	}

	/**
	 * 请求最新数据
	 */
	protected abstract void loadNewData();

	/**
	 * 请求更多数据
	 */
	protected abstract void loadMoreData();
}
