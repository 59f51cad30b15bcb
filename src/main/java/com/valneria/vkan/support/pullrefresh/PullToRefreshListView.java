/*
 * Supplies a ListView to PullToRefreshBase, judges readiness from the positions of the first and
 * last rows, and acts as the list's scroll listener to start a load when scrolling stops at the
 * bottom. The constructor switches pull up off, so loading more normally comes from
 * setAutoLoadOnBottomEnabled(true) plus this scroll check. hasMoreData and loadMoreError gate that
 * load, and setOnScrollListener chains a second listener.
 */
package com.valneria.vkan.support.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * A ListView with pull-down refresh, pull-up load and (when enabled) loading on reaching the last row.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	/**
	 * Assigned in createRefreshableView, which runs during the superclass constructor; the field
	 * has no initializer, so the value is not overwritten afterwards.
	 */
	protected ListView mListView;
	private AbsListView.OnScrollListener mScrollListener;
	private boolean hasMoreData = true;
	private boolean loadMoreError = false;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setPullLoadEnabled(false);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		mListView = listView;
		listView.setOnScrollListener(this);
		return listView;
	}

	/** A second scroll listener, told of every scroll after this view has looked at it. */
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}

	/** Whether more rows can be loaded; when not, the footer says so and no load starts. */
	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		if (!hasMoreData) {
			// The footer's own onPull ignores NO_MORE_DATA, so this text stays until
			// setHasMoreData(true) resets it.
			getFooterLoadingLayout().setState(ILoadingLayout.State.NO_MORE_DATA);
		} else if (getFooterLoadingLayout().getState() == ILoadingLayout.State.NO_MORE_DATA) {
			getFooterLoadingLayout().setState(ILoadingLayout.State.RESET);
		}
	}

	/** After a failed load, loading on reaching the bottom waits until this is cleared. */
	public void setLoadMoreError(boolean error) {
		this.loadMoreError = error;
	}

	@Override
	protected boolean isReadyForPullDown() {
		Adapter adapter = mListView.getAdapter();
		// An empty or missing adapter counts as ready in both directions, so an empty list can
		// still be pulled.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (mListView.getFirstVisiblePosition() == 0 && mListView.getChildCount() > 0) {
			// Ready only when the first row is shown and its top is not above the list's top
			// padding, that is, the list has not been scrolled.
			return mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullUp() {
		Adapter adapter = mListView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int last = adapter.getCount() - 1;
		// Ready when the last adapter row is laid out and its bottom is within the padded bottom
		// edge. With a list height of 800 and no bottom padding, a last-row bottom of 800 is ready
		// and 812 is not.
		if (mListView.getLastVisiblePosition() >= last && mListView.getChildCount() > 0) {
			View child = mListView.getChildAt(mListView.getChildCount() - 1);
			return child != null && child.getBottom() <= mListView.getHeight() - mListView.getPaddingBottom();
		}
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only when scrolling settles to idle, so a fling that reaches the bottom loads as
		// it stops. No load starts while a load or refresh is running, after
		// setHasMoreData(false), or while an error is set, until setLoadMoreError(false).
		if (isAutoLoadOnBottom() && hasMoreData && !loadMoreError && !isLoading() && !isRefreshing()
				&& scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()
				&& mListView.getAdapter() != null && !mListView.getAdapter().isEmpty()) {
			startLoading();
		}
		// The chained listener is told after the auto-load check.
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
