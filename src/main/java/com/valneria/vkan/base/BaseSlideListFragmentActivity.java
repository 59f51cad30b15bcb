/*
 * Base activity for screens built around a PullToRefreshSideslipListView. onCreate finds the list
 * and its empty text view by fixed ids and registers the activity as refresh listener. Pull-down
 * is routed to loadNewData and pull-up to loadMoreData, which subclasses implement. Subclasses
 * then report back through onPullDownUpRefreshComplete, hasMoreData and loadMoreError, which all
 * act on the same list. showEmptyMessage and hideEmptyMessage control the empty state.
 */
package com.valneria.vkan.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.support.pullrefresh.PullToRefreshBase;
import com.valneria.vkan.support.pullrefresh.PullToRefreshSideslipListView;
import com.valneria.vkan.ui.widgets.SideslipListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseSlideListFragmentActivity<T> extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener {

	protected PullToRefreshSideslipListView mPullRefreshListView;
	protected SideslipListView actualListView;
	protected TextView emptyView;

	protected abstract void loadNewData();

	protected abstract void loadMoreData();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout containing R.id.listView must already be set when this runs. Otherwise
		// findViewById returns null and initListView throws.
		initListView(R.id.empty, R.id.listView);
	}

	public void showEmptyMessage(String message) {
		// The text is replaced only for a non-empty message that differs from the current one. A
		// null or empty message keeps the old text but still makes the view visible.
		if (emptyView != null && !TextUtils.isEmpty(message)) {
			if (!emptyView.getText().toString().equals(message)) {
				emptyView.setText(message);
			}
		}
		if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
			emptyView.setVisibility(View.VISIBLE);
		}
		// The empty view is attached to the list only once, and later calls leave an existing
		// empty view in place.
		if (actualListView != null && actualListView.getEmptyView() == null) {
			actualListView.setEmptyView(emptyView);
		}
	}

	public void hideEmptyMessage() {
		if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
			emptyView.setVisibility(View.GONE);
		}
	}

	private void initListView(int emptyViewId, int listViewId) {
		if (emptyViewId != 0) {
			emptyView = (TextView) findViewById(emptyViewId);
		}
		if (listViewId != 0) {
			mPullRefreshListView = (PullToRefreshSideslipListView) findViewById(listViewId);
		}
		// A zero list id or a layout without the list view ends here, because every other method
		// depends on the list.
		if (mPullRefreshListView == null) {
			throw new NullPointerException("mPullRefreshListView can not empty");
		}
		// Loading more starts automatically when the list reaches the bottom, until
		// closePullUpRefresh turns this off again.
		mPullRefreshListView.setAutoLoadOnBottomEnabled(true);
		actualListView = mPullRefreshListView.getRefreshableView();
		// The list is told which child id to treat as its hidden view, here R.id.delete.
		actualListView.setHideViewId(R.id.delete);
		mPullRefreshListView.setOnRefreshListener(this);
		actualListView.setFadingEdgeLength(0);
		actualListView.setCacheColorHint(0);
		actualListView.setDivider(null);
	}

	/**
	 * Formats the current time as month-day and 24-hour hour:minute. This is shown as the
	 * last-updated label after each completed refresh.
	 */
	protected String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/**
	 * Clears any load-more error and marks more data as available, so paging is allowed again
	 * after a fresh load.
	 */
	public void resetLoadState() {
		loadMoreError(false);
		hasMoreData(true);
	}

	public void loadMoreError(boolean b) {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setLoadMoreError(b);
		}
	}

	public void hasMoreData(boolean b) {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setHasMoreData(b);
		}
	}

	/**
	 * Both refresh indicators are ended first, then hasmore is applied. Passing false tells the
	 * list there is nothing more to page in.
	 */
	protected void onPullDownUpRefreshComplete(boolean hasmore) {
		onPullDownUpRefreshComplete();
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setHasMoreData(hasmore);
		}
	}

	protected void onPullDownUpRefreshComplete() {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onPullDownRefreshComplete();// 下拉刷新
			mPullRefreshListView.onPullUpRefreshComplete();// 上拉加载更多
			mPullRefreshListView.setLastUpdatedLabel(getTime());
		}
	}

	protected void closePullUpRefresh() {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setPullLoadEnabled(false);
			// Both manual pull-up and the bottom auto-load enabled in initListView are switched
			// off together.
			mPullRefreshListView.setAutoLoadOnBottomEnabled(false);
		}
	}

	protected void closePullDownRefresh() {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setPullRefreshEnabled(false);// 关闭下拉刷新
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh() {
		// The paging state is reset before loading, so an earlier error or end-of-data flag does
		// not carry over into the refreshed list.
		resetLoadState();
		loadNewData();
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh() {
		loadMoreData();
	}
}
