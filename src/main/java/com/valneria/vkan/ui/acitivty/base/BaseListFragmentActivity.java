/*
 * Adds a pull-to-refresh list and an empty-message view to BaseFragmentActivity. After the base
 * onCreate has set the layout, it finds the list and empty views and registers itself as the
 * refresh listener. A pull down resets the paging flags and calls loadNewData, and a pull up calls
 * loadMoreData. Subclasses report the end of a load through the onPullDownUpRefreshComplete and
 * loadMoreError helpers.
 */
package com.valneria.vkan.ui.acitivty.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.pullrefresh.PullToRefreshBase;
import com.valneria.vkan.ui.widgets.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新和上拉加载控件的Activity基类 (更多数据处理有下拉刷新和上拉加载)
 */
public abstract class BaseListFragmentActivity<T> extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener {
	protected TextView		emptyView;
	private LinearLayout	ll_empty;	

	protected ListView						actualListView;
	protected PullToRefreshListView	mPullRefreshListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base onCreate has already run initView, intentData and initUI. So the layout exists
		// here, but code in initUI ran before these list fields were set.
		initListView(R.id.empty, R.id.listView);
	}
	
	public void showEmptyMessage(String text){
		// The text is changed only when it is non-empty and different, so null text keeps the last
		// message. The empty view is attached to the list only once.
		if(emptyView!=null&&!TextUtils.isEmpty(text)&&!emptyView.getText().toString().equals(text)){
			emptyView.setText(text);
		}
		if(emptyView!=null&&emptyView.getVisibility()!=View.VISIBLE){
			emptyView.setVisibility(View.VISIBLE);
		}
		if(ll_empty != null ){
			ll_empty.setVisibility(View.VISIBLE);
		}
		if(actualListView!=null&&actualListView.getEmptyView()==null){
			actualListView.setEmptyView(emptyView);
		}
	}
	
	public void hideEmptyMessage(){
		if(ll_empty != null) {
			ll_empty.setVisibility(View.GONE);
		}
		if(emptyView!=null&&emptyView.getVisibility()==View.VISIBLE){
			emptyView.setVisibility(View.GONE);
		}
	}

	protected void initListView(int emptyId, int listId) {
		// An id of 0 skips that lookup. The list is required, while the empty view and ll_empty
		// are optional.
		if (emptyId != 0) emptyView = (TextView) findViewById(emptyId);
		if (listId != 0) mPullRefreshListView = (PullToRefreshListView) findViewById(listId);
		
		if(mPullRefreshListView == null) 
			throw new NullPointerException("mPullRefreshListView can not empty");
		
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		mPullRefreshListView.setAutoLoadOnBottomEnabled(true);
		actualListView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(this);
		actualListView.setFadingEdgeLength(0);
		// A cache colour hint of 0 is transparent. The divider is removed, and subclasses that
		// want one set it after creating their adapter.
		actualListView.setCacheColorHint(0);
		actualListView.setDivider(null);
	}

	protected String getTime() {
		// Formats the current time as month-day and 24-hour time, used as the last-updated label.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return format.format(new Date());
	}
	
	public void resetLoadState(){
		// Clears the load-more error and marks more data as available, so a list that ended or
		// failed can page again.
		loadMoreError(false);
		hasMoreData(true);
	}
	
	public void loadMoreError(boolean isError){
		if(mPullRefreshListView != null){
			mPullRefreshListView.setLoadMoreError(isError);
		}
	}
	
	public void hasMoreData(boolean hasMore){
		if(mPullRefreshListView != null){
			mPullRefreshListView.setHasMoreData(hasMore);
		}
	}
	
	protected void onPullDownUpRefreshComplete(boolean hasmore){
		// Ends both pulls and stamps the time, then sets whether another page may be loaded.
		onPullDownUpRefreshComplete();
		if(mPullRefreshListView != null){
			mPullRefreshListView.setHasMoreData(hasmore);
		}
	}
	
	protected void onPullDownUpRefreshComplete(){
		if(mPullRefreshListView != null){
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setLastUpdatedLabel(getTime());
		}
	}
	
	protected void closePullUpRefresh(){
		if(mPullRefreshListView != null){
			mPullRefreshListView.setPullLoadEnabled(false);
			mPullRefreshListView.setAutoLoadOnBottomEnabled(false);
		}
	}
	
	protected void closePullDownRefresh(){
		if(mPullRefreshListView != null){
			mPullRefreshListView.setPullRefreshEnabled(false);
		}
	}
	
	protected abstract void loadNewData();
	
	protected abstract void loadMoreData();

	@Override
	public void onPullDownToRefresh() {
		resetLoadState();	// 重置状态
		loadNewData();		// 刷新数据
	}

	@Override
	public void onPullUpToRefresh() {
		loadMoreData();		// 添加数据
	}

}
