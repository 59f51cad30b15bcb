package com.valneria.vkan.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.okhttp.OkHttpUtils;
import com.valneria.vkan.support.pullrefresh.PullToRefreshBase;
import com.valneria.vkan.support.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * List screen with pull-down refresh and pull-up loading. Subclasses supply loadNewData and
 * loadMoreData, and their layout must contain R.id.listView.
 */
public abstract class BaseListFragmentActivity<T> extends BaseSwipeBackActivity implements PullToRefreshBase.OnRefreshListener{
	protected ListView actualListView;
	protected PullToRefreshListView mPullRefreshListView;
	LinearLayout ll_empty;
	TextView emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must already be in place when super.onCreate returns, or initListView throws.
		initListView(R.id.empty, R.id.listView);
	}


	/**显示Empty视图**/
	public void showEmptyMessage(String emptyMes){

		if(emptyView != null && !TextUtils.isEmpty(emptyMes)){
			if(!emptyView.getText().toString().equals(emptyMes)){
				emptyView.setText(emptyMes);
			}
		}

		if(emptyView != null&&emptyView.getVisibility()!=View.VISIBLE){
			emptyView.setVisibility(View.VISIBLE);
		}

		if(null!=ll_empty){
			ll_empty.setVisibility(View.VISIBLE);
		}

		// The empty view is registered with the list only once. After that, the list shows it by
		// itself whenever it has no items.
		if(null != actualListView && actualListView.getEmptyView() == null){
			actualListView.setEmptyView(emptyView);
		}

	}

	/**隐藏Empty视图**/
	public void hideEmptyMessage(){
		if(ll_empty!=null){
			ll_empty.setVisibility(View.GONE);
		}
		if(emptyView != null &&emptyView.getVisibility()==View.VISIBLE){
			emptyView.setVisibility(View.GONE);
		}

	}


	@SuppressLint("NewApi")
	protected void initListView(int emptyViewId, int listViewId) {
		// An id of 0 skips that lookup. If the list view is still null afterwards, the check below
		// throws.
		if (emptyViewId != 0) {
			emptyView = (TextView) findViewById(emptyViewId);
		}
		if (listViewId != 0) {
			mPullRefreshListView = (PullToRefreshListView) findViewById(listViewId);
		}
		if (mPullRefreshListView == null) {
			throw new NullPointerException("mPullRefreshListView can not empty");
		}

		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		mPullRefreshListView.setAutoLoadOnBottomEnabled(true);// 滑动到底部自动加载

		actualListView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(this);
		actualListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		actualListView.setFadingEdgeLength(0);
		actualListView.setCacheColorHint(Color.TRANSPARENT);
		actualListView.setDivider(null);
	}

    @SuppressLint("SimpleDateFormat")
    protected String getTime(){
    	return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

	/**
	 * Clears an earlier load-more error and allows loading again. This runs before every pull-down
	 * refresh.
	 */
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
	 * Ends both refresh animations first, then sets whether pull-up may load further.
	 */
	protected void onPullDownUpRefreshComplete(boolean hasMoreData) {
		onPullDownUpRefreshComplete();
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setHasMoreData(hasMoreData);
		}

	}
	protected void onPullDownUpRefreshComplete(){
    	if (mPullRefreshListView != null) {
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
            mPullRefreshListView.setLastUpdatedLabel(getTime());
        }

    }

	//关闭上拉
	protected void closePullUpRefresh() {
		if (mPullRefreshListView != null){
			mPullRefreshListView.setPullLoadEnabled(false);
			mPullRefreshListView.setAutoLoadOnBottomEnabled(false);
		}

	}

	//关闭下拉
	protected void closePullDownRefresh() {
		if (mPullRefreshListView != null){
			mPullRefreshListView.setPullRefreshEnabled(false);
		}

	}

    public void onPullDownToRefresh(){
        resetLoadState();
        loadNewData();
    }

    public void onPullUpToRefresh(){
        loadMoreData();
    }
	
	protected abstract void loadNewData();
	protected abstract void loadMoreData();

	@Override
	protected void onDestroy() {
		// Cancels pending requests tagged with this activity before it is destroyed.
		OkHttpUtils.getInstance().cancelTag(this);
		super.onDestroy();
	}
}
