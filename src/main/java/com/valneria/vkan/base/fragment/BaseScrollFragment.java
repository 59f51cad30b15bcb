package com.valneria.vkan.base.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.support.pullrefresh.PullToRefreshBase;
import com.valneria.vkan.support.pullrefresh.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment base for pull-to-refresh scroll pages built on activity_base_scroll. The layout must
 * contain R.id.scrollview.
 */
public abstract class BaseScrollFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener{
	protected String TAG=BaseScrollFragment.class.getName();
	public PullToRefreshScrollView mPullRefreshScrollView;
	protected ScrollView actualScrollView;

	@Override
	protected View createView(LayoutInflater inflater) {
		// viewRoot is kept because initUI looks up every child view from it.
		viewRoot=inflater.inflate(R.layout.activity_base_scroll, null);
		return viewRoot;
	}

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
	 * Unlike BaseListFragment, no load state is reset before a pull-down refresh.
	 */
	public void onPullDownToRefresh() {
		loadNewData();
	}

	public void onPullUpToRefresh() {
		loadMoreData();
	}

	@Override
	protected void initUI() {
		progressBar = viewRoot.findViewById(R.id.progressBar_View);
		iv_progress = (ProgressBar) viewRoot.findViewById(R.id.iv_progress);
		tv_message = (TextView) viewRoot.findViewById(R.id.tv_message);

		// There is no null check here, so a missing R.id.scrollview throws on the next line.
		mPullRefreshScrollView = (PullToRefreshScrollView) viewRoot.findViewById(R.id.scrollview);
		// Both pull directions start enabled. closePullUpRefresh and closePullDownRefresh switch
		// them off one at a time.
		mPullRefreshScrollView.setAwaysPullUpDownEnable(true);
		actualScrollView = mPullRefreshScrollView.getRefreshableView();
		mPullRefreshScrollView.setOnRefreshListener(this);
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
