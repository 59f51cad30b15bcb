package com.valneria.vkan.support.pullrefresh;

import android.view.View;

/**
 * Wraps a scrollable view of type T with a header for pull-down refresh and a footer for pull-up
 * load. Because T is bounded by View, getRefreshableView returns the concrete ListView, GridView
 * or ScrollView without a cast. Pull-down, pull-up and auto-load at the bottom are three separate
 * switches. The listener type is nested in PullToRefreshBase, so callers depend on that class as
 * well as on this interface.
 */
public interface IPullToRefresh<T extends View> {

	/**
	 * Return the Loading Layout used when pull down.
	 * 
	 * @return Loading Layout used when pull down.
	 */
	public LoadingLayout getHeaderLoadingLayout();

	/**
	 * Return the Loading Layout used when pull up.
	 * 
	 * @return Loading Layout used when pull up.
	 */
	public LoadingLayout getFooterLoadingLayout();

	/**
	 * Call this when your refresh or load work has complete
	 */
	public void onPullDownRefreshComplete();

	/**
	 * Call this when your refresh or load work has complete
	 */
	public void onPullUpRefreshComplete();

	/**
	 * Return whether "Pull Down Refresh" is enabled.
	 * 
	 * @return whether "Pull Down Refresh" is enabled.
	 * @see #setPullRefreshEnabled(boolean)
	 */
	public boolean isPullRefreshEnabled();

	/**
	 * Return whether "Pull Up Load" is enabled.
	 * 
	 * @return whether "Pull Up Load" is enabled.
	 * @see #setPullLoadEnabled(boolean)
	 */
	public boolean isPullLoadEnabled();

	/**
	 * Return whether loading on reaching the bottom is enabled.
	 * 
	 * @return whether loading on reaching the bottom is enabled.
	 * @see #setAutoLoadOnBottomEnabled(boolean)
	 */
	public boolean isAutoLoadOnBottom();

	/**
	 * Return the object of the ScrollView/ListView/GridView inside PullToRefresh.
	 * 
	 * @return ScrollView/ListView/GridView inside PullToRefresh.
	 */
	public T getRefreshableView();

	/**
	 * This allows you can set whether the "Pull Down Refresh" feature is enabled.
	 * 
	 * @param pullRefreshEnabled Whether Enable "Pull Down Refresh".
	 * @see #isPullRefreshEnabled()
	 * @see #setPullLoadEnabled(boolean)
	 */
	public void setPullRefreshEnabled(boolean pullRefreshEnabled);

	/**
	 * This allows you can set whether the "Pull Up Load" feature is enabled.
	 * 
	 * @param pullLoadEnabled Whether Enable "Pull Up Load".
	 * @see #isPullLoadEnabled()
	 * @see #setAutoLoadOnBottomEnabled(boolean)
	 */
	public void setPullLoadEnabled(boolean pullLoadEnabled);

	/**
	 * This allows you can set whether loading on reaching the bottom is enabled.
	 * 
	 * @param autoLoadOnBottomEnabled Whether to load on reaching the bottom.
	 * @see #isAutoLoadOnBottom()
	 * @see #setPullLoadEnabled(boolean)
	 */
	public void setAutoLoadOnBottomEnabled(boolean autoLoadOnBottomEnabled);

	/**
	 * Set the last updated text shown on the header of the PullToRefresh.
	 * 
	 * @param label - The text to show.
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Set the listener that receives refresh events.
	 */
	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener listener);

}
