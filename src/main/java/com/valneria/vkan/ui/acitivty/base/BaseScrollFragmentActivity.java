/*
 * Wraps a layout's pull-to-refresh scroll view for BaseFragmentActivity subclasses. After the base
 * onCreate has set the layout, it finds R.id.scrollview, enables pull up and down on it and
 * registers itself as the refresh listener. A pull down then calls loadNewData, and a pull up
 * calls loadMoreData. Unlike the list base, it resets no paging state before calling loadNewData.
 */
package com.valneria.vkan.ui.acitivty.base;

import android.os.Bundle;
import android.widget.ScrollView;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.pullrefresh.PullToRefreshBase;
import com.valneria.vkan.ui.widgets.pullrefresh.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新和上拉加载控件的Activity基类 (更多数据处理有下拉刷新和上拉加载)
 */
public abstract class BaseScrollFragmentActivity<T> extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener {

	protected ScrollView	actualScrollView;
	public PullToRefreshScrollView	mPullRefreshScrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initScrollView();
	}

	private void initScrollView() {
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		// The layout must contain R.id.scrollview, or onCreate throws NullPointerException.
		if(mPullRefreshScrollView == null) 
			throw new NullPointerException("mPullRefreshScrollView can not empty");
		mPullRefreshScrollView.setAwaysPullUpDownEnable(true);
		actualScrollView = mPullRefreshScrollView.getRefreshableView();
		mPullRefreshScrollView.setOnRefreshListener(this);
	}
	
	/**
	 * Ends both pulls and sets the last-updated label; the two methods below each end only one
	 * side.
	 */
	protected void onPullDownUpRefreshComplete(){
		if(mPullRefreshScrollView != null){
			mPullRefreshScrollView.onPullDownRefreshComplete();
			mPullRefreshScrollView.onPullUpRefreshComplete();
			mPullRefreshScrollView.setLastUpdatedLabel(getTime());
		}
	}
	
	protected void onPullDownRefreshComplete(){
		if(mPullRefreshScrollView != null){
			mPullRefreshScrollView.onPullDownRefreshComplete();
		}
	}


	protected void onPullUpLoadComplete(){
		if(mPullRefreshScrollView != null){
			mPullRefreshScrollView.onPullUpRefreshComplete();
		}
	}
	
	
	/**
	 * Turns off both the pull-up gesture and the automatic load at the bottom.
	 */
	protected void closePullUpRefresh(){
		if(mPullRefreshScrollView != null){
			mPullRefreshScrollView.setPullLoadEnabled(false);
			mPullRefreshScrollView.setAutoLoadOnBottomEnabled(false);
		}
	}
	
	protected void closePullDownRefresh(){
		if(mPullRefreshScrollView != null){
			mPullRefreshScrollView.setPullRefreshEnabled(false);
		}
	}

	protected String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return format.format(new Date());
	}

	protected abstract void loadNewData();
	
	protected abstract void loadMoreData();

	@Override
	public void onPullDownToRefresh() {
		loadNewData();		// 刷新数据
	}

	@Override
	public void onPullUpToRefresh() {
		loadMoreData();		// 添加数据
	}

}
