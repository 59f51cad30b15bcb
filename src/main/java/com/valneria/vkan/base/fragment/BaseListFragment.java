package com.valneria.vkan.base.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.okhttp.OkHttpUtils;
import com.valneria.vkan.support.pullrefresh.PullToRefreshBase;
import com.valneria.vkan.support.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment base for list pages built on activity_base_list_fragment. Subclasses supply loadNewData
 * and loadMoreData.
 */
public abstract class BaseListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener{
	protected String TAG=BaseListFragment.class.getName();
	public PullToRefreshListView mPullRefreshListView;
	protected ListView actualListView;
	private LinearLayout ll_empty;
	public TextView list_empty;
	public TextView textView;


	@Override
	protected View createView(LayoutInflater inflater) {
		// viewRoot is kept because initUI looks up every child view from it.
		viewRoot=inflater.inflate(R.layout.activity_base_list_fragment, null);
		return viewRoot;
	}



	@Override
	protected void initUI() {
		textView = (TextView) viewRoot.findViewById(R.id.text);
		ll_empty = (LinearLayout) viewRoot.findViewById(R.id.ll_empty);
		// progressBar, iv_progress and tv_message are filled here from this layout.
		progressBar = viewRoot.findViewById(R.id.progressBar_View);
		list_empty =  (TextView) viewRoot.findViewById(R.id.empty);
		iv_progress = (ProgressBar) viewRoot.findViewById(R.id.iv_progress);
		tv_message = (TextView) viewRoot.findViewById(R.id.tv_message);

		// There is no null check here, so the layout must contain R.id.listView or the next line
		// throws.
		mPullRefreshListView=(PullToRefreshListView) viewRoot.findViewById(R.id.listView);
		mPullRefreshListView.setAutoLoadOnBottomEnabled(true);// 滑动到底部自动加载
		actualListView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(this);
		actualListView.setFadingEdgeLength(0);
		actualListView.setCacheColorHint(Color.TRANSPARENT);
		actualListView.setDividerHeight(0);
		actualListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		actualListView.setDivider(null);
	}
	/**显示Empty视图**/
	public void showEmptyMessage(String emptyMes){
		// list_empty is used without null checks in this method, so the layout must contain
		// R.id.empty.
		if(!TextUtils.isEmpty(emptyMes) && !list_empty.getText().toString().equals(emptyMes)){
			list_empty.setText(emptyMes);
		}
		if(null!=ll_empty){
			ll_empty.setVisibility(View.VISIBLE);
		}
		 if(list_empty.getVisibility() != View.VISIBLE){
			list_empty.setVisibility(View.VISIBLE);
		}
		 // The empty view is registered only once. After that, the list shows it by itself
		 // whenever it has no items.
		 if(actualListView.getEmptyView() == null){
			 actualListView.setEmptyView(list_empty);
		 }

	}

	/**隐藏Empty视图**/
	public void hideEmptyMessage(){
		if(ll_empty!=null){
			ll_empty.setVisibility(View.GONE);
		}
		if(list_empty != null){
			list_empty.setVisibility(View.GONE);
		}

	}


	public void resetLoadState() {
		loadMoreError(false);
		hasMoreData(true);
	}

	public void loadMoreError(boolean state) {
		if (mPullRefreshListView != null)
			mPullRefreshListView.setLoadMoreError(state);
	}

	public void hasMoreData(boolean state) {
		if (mPullRefreshListView != null)
			mPullRefreshListView.setHasMoreData(state);
	}


	/**
	 * Completes both refresh directions and records whether more data can be loaded.
	 */
	protected void initAdapterOrNotifyDataSet(boolean hasMore) {
		onPullDownUpRefreshComplete(hasMore);
	}

	/**
	 * Ends both refresh animations first, then sets whether pull-up may load further.
	 */
	public void onPullDownUpRefreshComplete(boolean hasMore) {
		onPullDownUpRefreshComplete();
		mPullRefreshListView.setHasMoreData(hasMore);
	}

	protected void onPullDownUpRefreshComplete() {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();

			mPullRefreshListView.setLastUpdatedLabel(getTime());
		}
	}


	protected void onPullUpRefreshComplete() {
		if (mPullRefreshListView != null)
			mPullRefreshListView.onPullUpRefreshComplete();
	}

	// 关闭上拉
	protected void closePullUpRefresh() {
		if (mPullRefreshListView != null){
			mPullRefreshListView.setPullLoadEnabled(false);
			mPullRefreshListView.setAutoLoadOnBottomEnabled(false);
		}

	}

	// 关闭下拉
	protected void closePullDownRefresh() {
		if (mPullRefreshListView != null){
			mPullRefreshListView.setPullRefreshEnabled(false);
		}

	}

	@SuppressLint("SimpleDateFormat")
	protected String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}

	/**
	 * Clears the load-more error and allows loading again before fetching fresh data, so an
	 * earlier failed pull-up does not block the next one.
	 */
	public void onPullDownToRefresh() {
		resetLoadState();
		loadNewData();
	}

	public void onPullUpToRefresh() {
		loadMoreData();
	}

	protected abstract void loadNewData();
	protected abstract void loadMoreData();

	@Override
	public void onDestroy() {
		// Cancels pending requests tagged with this fragment before it is destroyed.
		OkHttpUtils.getInstance().cancelTag(this);
		super.onDestroy();
	}
}
