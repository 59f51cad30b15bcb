/*
 * Fragment version of the sideslip pull-to-refresh list page. It inflates activity_base_slidelist,
 * binds the empty, progress and list views in initUI, and forwards pulls to the subclass's
 * loadNewData and loadMoreData; pull-down first resets the load-more state. Its initUI replaces
 * the base one, so BaseFragment's loadData is not called from here.
 */
package com.valneria.vkan.ui.acitivty.base.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.SideslipListView;
import com.valneria.vkan.ui.widgets.pullrefresh.PullToRefreshBase;
import com.valneria.vkan.ui.widgets.pullrefresh.PullToRefreshSideslipListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseListSlideFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener {
	protected PullToRefreshSideslipListView mPullRefreshListView;// 加载更多列表控制
	protected String TAG = BaseListFragment.class.getName();
	public TextView list_empty;// 无数据显示
	private LinearLayout ll_empty;// 无数据布局
	protected SideslipListView actualListView;

	@Override
	protected View initView(LayoutInflater inflater) {
		// Inflated with no parent, so the layout's root layout params are not applied.
		viewRoot = inflater.inflate(R.layout.activity_base_slidelist, null);
		return viewRoot;

	}

	/**
	 * 显示空数据
	 * 
	 * @param text
	 */
	public void showEmptyMessage(String text) {
		// list_empty and actualListView are used without null checks, so this may be called only
		// after initUI has bound them.
		if (!TextUtils.isEmpty(text)
				&& !list_empty.getText().toString().equals(text)) {
			list_empty.setText(text);
		}
		// The wrapping layout is optional; only list_empty is required.
		if (null != ll_empty) {
			ll_empty.setVisibility(View.VISIBLE);
		}
		if (list_empty.getVisibility() != View.VISIBLE) {
			list_empty.setVisibility(View.VISIBLE);
		}
		if (actualListView.getEmptyView() == null) {
			// 设置空数据
			actualListView.setEmptyView(list_empty);
		}
	}

	/**
	 * 隐藏无数据
	 */
	public void hideEmptyMessage() {
		if (null != ll_empty) {
			ll_empty.setVisibility(View.GONE);
		}
		// Hides list_empty unconditionally, so it also needs initUI to have run.
		list_empty.setVisibility(View.GONE);
	}

	/**
	 * 重置加载更多状态
	 */
	public void resetLoadState() {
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
	 * 结束刷新并设置是否还有更多数据
	 * 
	 * @param hasMore
	 */
	protected void initAdapterOrNotifyDataSet(boolean hasMore) {
		// Only ends the refresh and sets the has-more state; it does not touch any adapter.
		onPullDownUpRefreshComplete(hasMore);
	}

	/**
	 * 设置下拉上滑完成刷新
	 * 
	 * @param hasmore
	 */
	public void onPullDownUpRefreshComplete(boolean hasmore) {
		onPullDownUpRefreshComplete();
		// Unlike onPullDownUpRefreshComplete(), this uses mPullRefreshListView without a null
		// check, so it must run after initUI.
		mPullRefreshListView.setHasMoreData(hasmore);
	}

	/**
	 * 下拉上滑刷新都结束
	 */
	protected void onPullDownUpRefreshComplete() {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setLastUpdatedLabel(getTime());
		}
	}

	/**
	 * Ends only the pull-up load and leaves the last-updated label unchanged.
	 */
	protected void onPullUpRefreshComplete() {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onPullUpRefreshComplete();
		}
	}

	/**
	 * 关闭上拉加载更多
	 */
	protected void closePullUpRefresh() {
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
	 * Formats the current time as, for example, "03-07 14:05" for the last-updated label.
	 */
	protected String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		String time = format.format(new Date());
		return time;
	}

	@Override
	public void onPullDownToRefresh() {
		// Clears the load-more error and re-allows more pages before the first page is fetched
		// again.
		resetLoadState();
		loadNewData();
	}

	@Override
	public void onPullUpToRefresh() {
		loadMoreData();
	}

	@Override
	protected void initUI() {
		// Binds the same progress fields that setLoadProgerss uses, overwriting anything injection
		// put there.
		list_empty = (TextView) viewRoot.findViewById(R.id.empty);
		ll_empty = (LinearLayout) viewRoot.findViewById(R.id.ll_empty);
		progressBar_View = viewRoot.findViewById(R.id.progressBar_View);
		iv_progress = (ProgressBar) viewRoot.findViewById(R.id.iv_progress);
		tv_message = (TextView) viewRoot.findViewById(R.id.tv_message);
		mPullRefreshListView = (PullToRefreshSideslipListView) viewRoot
				.findViewById(R.id.listView);
		// The list is cast and used without a null check, so the inflated layout must contain
		// R.id.listView.
		mPullRefreshListView.setAutoLoadOnBottomEnabled(true);
		actualListView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(this);
		actualListView.setHideViewId(R.id.delete);
		actualListView.setFadingEdgeLength(0);
		// 00000000 is an octal literal equal to 0, so the cache color hint is transparent; the
		// divider is then removed through both a zero height and a null drawable.
		actualListView.setCacheColorHint(00000000);
		actualListView.setDividerHeight(0);
		actualListView.setDivider(null);
	}

	protected abstract void loadNewData();

	protected abstract void loadMoreData();

}
