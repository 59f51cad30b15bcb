/*
 * Base fragment for a pull-to-refresh scroll page. It inflates activity_base_scroll, binds the
 * progress views and the scroll view in initUI, and forwards pull-down to loadNewData and pull-up
 * to loadMoreData. Unlike the list fragment, it keeps no load-more error or has-more state, and
 * its initUI replaces the base one, so loadData is not called from here.
 */
package com.valneria.vkan.ui.acitivty.base.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.pullrefresh.PullToRefreshBase;
import com.valneria.vkan.ui.widgets.pullrefresh.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseScrollFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {
	public PullToRefreshScrollView mPullRefreshScrollView;// 下拉刷新控制
	protected String TAG = BaseScrollFragment.class.getName();
	protected ScrollView actualScrollView;

	@Override
	protected View initView(LayoutInflater inflater) {
		viewRoot = inflater.inflate(R.layout.activity_base_scroll, null);
		return viewRoot;

	}

	/**
	 * 下拉上滑结束
	 */
	protected void onPullDownUpRefreshComplete() {
		// Ends both directions and stamps the label with getTime, whereas the two single-direction
		// variants below leave the label unchanged.
		if (mPullRefreshScrollView != null) {
			mPullRefreshScrollView.onPullDownRefreshComplete();
			mPullRefreshScrollView.onPullUpRefreshComplete();
			mPullRefreshScrollView.setLastUpdatedLabel(getTime());
		}
	}

	protected void onPullDownRefreshComplete() {
		if (mPullRefreshScrollView != null) {
			mPullRefreshScrollView.onPullDownRefreshComplete();
		}
	}

	protected void onPullUpLoadComplete() {
		if (mPullRefreshScrollView != null) {
			mPullRefreshScrollView.onPullUpRefreshComplete();
		}
	}

	/**
	 * 关闭上拉加载更多
	 */
	protected void closePullUpRefresh() {
		if (mPullRefreshScrollView != null) {
			mPullRefreshScrollView.setPullLoadEnabled(false);
			// Also turns off auto-loading at the bottom, so neither a pull nor reaching the end
			// triggers loadMoreData.
			mPullRefreshScrollView.setAutoLoadOnBottomEnabled(false);
		}
	}

	/**
	 * 关闭下拉刷新
	 */
	protected void closePullDownRefresh() {
		if (mPullRefreshScrollView != null) {
			mPullRefreshScrollView.setPullRefreshEnabled(false);
		}
	}

	protected String getTime() {
		// Formats the current time as, for example, "03-07 14:05".
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		String time = format.format(new Date());
		return time;
	}

	@Override
	public void onPullDownToRefresh() {
		// No state is reset before loading, so the subclass decides what a fresh load clears.
		loadNewData();
	}

	@Override
	public void onPullUpToRefresh() {
		loadMoreData();
	}

	@Override
	protected void initUI() {
		progressBar_View = viewRoot.findViewById(R.id.progressBar_View);
		iv_progress = (ProgressBar) viewRoot.findViewById(R.id.iv_progress);
		tv_message = (TextView) viewRoot.findViewById(R.id.tv_message);
		// Cast and used without a null check, so the inflated layout must contain R.id.scrollview.
		mPullRefreshScrollView = (PullToRefreshScrollView) viewRoot.findViewById(R.id.scrollview);
		mPullRefreshScrollView.setAwaysPullUpDownEnable(true);
		actualScrollView = mPullRefreshScrollView.getRefreshableView();
		mPullRefreshScrollView.setOnRefreshListener(this);

	}

	protected abstract void loadNewData();// 加载新数据

	protected abstract void loadMoreData();// 加载更多数据
}
