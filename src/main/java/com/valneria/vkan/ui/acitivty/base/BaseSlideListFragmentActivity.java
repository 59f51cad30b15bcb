/*
 * Base activity around a pull-to-refresh sideslip list. In onCreate, right after super.onCreate,
 * it looks up the empty text view and the list by fixed ids. Pull-down resets the load-more state
 * and then calls the subclass's loadNewData; pull-up calls loadMoreData. When a load ends, the
 * subclass calls the completion and state helpers, which all go through mPullRefreshListView and
 * do nothing while it is null.
 */
package com.valneria.vkan.ui.acitivty.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.SideslipListView;
import com.valneria.vkan.ui.widgets.pullrefresh.PullToRefreshBase;
import com.valneria.vkan.ui.widgets.pullrefresh.PullToRefreshSideslipListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseSlideListFragmentActivity<T> extends
		BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener {
	/**
	 * 空数据ui
	 */
	protected TextView emptyView;
	/**
	 * 加载更多刷新
	 */
	protected PullToRefreshSideslipListView mPullRefreshListView;
	protected SideslipListView actualListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout holding R.id.listView must already be set when super.onCreate returns,
		// because initListView throws if the list cannot be found.
		initListView(R.id.empty, R.id.listView);
	}

	/**
	 * 显示空数据
	 * 
	 * @param text
	 */
	public void showEmptyMessage(String text) {
		// The text is replaced only when it is non-empty and differs from the current text, so
		// null or "" keeps whatever message was shown before.
		if (emptyView != null) {

			if (!TextUtils.isEmpty(text)
					&& !emptyView.getText().toString().equals(text)) {
				emptyView.setText(text);
			}

		}
		if (null != emptyView && emptyView.getVisibility() != View.VISIBLE) {
			emptyView.setVisibility(View.VISIBLE);
		}
		// The empty view is attached to the list only once; after that the list's own empty
		// handling shows or hides it.
		if (actualListView != null && actualListView.getEmptyView() == null) {
			// 设置空数据
			actualListView.setEmptyView(emptyView);
		}
	}

	/**
	 * 隐藏无数据
	 */
	public void hideEmptyMessage() {
		if (null != emptyView && emptyView.getVisibility() == View.VISIBLE)
			emptyView.setVisibility(View.GONE);
	}

	/**
	 * 初始化ListView
	 * 
	 * @param empty_id
	 * @param listView_id
	 */
	private void initListView(int empty_id, int listView_id) {
		// An id of 0 skips the lookup and leaves the field null; for the empty view, every
		// empty-message helper tolerates that.
		if (empty_id != 0) {
			emptyView = (TextView) findViewById(empty_id);
		}
		if (listView_id != 0) {
			mPullRefreshListView = (PullToRefreshSideslipListView) findViewById(listView_id);
		}
		// Thrown here so that a layout without the list fails at creation, not on the first
		// refresh call.
		if (mPullRefreshListView == null) {
			throw new NullPointerException("mPullRefreshListView can not empty");
		}
		mPullRefreshListView.setAutoLoadOnBottomEnabled(true);
		actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setHideViewId(R.id.delete);
		mPullRefreshListView.setOnRefreshListener(this);
		actualListView.setFadingEdgeLength(0);
		// 00000000 is an octal literal equal to 0, so the cache color hint is fully transparent.
		actualListView.setCacheColorHint(00000000);
		actualListView.setDivider(null);

	}

	/**
	 * Builds a new formatter on each call and formats the current time, for example "03-07 14:05",
	 * for the last-updated label.
	 */
	protected String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		String time = format.format(new Date());
		return time;
	}

	/**
	 * 重置加载更多状态
	 */
	public void resetLoadState() {
		// Clears any load-more error and re-allows loading more; onPullDownToRefresh runs this
		// before loadNewData, so a fresh first page starts with load-more usable again.
		loadMoreError(false);
		hasMoreData(true);
	}

	/**
	 * 能否再加载更多
	 * 
	 * @param isError
	 */
	public void loadMoreError(boolean isError) {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setLoadMoreError(isError);
		}
	}

	/**
	 * 整个刷新状态
	 * 
	 * @param hasmore
	 *            是否还有更多数据
	 */
	public void hasMoreData(boolean hasmore) {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setHasMoreData(hasmore);
		}
	}

	/**
	 * 下拉上滑刷新都结束
	 * 
	 * @param hasmore
	 */
	protected void onPullDownUpRefreshComplete(boolean hasmore) {
		// Finishes both pull directions and stamps the time first, then records whether more pages
		// remain.
		onPullDownUpRefreshComplete();
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setHasMoreData(hasmore);
		}
	}

	/**
	 * 下拉上滑结束
	 */
	protected void onPullDownUpRefreshComplete() {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setLastUpdatedLabel(getTime());
		}
	}

	/**
	 * 关闭上拉加载更多
	 */
	protected void closePullUpRefresh() {
		// Turns off manual pull-up and also the auto-load-at-bottom that initListView switched on.
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setPullLoadEnabled(false);
			mPullRefreshListView.setAutoLoadOnBottomEnabled(false);
		}
	}

	/**
	 * 关闭下拉刷新
	 */
	protected void closePullDownRefresh() {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setPullRefreshEnabled(false);
		}
	}

	/**
	 * 下拉加载事件
	 */
	@Override
	public void onPullDownToRefresh() {
		resetLoadState();
		loadNewData();
	}

	/**
	 * 上拉加载更多事件
	 */
	@Override
	public void onPullUpToRefresh() {
		loadMoreData();
	}

	/**
	 * Called on pull-down after resetLoadState; the subclass fetches the first page here.
	 */
	protected abstract void loadNewData();

	/**
	 * Called on pull-up, without resetting the error or has-more state.
	 */
	protected abstract void loadMoreData();
}
